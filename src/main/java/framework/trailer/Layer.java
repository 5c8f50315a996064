/*
 * Animates one cutscene layer of a Movie by deriving everything from the movie's current frame.
 * read parses the layer's depth, its frame range, its keyframes and an animation name, then loads
 * the sprite. For a given frame, setLoc interpolates the position between the surrounding
 * keyframes, getActionNo picks that segment's action, and getFrameDuration counts how far playback
 * is into that action. paint and inScreen both combine these three steps. setLoc also writes the
 * inherited x and y, which inScreen then tests against the view.
 */
package framework.trailer;

import framework.animation.Action;
import framework.animation.Frame;
import framework.animation.Playerr;
import framework.map.sprite.Block;
import framework.util.Point;
import framework.util.Rectangle;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Layer extends Block {
	//图层信息类
	public int layer;
	public int start;
	public int end;
	public KeyFrame[] keyframes;
	private Playerr animation; //动画类
	private Movie movie;//剧情信息
	private String animName;//动画资源名称
	public int id; //图层序号
	public boolean selected;
	
	public Layer(int id, Movie movie) {
		this.movie = movie;
		this.id = id;
	}

	@Override
	public void paint(Graphics g,int offx, int offy){
		// Visibility uses start (inclusive) and end (exclusive), not the keyframe span that
		// inScreen uses.
		if(inFrame(movie.currFrame)) {
			Point pt = setLoc(movie.currFrame);  //图片位置！ 通过 keyframe 设置
			int actionNo;
			//通过 当前帧  获取  动画动作no
			actionNo = getActionNo(movie.currFrame);
			//通过actionNo 和 frame 数 获取  动画帧
			Frame frame = this.animation.getAction(actionNo).getFrame(getFrameDuration(movie.currFrame));
			// The interpolated point is in map coordinates; subtracting movie.map's view origin
			// turns it into a screen position, so this relies on movie.map being set.
			frame.paintFrame(g, pt.x - movie.map.viewX, pt.y - movie.map.viewY);
		}
	}
	/**
	 * 调用该方法获取actionNo值
	 * @param frame
	 * @return  actionId，0
	 */
	private int getActionNo(int frame) {
		// Takes the action of the keyframe before the first keyframe later than frame. With
		// keyframes at 0 (action 2), 10 (action 3) and 20, frame 12 gives 3. Frame 25, or a layer
		// with one keyframe, leaves the default 0.
		int actionId = 0;
		for(int i = 1;i< keyframes.length;i++){//根据frame获取动画组的顺序
			if(keyframes[i].frameId>frame){
				actionId = keyframes[i-1].actionId;
				break;
			}
		}
		return actionId;
	}
	/**
	 * 获取当前动作内的帧序号
	 * @param frame
	 * @return 帧序号，找不到时为 -1
	 */
	private int getFrameDuration(int frame){
		int notFound = -1;
		KeyFrame currKf = null;//当前有效的
		KeyFrame startKf = null;
		int index = -1;
		int duration = 0;
		int i;
		// The first keyframe later than frame makes its predecessor current, offset by the
		// distance into it; an exact match makes that keyframe current with offset 0.
		for(i= 0;i<keyframes.length;i++){
			KeyFrame kf = keyframes[i];
			if(kf.frameId>frame){ //全局帧 大于 kf id 
				currKf = keyframes[i-1];//上一个关键帧
				index = i -1;
				duration = frame - currKf.frameId;
				break;
			}else if (kf.frameId == frame){
				currKf = kf;
				index = i;
				duration = 0;
				break;
			}
		}
		if(currKf != null){
			// Walks back to the first keyframe of the unbroken run that shares the current action,
			// so the count continues across keyframes that only move the sprite.
			for(i = index -1; i  > -1 ;i --){  //向前查找同一动作的起点
				KeyFrame kf = keyframes[i];
				if(kf.actionId != currKf.actionId) {
					startKf = keyframes[i + 1];
					break;
				}
			}
			if(startKf == null) {
				startKf = keyframes [0];
			}
			// With keyframes at 0 (action 1), 10 (action 1) and 20 (action 2): frame 15 gives
			// current 10, offset 5, start 0, result 15. Frame 20 gives an exact match, start 20,
			// result 0.
			int addition = currKf.frameId - startKf.frameId; //主动作 起点 和 结束点
			return duration + addition;
		}
		// Reached when frame lies after the last keyframe without matching it.
		return notFound;
	}
	public boolean inFrame(int frame) {
		return frame >= start && frame < end;
	}
	public Point setLoc(int frame){
		Point pt = null;
		// Uses the first keyframe from index 1 onward whose frame is not before frame. For a
		// previous keyframe at frame 10 and (0,0) and a next one at frame 20 and (100,50), frame
		// 15 gives (50,25). Multiplying before dividing keeps the truncation to a single integer
		// division.
		for(int i = 1;i<keyframes.length;i++){
			KeyFrame kf = keyframes[i];//当前
			KeyFrame preKf = keyframes[i-1];//pre
			if(kf.frameId<frame){
				continue;
			}
			int xLen = kf.paths.x -preKf.paths.x;//初始化x偏移量
			int yLen = kf.paths.y -preKf.paths.y;//初始化Y偏移量
			int lastFrame = kf.frameId - preKf.frameId;//结束帧 减 开始帧
			int inFrame = frame - preKf.frameId;
			pt = new Point(preKf.paths.x + xLen * inFrame/lastFrame,
					preKf.paths.y + yLen * inFrame/lastFrame);
			break;
		}
		if(pt == null){
			// Used when no segment covers frame, for example past the last keyframe or with fewer
			// than two keyframes; it puts the layer at a far-off position.
			pt = new Point(-10000,-10000);
		}
		this.x = pt.x;
		this.y = pt.y;
		return pt;
	}
	public void read(DataInputStream din) throws IOException {
		// Field order must match the scene file: byte depth, short start, short end, short
		// keyframe count, the keyframes, then the UTF animation name.
		layer = din.readByte();
		start = din.readShort();
		end = din.readShort();
		int keyFrameLen = din.readShort();
		this.keyframes = new KeyFrame[keyFrameLen];
		for(int i = 0;i<keyFrameLen;i++){
			KeyFrame kf = new KeyFrame();
			kf.read(din);
			this.keyframes[i] = kf;
		}
		this.animName = din.readUTF();
		animation = new Playerr("/n97/rpg/sprite/" + animName);
	}
	@Override
	public void reload() {
		// Rebuilds the sprite from the stored name after clear has dropped it; paint needs one of
		// the two calls to have run.
		animation = new Playerr("/n97/rpg/sprite/" + animName);
	}
	@Override
	public void clear() {
		if (animation != null) {
			animation.clear();
		}
		animation = null;
	}
	//获取播放到多少帧
	public int getTotalLastFrame() {
		// end is exclusive, so this is the number of frames for which inFrame is true.
		return this.end - this.start;
	}
	public int getStartFrame() {
		return this.start;
	}
	public int getEndFrame() {
		return this.end;
	}
	@Override
	public boolean inScreen(int viewX, int viewY, int scrWidth, int scrHeight) {
		boolean visible = false;
		// Both ends of the keyframe range are inclusive here, unlike the start and end test in
		// paint.
		if((movie.currFrame >= this.keyframes[0].frameId) &&
				movie.currFrame <= this.keyframes[this.keyframes.length - 1].frameId){
			setLoc(movie.currFrame);//设置 x - y 图片位置
			int actionNo;
			actionNo = getActionNo(movie.currFrame);
			Action action = animation.getAction(actionNo);
			int fm = this.getFrameDuration(movie.currFrame);
			Frame frame = action.getFrame(fm);
			if(frame != null){
				Rectangle rect = frame.getRectangle();
				// The frame rectangle is offset from the layer's x and y; edges that only touch
				// the view still count as visible.
				if(x + rect.x + rect.width >= viewX && x + rect.x <= viewX + scrWidth &&
						y + rect.y + rect.height >= viewY && y + rect.y <= viewY + scrHeight){
					visible = true;
				}
			}
		}
		return visible;
	}
}
