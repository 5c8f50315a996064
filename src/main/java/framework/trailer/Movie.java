/*
 * Plays a cutscene from a .scene file. read loads its length, an optional map (reusing the main
 * map when the name matches), the layers split into three depth groups and inserted into that map,
 * the special frames, and finally the camera track. start resets currFrame and makes the movie the
 * current subsystem. Each logic tick fires the special frames due at currFrame and advances, until
 * stop either releases the movie's own map or removes the layers from the shared one, then hands
 * control to returnSys. read must come before start; paint fills the screen black and lets the
 * camera draw the frame.
 */
package framework.trailer;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.map.perspective.PMap;
import framework.storage.DataBase;
import framework.trailer.keyFrame.Dialog;
import framework.trailer.keyFrame.Effect;
import framework.trailer.keyFrame.SpecialFrame;
import framework.util.CatLog;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Movie implements SubSys{
	
    public static final int NONE_MAP = 0;//无地图
	public static final int WITH_MAP = 1;//有地图
	public SimpleGame game;  //整个项目上下文
	public boolean playing; 
	/**
	 * Defaults to game.mm via the constructor; setReturnSys overrides it.
	 */
	private SubSys returnSys;  //播放结束后返回的系统
	public PMap map;  //地图块
	public int mode;
	public Layer[] layers; //地图图层每个图层 存放的 动画信息
	public Layer[] layers_bottom; //最下层
	public Layer[] layers_normal; //middle
	public Layer[] layers_top;  //首层
	/**
	 * True only when read loaded a separate PMap; start and stop choose their setCurrSys arguments
	 * and their cleanup by it.
	 */
	public boolean newMap;  
	/**
	 * The last frame index. With time 3, frames 0 through 3 each get a logic tick, and the tick at
	 * frame 3 calls stop.
	 */
	public int time; //一个movie 所占时间 
	public int currFrame;
	public CameraList camera; //相机对象
	public SpecialFrame[] keyframes; //特殊帧
	/**
	 * 构造函数
	 * @param game 本App上下文
	 */
	public Movie(SimpleGame game) {
		this.game = game;
		this.returnSys = game.mm;
	}
	/**
	 * 初始化
	 */
	@Override
	public void init() {
		
	}
	/**
	 * 绘图  
	 */
	@Override
	public void paint(Graphics g) {
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(0xFF000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (camera != null) {
			camera.paint(g, currFrame);
		}
	}
	/**
	 * 图层 集合 paint 方法
	 * @param g
	 * @param viewX  图层地图x 摄像头X
	 * @param viewY  图层地图y 摄像头y
	 */
	public void drawLayer(Graphics g,int viewX,int viewY){
		int i;
		// Bottom, then middle, then top, so later groups are painted over earlier ones.
		for(i = 0; i < layers_bottom.length;i ++){
			layers_bottom[i].paint(g, viewX, viewY);
		}
		for(i = 0; i < layers_normal.length;i ++){
			layers_normal[i].paint(g, viewX, viewY);
		}
		for(i = 0; i <layers_top.length;i ++){
			layers_top[i].paint(g, viewX, viewY);
		}
	}
	/**
	 * 清除movie 释放内存
	 */
	@Override
	public void clear() {
		if (keyframes != null) {
			for (int i = 0; i < keyframes.length; i++) {
				keyframes[i] = null;
			}
			keyframes = null;
		}
		// camera is dereferenced without a check, so clear relies on read having created it.
		camera.release(); //释放相机
		camera = null;
	}
	/**
	 * @return 相机对象位置
	 */
	public Point getCameraLoc(){
		// Like clear, this relies on read having created camera.
		return camera.getLoc(this.currFrame);
	}
	/**
	 * 读取剧情文件
	 * @param file 文件名称
	 */
	public void read(String file) {
		String sceneFile = file;
		// For example, "intro" becomes "/n97/rpg/scene/intro.scene"; a name that already has the
		// extension is used as is.
		if(!sceneFile.endsWith(".scene")){
			sceneFile+=".scene";
		}
		DataInputStream din = null;
		try {
			din = Tool.getDataInputStream("/n97/rpg/scene/" + sceneFile);
			time = din.readShort();
			String mapName = din.readUTF();
			if(mapName.equals("")){
				mode = NONE_MAP;
				newMap = false;
			}else{
				mode = WITH_MAP;
				if(!mapName.endsWith(".map")){
					mapName += ".map";
				}
				// Reusing the loaded main map avoids a second load; newMap stays false, so stop
				// removes the inserted layers instead of releasing the map.
				if(game.mm.map != null && mapName.equals(game.mm.map.mapName)){
					map = game.mm.map;
					newMap = false;
				}else{
					map = new PMap(game.mm);
					map.loadMap(mapName,0,0,true,false);
					newMap = true;
				}
			}
			// Two passes: the first counts layers per depth to size the arrays, the second fills
			// them in file order. Depths 1, 0, 2, 1 give two middle layers, one bottom layer and
			// one top layer.
			int layerSum = din.readByte();
			Layer [] tempLayers = new Layer[layerSum];
			int num = 0;
			int num_0 = 0; //bottom
			int num_2 = 0;
			for(int i = 0;i < layerSum;i ++){
				Layer l = new Layer(i,this);
				l.read(din);
				tempLayers[i] = l;
				if(l.layer == 0 /** bottom*/){
					num_0 ++;
				}else if(l.layer == 1/* middle */){
					num ++;
				} else /**top*/{
					num_2 ++;
				}
			}
			this.layers = tempLayers;
			//开启对象，通过对象赋值
			layers_normal = new Layer[num];
			layers_bottom = new Layer[num_0];
			layers_top = new Layer[num_2];
			num = 0;
			num_0 = 0;
			num_2 = 0;
			for(int i = 0; i < layerSum; i ++){
				if(tempLayers[i].layer == 1){
					layers_normal[num] = tempLayers[i];
					num ++;
				}else if(tempLayers[i].layer == 0){
					layers_bottom[num_0] = tempLayers[i];
					num_0 ++;
				}else{
					layers_top[num_2] = tempLayers[i];
					num_2 ++;
				}
			}
			if(mode == WITH_MAP){
				// The depth indices 0, 1 and 2 match the removeSprites calls in stop.
				map.insertSprites(layers_bottom, 0);
				map.insertSprites(layers_normal, 1);
				map.insertSprites(layers_top, 2);
			}
			int frameSum = din.readByte();
			keyframes = new SpecialFrame[frameSum];
			for(int i = 0; i < frameSum; i ++){
				SpecialFrame kf = null;
				// Type 0 is a Dialog and type 1 an Effect; any other code leaves that slot null.
				switch(din.readByte()){
				case 0:
					kf = new Dialog();
					kf.read(din);
					break;
				case 1:
					kf = new Effect();
					kf.read(din);
					break;
				}
				this.keyframes[i] = kf;
			}
			this.camera = new CameraList();
			// The camera track is read last, from whatever remains of the stream.
			camera.read(din, this);
		} catch (Exception e) {
			// Failures are only logged; fields assigned before the error keep their values.
			CatLog.printError(e); 
		} finally {
			try {
				if (din != null) din.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 设置播放结束后返回的系统
	 * @param returnSys
	 */
	public void setReturnSys(SubSys returnSys){
		this.returnSys = returnSys;
	}
	/**
	 * 开始动画
	 */
	public void start() {
		playing = true;
		currFrame = 0;
		if (newMap) {
			// The argument sets here match those used in stop for the same newMap case.
			game.setCurrSys(game.movie,0,true,true,true);
		} else {
			game.setCurrSys(game.movie,-1,false,true,false);
		}
		// Set to 50 for playback and restored to 100 by stop.
		Sys.FRAME_PER_MM = 50;
	}
	/**
	 * 停止动画
	 */
	public void stop() {
		playing = false;
		if (this.newMap) {
			this.map.release();
			this.map = null;
			System.gc();
			game.setCurrSys(returnSys,0,true,true,true);
		}else{
			if(mode == WITH_MAP){
				// The shared map's sprites are sorted before the movie's layers are taken out of
				// it.
				this.map.sortAllSpr();
				this.map.removeSprites(layers_bottom, 0);
				this.map.removeSprites(layers_normal, 1);
				this.map.removeSprites(layers_top, 2);
				this.map = null;
				System.gc();
			}
			game.setCurrSys(returnSys,-1,false,false,false);
		}
		Sys.FRAME_PER_MM = 100;
	}
	/**
	 * 下帧 播放
	 */
	public void nextFrame() {
		if(currFrame < time){
			currFrame ++;
		}else{
			stop();
		}
	}
	/**
	 * 游戏逻辑
	 */
	@Override
	public void logic() {
		if(this.playing){
			// While a text box is active, no special frames fire and currFrame does not advance,
			// so a dialog holds the timeline.
			if(!Global.isTextBoxActive){
				if(keyframes != null){
					for (int i = 0; i < keyframes.length; i++) {
						// Each special frame whose frame equals currFrame runs, in array order,
						// once per pass through that frame.
						if(keyframes[i].frame == this.currFrame){
							keyframes[i].execute();
						}
					}
				}
				nextFrame();
			}
		}
	}
	/**
	 * 暂停
	 */
	public void pause(){
		
	}
	/**
	 * 恢复
	 */
	public void resume(){
		
	}
	/**
	 * 点撞
	 */
	@Override
	public void pointerPressed(int x, int y) {
		
	}
	/**
	 * 点起
	 */
	@Override
	public void pointerReleased(int x, int y) {
		
	}
	/**
	 * 点挪
	 */
	@Override
	public void pointerDragged(int x, int y) {
		
	}
	@Override
	public void load(DataInputStream arg0) throws IOException {
		
	}
	@Override
	public void save(DataBase arg0) {
		
	}
}
