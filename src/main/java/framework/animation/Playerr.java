/*
 * Plays frame-based animations whose data lives in ActionGroup objects, and shares each group
 * between players through three parallel static Vectors that act as a reference-counted cache
 * keyed by file name. A constructor calls init to reuse or load a group and register with it, and
 * clear releases that claim, unloading the group when the last user leaves. Once per tick,
 * playAction advances the elapsed time and steps through frames, counting loops. The paint methods
 * then draw the current frame either directly or from pre-rendered images when buffFrameImg is
 * set. Collision tests over CollisionArea arrays, per-slot effect playback and an alpha-fade
 * helper sit alongside.
 */
package framework.animation;

import framework.Sys;
import framework.map.perspective.PMap;
import framework.map.sprite.RoleType;
import framework.util.Rectangle;
import framework.util.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Playerr implements RoleType{
    /**
     * Index i of loadedActionFile, loadedActionGroup and loadedActionFileSum always describes the
     * same file, so init, clear and clearAll add and remove at matching positions.
     */
    public static Vector loadedActionFile = new Vector();
    public static Vector loadedActionGroup = new Vector();
    /**
     * Holds Integer counts of how many players currently share the group at the same index.
     */
    public static Vector loadedActionFileSum = new Vector();
    public static final boolean buffAllModuleImg = false;
    public static final boolean buffModuleImg = false;
    /**
     * When true, playAction pre-renders every frame of the action into actionBuff, and paint and
     * paintFlipX draw those images instead of composing the frame.
     */
    public boolean buffFrameImg = false;
    public Image[] actionBuff; //纯图显示时用此做buff
    /**
     * buffOffx and buffOffy hold each buffered frame's rectangle origin, which is added back when
     * drawing because the image starts at that origin.
     */
    public int[] buffOffx;
    public int[] buffOffy;
    public int currentFrameID; // 当前帧
    public int currActionId;
    public boolean isPlaying = false;
    public boolean isLastFrame = false;
    /**
     * Measured in Sys.FRAME_PER_MM steps and compared with the action's lastTime for the current
     * frame.
     */
    public int currLast; // 当前已经进行的时间
    public ActionGroup ag;
    /**
     * Loops still to play; a value of 0 or less makes playAction reload it from its times
     * argument.
     */
    public int playCount = 0;

    // for effect
    public int[][] effData = new int[10][11];
    public Playerr eff[] = new Playerr[10];

    /**
     * Releases the old player's share of its group before loading the new file.
     */
    public Playerr(Playerr player, String actionFile) {
        if(player != null){
            player.clear();
        }
        init(actionFile, false);
    }
    public Playerr(String actionFile,boolean isPng) {
        init(actionFile, isPng);
    }
    public int getActionSum() {
        return ag.actions.length;
    }
    public Playerr(String actionFile) {
        this(actionFile, false);
    }
    private void init(String actionFile,boolean isPng){
        // Normalising the name keeps "hero" and "hero.bin" on one cache entry.
        if (!actionFile.endsWith(".bin"))
        {
            actionFile += ".bin";
        }
        int index = loadedActionFile.indexOf(actionFile);
        ActionGroup ag;
        // On a cache hit, the existing group is shared and its user count goes up by one;
        // otherwise a new group is loaded with a count of 1.
        if (index != -1)
        {
            ag = (ActionGroup) loadedActionGroup.elementAt(index);
            int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
            loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
            this.ag = ag;
        }
        else
        {
            System.out.println(actionFile);
            ag = new ActionGroup(actionFile,isPng);
            this.ag = ag;
            loadedActionFile.addElement(actionFile);
            loadedActionGroup.addElement(ag);
            loadedActionFileSum.addElement(new Integer(1));
        }
        ag.addPlayer(this);
    }
    public void reset(){
        currentFrameID = 0;
        currLast = 0;
    }
    /**
     * Drops actionBuff only when the action really changes, so the next playAction rebuilds it if
     * buffering is on; frame and time restart either way.
     */
    public void setAction(int na){
        if(currActionId != na) actionBuff = null;
        currActionId = na;
        currentFrameID = 0;
        currLast = 0;
        isLastFrame = false;
    }
    public void setLoopCount(int count){
        this.playCount = count;
    }
    public void playAction(){
        playAction(currActionId,playCount);
    }
    /**
     * Called once per tick; returns with isPlaying false when id is not a valid action or the
     * current frame index lies past the current action's frames.
     */
    public void playAction(int id, int times) {
        if( id>=ag.actions.length ){
            isPlaying = false;
            return;
        }
        if (ag.actions[currActionId].frames.length <=currentFrameID) {
            isPlaying = false;
            return;
        }
        if(currActionId != id){

                // Frames are compared with equals, so images of frames the two actions share stay
                // cached on the Frame for the new action.
                if(buffFrameImg){
                    // release buffered frames that the new action does not share
                    int i = 0;
                    for(;i<ag.actions[currActionId].frames.length;i++){
                        boolean contain = false;
                        for(int j=0;j<ag.actions[id].frames.length;j++){
                            if(ag.actions[currActionId].frames[i].equals(ag.actions[id].frames[j])){
                                contain = true;
                                break;
                            }
                        }
                        if(!contain){
                            ag.actions[currActionId].frames[i].buff = null;
                        }
                    }
                    if(actionBuff!=null){
                        for(i= 0;i<actionBuff.length;i++)
                            actionBuff[i] = null;
                        actionBuff = null;
                    }
                    createActionBuff(id);
                }
                currentFrameID = 0;
                currLast = 0;

        }else if(actionBuff==null && buffFrameImg){
            createActionBuff(id);
        }
        currActionId = id;
        isPlaying = true;
        // Only an exhausted count is reloaded, so a loop count in progress survives repeated
        // calls; with times 0 or less the count goes below zero at the last frame, never reaches
        // 0, and the action loops forever.
        if (playCount <= 0)
            playCount = times;
        if (isPlaying) {
            // A frame stays until currLast reaches its lastTime: with lastTime 100 and
            // FRAME_PER_MM 50, the first call leaves 50, the second 100, and the third switches
            // frame and leaves 50.
            if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
                currLast = 0;
                if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
                    currentFrameID++;
                    isLastFrame = false;
                }
                else {
                	isLastFrame = true;
                	
                    // When the last loop ends, the frame stays on the last frame and isLastFrame
                    // remains true.
                    playCount--;
                    if (playCount == 0) {
                        isPlaying = false;
                    }
                    else {
                        currentFrameID = 0;
                    }
                }
            }
            currLast += Sys.FRAME_PER_MM;
        }
    }

    /**
     * The rendered image is stored on the Frame itself, so other players of the same group and
     * later actions reuse it instead of rendering again.
     */
    private void createActionBuff(int id) {
        int frameSum = ag.actions[id].frames.length;
        actionBuff = new Image[frameSum];
        buffOffx = new int[frameSum];
        buffOffy = new int[frameSum];
        for(int i=0;i<frameSum;i++){
            Frame frame = ag.actions[id].frames[i];
            Rectangle rect = frame.getRectangle();
            if(frame.buff != null){
                actionBuff[i] = frame.buff;
                buffOffx[i] = rect.x;
                buffOffy[i] = rect.y;
            }else{
                // Painting at minus the rectangle origin puts the frame's top-left at image pixel
                // 0,0; for a rect at -20,-40 the frame is drawn at 20,40, and paint later draws
                // the image at x-20,y-40.
                int offx = -rect.x;
                int offy = -rect.y;
                actionBuff[i] = createBuffImg(rect.width, rect.height, id, i,offx,offy);
                frame.buff = actionBuff[i];
                buffOffx[i] = rect.x;
                buffOffy[i] = rect.y;
            }
        }
    }

    /**
     * Paints the frame onto an opaque background of a key colour, reads the pixels back, and makes
     * key-coloured pixels transparent in a new alpha image.
     */
    private Image createBuffImg(int width,int height,int actionId,int frameId, int offx, int offy){
        int[] rgb = new int[width*height];
        Image img = Image.createImage(width, height);
        // Opaque magenta serves as the key; any frame pixel of exactly this colour also turns
        // transparent.
        final int color = 0xffff00ff;
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        paint(g,actionId, frameId,offx,offy);
        img.getGraphics().drawRGB(rgb, 0, width, 0, 0,width, height, true);
        img.getRGB(rgb, 0, width, 0, 0, width, height);
        // the background color becomes fully transparent
        for(int i =0;i<rgb.length;i++){
            if(rgb[i] == color) rgb[i] =  0<<24 & (rgb[i]);
        }
        Image img2 = Image.createRGBImage(rgb, width, height, true);
        return img2;
    }
    /**
     * Always composes the frame directly, with no buffer and no frame-range check.
     */
    public void copy(Graphics g, int x, int y){
        ag.actions[currActionId].frames[currentFrameID].paintFrame(g, x, y);
    }
    public void paint(Graphics g, int x, int y) {
        if(ag.actions[currActionId].frames.length <= currentFrameID ) return;
        if (buffFrameImg ) {
            g.drawImage(actionBuff[currentFrameID], x + buffOffx[currentFrameID], y
                    + buffOffy[currentFrameID], Graphics.TOP | Graphics.LEFT);
        }else {
            ag.actions[currActionId].frames[currentFrameID].paintFrame(g, x, y);
        }
    }
    /**
     * Always draws unbuffered, which is what createBuffImg needs while building the buffer.
     */
    public void paint(Graphics g, int actionId, int frame, int x, int y)
    {
        if(ag.actions[actionId].frames.length <= frame ) return;
        ag.actions[actionId].frames[frame].paintFrame(g, x, y);
    }
    public void paint(Graphics g, int x, int y, int layer) {
        if(ag.actions[currActionId].frames.length <= currentFrameID ) return;
        ag.actions[currActionId].frames[currentFrameID].paintFrame(g, x, y, layer);
    }
    public void paint(Graphics g,int actionId,int frame, int x,int y, int layer) {
        if(ag.actions[actionId].frames.length <= frame ) return;
        ag.actions[actionId].frames[frame].paintFrame(g, x, y, layer);
    }
    /**
     * Transform 2 is the MIDP horizontal mirror and anchor 24 is TOP|RIGHT, so the image's right
     * edge sits at x - buffOffx; with buffOffx -10 and width 40 the unflipped span x-10..x+30
     * becomes x-30..x+10.
     */
    public void paintFlipX(Graphics g, int x, int y){
        if(ag.actions[currActionId].frames.length <= currentFrameID ) return;
        if (buffFrameImg ) {
            g.drawRegion(actionBuff[currentFrameID],
			0,
			0,
			actionBuff[currentFrameID].getWidth(),
			actionBuff[currentFrameID].getHeight(), 2, x- buffOffx[currentFrameID], y
                          + buffOffy[currentFrameID], 24);
        }else {
            ag.actions[currActionId].frames[currentFrameID].paintFrameFlipX(g, x, y);
        }
    }
    public void paintFlipX(Graphics g,int id,int frame, int x, int y){
        if(ag.actions[id].frames.length <= frame ) return;
        ag.actions[id].frames[frame].paintFrameFlipX(g, x, y);
    }
    /**
     * Returns true at the first overlapping pair among areas of type t1 and t2. Direction 3
     * mirrors an area's x: an area at x -30 with width 20 (spanning -30..-10) is tested at 10..30.
     */
    public static boolean isCollision(CollisionArea[] sprityShieldCd, int x1, int y1, int t1, int v, int dir1,
            CollisionArea[] hero2CollidesCd, int x2, int y2, int t2, int dir2) {
        for (int i = 0; i < sprityShieldCd.length; i++) {
            CollisionArea c1 = sprityShieldCd[i];
            if (c1.type != t1)
                continue;
            int tem_x = c1.x;
            if (dir1 == 3) {
                tem_x = Math.abs(c1.x) - c1.width;
            }
            for (int j = 0; j < hero2CollidesCd.length; j++) {
                CollisionArea c2 = hero2CollidesCd[j];
                int tem_x2 = c2.x;
                if (dir2 == 3) {
                    tem_x2 = Math.abs(c2.x) - c2.width;
                }
                if (c2.type != t2)
                    continue;
                if (Tool.intersects(tem_x + x1, c1.y + y1, c1.width, c1.height, tem_x2 + x2, c2.y + y2, c2.width,
                        c2.height))
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike isCollision, uses every area regardless of type and applies no mirroring.
     */
    public  boolean isBossCollisionQte(CollisionArea[] sprityShieldCd, int x1, int y1,
            CollisionArea[] atkCorrentCollidesCd, int x2, int y2) {
        for (int i = 0; i < sprityShieldCd.length; i++) {
            CollisionArea c1 = sprityShieldCd[i];
            for (int j = 0; j < atkCorrentCollidesCd.length; j++) {
                CollisionArea c2 = atkCorrentCollidesCd[j];
                if (Tool.intersects(c1.x + x1, c1.y + y1, c1.width, c1.height, c2.x + x2, c2.y + y2, c2.width, c2.height))
                    return true;
            }
        }
        return false;
    }

    public boolean isCollisionBomb(CollisionArea[] colliders, int x, int y, int viewX, int viewY,
            int left, int top, int width, int height) {
        for (int i = 0; i < colliders.length; i++) {
            CollisionArea c = colliders[i];
            // The second rectangle extends upward from top by height, so top acts as its bottom
            // edge.
            if (Tool.intersects(c.x + x - viewX, c.y + y - viewY, c.width, c.height, left - viewX, top - height
                    - viewY, width, height))
                return true;
        }
        return false;
    }
    /**
     * Checks the attack areas (type 1) of colliders2, placed relative to the map's button position,
     * against the areas of colliders.
     */
    public boolean isCollisionBombDie(PMap map,CollisionArea[] colliders, int x, int y,
            CollisionArea[] colliders2, int bombX, int bombY, int down,int direct) {
        for (int i = 0; i < colliders2.length; i++) {
            CollisionArea c2 = colliders2[i];
            if(c2.type != 1)
                continue;
            for (int j = 0; j < colliders.length; j++) {
                CollisionArea c = colliders[j];
                // The attack area is placed from map.mm.but minus the bomb position; for but.x
                // 100, c2.x 5 and bombX 30 it starts at x 75, and down raises it.
                int tem_y = map.mm.but.y + c2.y - bombY - down;
                int tem_x = map.mm.but.x + c2.x - bombX ;
                if (Tool.intersects(c.x + x , c.y + y , c.width, c.height, tem_x, tem_y , c2.width,
                        c2.height))
                    return true;
            }
        }
        return false;
    }
    
    
    /**
     * Compares only the x distance between area origins, ignoring y and size; with dir 3 it
     * measures c minus c2, so 100 against 60 gives 40, which passes for distance {0, 50} because
     * both bounds are inclusive.
     */
    public boolean isEnemyCollisionQte(CollisionArea[] colliders, int x1, int y1,
            CollisionArea[] colliders2, int x2, int y2,int distance[],int dir) {
        for (int i = 0; i < colliders.length; i++) {
            CollisionArea c = colliders[i];
                for (int j = 0; j < colliders2.length; j++) {
                    CollisionArea c2 = colliders2[j];
                    if(dir== 3){
                        if(c.x + x1 - (c2.x+x2) >= distance[0] & c.x + x1 - (c2.x+x2) <=  distance[1])
                            return true;
                    }else{
                        if(c2.x + x2 - (c.x+x1) >= distance[0] & c2.x + x2 - (c.x+x1) <= distance[1])
                            return true;
                    }
                }
        }
        return false;
    }

    public Frame getCurrFrame() {
        return ag.actions[currActionId].frames[currentFrameID];
    }
    public Frame getCurrFrame(int currFrameIndex) {
        return ag.actions[currActionId].frames[currFrameIndex];
    }
    public Rectangle getRectangle(int farmeId){
        return  ag.actions[currActionId].frames[farmeId].getRectangle();
    }
    /**
     * Becomes true once playAction stops, either because the loop count ran out or because the
     * action or frame was out of range.
     */
    public boolean isEnd() {
        return !isPlaying;
    }
    public boolean isLastFrame(){
    	return isLastFrame;
    }
    public void endAction(){

    }
    /**
     * Indexes the group's own frames array, not the frames of the current action.
     */
    public Frame getFrame(int frameId) {
        return ag.frames[frameId];
    }
    public Action getAction(int id) {
        return ag.actions[id];
    }
    public Action getCurrAction() {
        return ag.actions[currActionId];
    }
    /**
     * With other users left, the group stays cached and only the current action's frame images are
     * dropped when buffering; as the last user, this player's clear removes all three cache
     * entries at one index and clears the group.
     */
    public void clear() {
        int index = loadedActionFile.indexOf(ag.path);
        if (index != -1) {
            int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
            if (sum > 1) {
                loadedActionFileSum.setElementAt(new Integer(sum - 1),
                                index);
                if (buffFrameImg && ag.actions.length>0 && ag.actions[currActionId] != null) {
                    for (int i = 0; i < ag.actions[currActionId].frames.length; i++) {
                        ag.actions[currActionId].frames[i].buff = null;
                    }
                }
            } else {
                loadedActionFile.removeElementAt(index);
                loadedActionGroup.removeElementAt(index);
                ag.clear();
                loadedActionFileSum.removeElementAt(index);
            }
        }
        // Runs whether or not the file was found in the cache.
        ag.removePlayer(this);
    }
    /**
     * True when any frame of the action holds an area of type 0; withHurtBlock below does the same
     * for type 1.
     */
    public boolean withCollisionBlock(int aniNo) {
        Action ac = ag.actions[aniNo];
        for (int i = 0; i < ac.frames.length; i++) {
            Frame fm = ac.frames[i];
            for (int j = 0; j < fm.collides.length; j++) {
                if (fm.collides[j].type == 0)
                    return true;
            }
        }
        return false;
    }
    public boolean withHurtBlock(int aniNo) {
        Action ac = ag.actions[aniNo];
        for (int i = 0; i < ac.frames.length; i++) {
            Frame fm = ac.frames[i];
            for (int j = 0; j < fm.collides.length; j++) {
                if (fm.collides[j].type == 1)
                    return true;
            }
        }
        return false;
    }
    /**
     * Empties the cache without calling ActionGroup.clear or removePlayer, so later clear calls on
     * existing players find no index and only detach the player from its group.
     */
    public static void clearAll() {
        loadedActionFile.removeAllElements();
        loadedActionGroup.removeAllElements();
        loadedActionFileSum.removeAllElements();
    }
    public boolean isFirstFrame() {
        // playAction leaves currLast at exactly one step right after it enters a frame, so this
        // holds on the call that started the current frame.
        return currLast == Sys.FRAME_PER_MM;
    }
    //播到最后一帧
    public void back() {
        // Leaves currLast, isLastFrame and the loop count unchanged.
        currentFrameID = ag.actions[currActionId].frames.length - 1;
    }

    //draw for effect
    private void setEffect(int eff[], int effAniNo, int x, int y, int dir, int effType, int start, int nextAction, int pos, int pre, Playerr player) {
        // Frame and elapsed time start at 0; the player argument is not stored here.
        eff[0] = effType;
        eff[1] = effAniNo;
        eff[2] = 0;
        eff[3] = pre;
        eff[4] = x;
        eff[5] = y;
        eff[6] = dir;
        eff[7] = start;
        eff[8] = nextAction;
        eff[9] = pos;
        eff[10] = 0;
    }

    public void setActorEffect(int effData[][], int aniNo, int effAniNo,int x, int y, int dir, int effType, int start,
            int nextAction, int pos, int pre,Playerr effectPlayer) {
        setEffect(effData[aniNo], effAniNo, x, y, dir, effType, start,nextAction, pos,pre, effectPlayer);
        // A type of -1 means the effect is drawn from this player's own group, so no effect player
        // is kept for that slot.
        if (effData[aniNo][0] != -1) {
            this.eff[aniNo] = effectPlayer;
        }
    }
    /**
     * Draws one effect slot and then advances it by one tick with the same timing rule as
     * playAction.
     */
    public void draweffect(int[] effect, int x, int y, Graphics g,Playerr eff) {
        int x0;
        int y0;
        // With pos 1 the effect follows the given x and y; otherwise its stored coordinates are
        // absolute.
        if (effect[9] == 1) {
            x0 = x + effect[4];
            y0 = y + effect[5];
        } else {
            x0 = effect[4];
            y0 = effect[5];
        }
        // A start of 0 or less disables the slot without drawing.
        if (effect[7] <= 0)
            return;
        int lastTime, frameSum;
        if (effect[0] == -1) {
            if (effect[6] == 2) {
                ag.actions[effect[1]].frames[effect[2]].paintFrameFlipX(g, x0, y0);
            } else {
                ag.actions[effect[1]].frames[effect[2]].paintFrame(g, x0, y0);
            }
            lastTime = ag.actions[effect[1]].lastTime[effect[2]];
            frameSum = ag.actions[effect[1]].frames.length;
        } else {
            if (effect[6] == 2) {
                eff.ag.actions[effect[1]].frames[effect[2]].paintFrameFlipX(g, x0, y0);
            } else {
                eff.ag.actions[effect[1]].frames[effect[2]].paintFrame(g, x0, y0);
            }
            lastTime = eff.ag.actions[effect[1]].lastTime[effect[2]];
            frameSum =eff.ag.actions[effect[1]].frames.length;
        }
        if (effect[10] >= lastTime) {
            effect[10] = 0;
            if (effect[2] < frameSum - 1) {
                effect[2]++;
            } else {
                // At the last frame the effect wraps to frame 0; when pre is not -1 it also turns
                // start off, so it plays once, while a pre of -1 loops.
                if (effect[3] != -1)
                    effect[7] = 0;
                effect[2] = 0;
            }
        }
        effect[10] += Sys.FRAME_PER_MM;
    }
    /**
     * Returns null for alpha outside 0..255 or on any exception.
     */
    public static Image alphaImage(Image imglock, int alpha) {
        try {
            if (alpha > 0xff || alpha < 0) {
                return null;
            }
            int width = imglock.getWidth();
            int height = imglock.getHeight();
            int[] data = new int[width * height];
            imglock.getRGB(data, 0, width, 0, 0, width, height);
            for (int i = 0; i < data.length; i++) {
                // Pure white and opaque-black pixels become fully transparent, as do pixels whose
                // alpha byte is already 0.
                if ((data[i] & 0x00FFFFFF) == 0x00FFFFFF) {
                    data[i] = 0;
                } else {
                    if ((data[i] >> 24) != 0) {
                        if ((data[i] & 0x00FFFFFF) == 0) {
                            data[i] = 0;
                        } else {
                            // 设置透明度
                            data[i] &= (0x100 - alpha) << 24 | 0x00FFFFFF;
                            data[i] -= (0x1000000);
                        }
                    } else {
                        data[i] = 0;
                    }
                }
            }
            return Image.createRGBImage(data, width, height, true);
        } catch (Exception e) {
            System.out.println("alphaimage error  " + e + ", debug  ");
            return null;
        }

    }
}
