/*
 * Static helpers that script commands call to act on the running game: they look up items,
 * missions and variables, open message, choice, list and story boxes, load events, enemies, maps
 * and animations, and drive sound, camera and screen effects. Almost all state is shared through
 * static fields of Global and SimpleGame, not kept here. Message text takes one path: showMsgBox,
 * showChoice, showListChoice or showStory calls parseBoxMsg, which runs parseParamInMsg and then
 * getMsgColor. The wrapped lines end up in Global.textMsg, and the colour positions in
 * Global.colorArray and Global.colorLoc. Names are resolved in a fixed order: global constants,
 * then the script's local variables, then its temp variables, then items.
 */
package framework.script;

import Actor.AEnemy;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.Playerr;
import framework.beans.EnemyTemplate;
import framework.beans.Item;
import framework.beans.Mission;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.event.Event;
import framework.map.perspective.PMap;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Role;
import framework.notifier.InfoNotify;
import framework.screen.AnimatedItem;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.script.bean.Msg;
import framework.snd.MediaPlayer;
import framework.trailer.Movie;
import framework.util.Tool;

public class ScFuncLib{
   
   /**
    * Portrait frame index after showMsgBox has remapped it; the same frame's collision area sets
    * the text width.
    */
   public static int faceId;
   /**
    * Icon file of the NPC whose message box was opened most recently.
    */
   public static String headId;
	/**
	 * Starts at 9; showMsgBox sets it to 5 for plain messages or to the digit given in a message's
	 * trailing suffix.
	 */
	public static int msgPressKey=9;
   //给预定于的游戏全局变量赋值
   public static void setConst(String varName,int val){
      // The name must be a registered global constant, because unlike getVar this does not fall
      // back to script-local variables.
      Const c = getConst(varName);
      c.setValue(val);
   }
//=========================================================================   
   /**
    * 根据名称来获取道具
    * @param param 道具名
    * @return
    */
   public static Item getItem(String param){
      // Linear scan that skips empty slots and returns the first item whose name matches exactly,
      // or null when none does.
      for(int i=0;i<Global.itemList.length;i++){
         if(Global.itemList[i]!=null&&Global.itemList[i].name.equals(param)){
            return Global.itemList[i];
         }
      }
      return null;
   }
//=========================================================================   
   /**
    * 根据任务名称来获取任务
    * @param param 任务名
    * @return
    */
   public static Mission getMission(String param){
      // Returns the first mission with a matching name, or null after a full scan finds none.
      for(int i=0;i<Global.missions.length;i++)
         if(Global.missions[i].name.equals(param)){
            return Global.missions[i];
         }
      return null;
   }
   
   public static Mission getMission(int id){
      // An id equal to or above the array length gives null instead of an index error.
      if(id<Global.missions.length)
         return Global.missions[id];
      else 
         return null;
   }
//=========================================================================   
   public static Const getConst(String varName){
      // getVar reads a null result from this lookup as "not a global", so the name is then looked
      // up as a local.
      return (Const)Global.sconst.get(varName);
   }
//=========================================================================   
   protected static Const getVar(Script script,String varName){
      // Globals are searched first, so a global constant hides a script variable with the same
      // name.
      Const cnst=getConst(varName);
      if(cnst==null){
         cnst= getLocalVar(script,varName);
      }
      return cnst;
   }
//=========================================================================   
   protected static Const getLocalVar(Script script,String varName){
     
      // localVar is searched before tempVar, and the first match wins in each list.
      for(int i=0;i<script.localVar.size();i++){
         if(((Const)script.localVar.elementAt(i)).name.equals(varName))
            return (Const)script.localVar.elementAt(i);
      }
      for(int i=0;i<script.tempVar.size();i++){
         if(((Const)script.tempVar.elementAt(i)).name.equals(varName))
            return (Const)script.tempVar.elementAt(i);
      }
     
      return null;
   }
//=========================================================================   
   public static Calcable getCalcable(Script script,String name){
      // Items are tried only when no variable matches, so a variable hides an item with the same
      // name; the result is null if nothing matches.
      Calcable calc= ScFuncLib.getVar(script,name);
      if(calc==null)
         calc=getItem(name);
      return calc;
   }
//=========================================================================   
   public static void enterShop(SimpleGame main,int type,int[] ids){
      //todo enter shop
      Global.notify.addElement(new InfoNotify("进入商店！",true));
   }
//=========================================================================   
   public static String parseParamInMsg(Script script,String param) {
      // Each bracketed name is replaced with its variable's value. For example, with hp=5 and
      // max=9, "HP[hp]/[max]!" becomes "HP5/9!".
      if(param.indexOf('[')==-1)
         return param;//没有变量
      StringBuffer result=new StringBuffer();
      int start=param.indexOf('[');  //变量 开始位置
      int end=0;  //变量 结束位置
      // Text before the first '[' is copied unchanged.
      result.append(param.substring(0,start));
      for(int i=start+1;i<param.length();i++){
         
         // On ']', the name between the last '[' and this bracket is resolved through getVar, so
         // every bracketed name must exist as a global or local variable.
         if(param.charAt(i)==']'){
            end=i;
            String content=param.substring(start+1,end);
            int value=getVar(script,content).getValue();
            result.append(value);
         }
         // On '[', the literal text since the previous ']' is copied. In the example, "/" (between
         // indexes 6 and 7) is appended here.
         if(param.charAt(i)=='['){
            start=i;
            String content=param.substring(end+1,start);
            result.append(content);
         }
         
      }
      // Text after the final ']' is appended, which gives the "!" in the example.
      result.append(param.substring(param.lastIndexOf(']')+1));
      param=result.toString();
      return param;
   }
//=========================================================================   
   public static void showInfo(String param,boolean blocking){
      Global.notify.addElement(new InfoNotify(param,blocking));
   }
//=========================================================================   
   public static void setWeather(MapManager mm,int type,int level,int wind){
      mm.setEffect(type, level, wind);
   }
//=========================================================================   
   /**
    * 向对话窗体，传递参数
    * @param script 调用脚本
    * @param param 参数
    * @param width  显示宽度
    */
   public static void parseBoxMsg(Script script,String param,int width){

      // Variables are substituted before colour markers are removed, so a variable's value can
      // never be read as a colour marker.
      Global.textMsg= getMsgColor(ScFuncLib.parseParamInMsg(script, param),width);
   }

   /**
    * Two passes: the first counts marker characters to size the arrays, and the second fills them
    * and builds the text without markers. Both Global arrays are replaced on every call.
    */
   public static String[] getMsgColor(String param,int width){
      int tempCalc = 0;
      for (int i = 0; i < param.length(); i++) {
         char c = param.charAt(i);
         if (Msg.getColorId(c) != -1)
            tempCalc++;
      }
      Global.colorArray = new int[tempCalc];
      Global.colorLoc = new int[tempCalc];
      tempCalc = 0;
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < param.length(); i++) {
         char c = param.charAt(i);
         int id = Msg.getColorId(c);
         if (id != -1) {
            Global.colorArray[tempCalc] = Msg.COLORS[id];
            // The position is an index into the stripped text. If the only marker is at index 1 of
            // "aXbc", its colour starts at index 1 of "abc", because tempCalc earlier markers have
            // already been removed.
            Global.colorLoc[tempCalc] = i - tempCalc;
            tempCalc++;
         }
         else {
            buffer.append(c);
         }
      }
      // The stripped text is split into lines that fit the given width in Global.font.
      return Tool.cutString(Global.font, buffer.toString(), width);
   }

//=========================================================================   
   public static void showMsgBox(Script script, int npcId, int faceId, String MsgBox) {
      // Four face ids are swapped for other frame indexes before use; any other id is kept as
      // given.
      if(faceId == 18){
         faceId = 23;
      }else if(faceId == 19){
         faceId = 28;
      }else if(faceId == 33){
         faceId = 69;
      }else if(faceId == 34){
         faceId = 65;
      }
      ScFuncLib.faceId = faceId;
      String param;
		// When a '[' appears anywhere, the message must end in a three-character suffix '[' digit
		// ']'. For example, "Hello[7]" shows "Hello" and sets msgPressKey to 7, and a non-digit
		// there makes Integer.valueOf throw.
		if (MsgBox.indexOf("[") == -1) {
			param = MsgBox;
			ScFuncLib.msgPressKey = 5;
		} else {
			param = MsgBox.substring(0, MsgBox.length() - 3);
			String key = MsgBox.substring(MsgBox.length() - 2, MsgBox.length() - 1);
			System.out.println(param + " " + key);
			ScFuncLib.msgPressKey = Integer.valueOf(key);
		}
      Global.textBoxNPC = npcId;
      // npcId -1 or below means no speaker: the box gets the full width minus both side margins.
      if (npcId > -1) {
         String head = Global.npcList[npcId].iconFile;
         ScFuncLib.headId = head;

         System.out.println("   head ======================  "+ScFuncLib.headId+"  face ==================  "+faceId+"  npcId ==================  "+npcId);
         // An NPC with an empty icon file has no portrait, so any portrait left from an earlier
         // box is cleared and the full width is used.
         if (head.equals("")) {
            if (SimpleGame.msgIcon != null) {
               SimpleGame.msgIcon.clear();
               SimpleGame.msgIcon = null;
            }
            parseBoxMsg(script, param, Global.scrWidth - SimpleGame.spacerX * 2);
         }
         else {
            // The previous portrait is cleared and released before a new one is loaded, so only
            // one is held at a time.
            if (SimpleGame.msgIcon != null) {
               SimpleGame.msgIcon.clear();
               SimpleGame.msgIcon = null;
            }
            SimpleGame.msgIcon = new Playerr("/n97/rpg/sprite/" + head);
            // Text is wrapped to the width of the first collision area of the chosen face frame,
            // not to the screen width.
            SimpleGame.simColl = SimpleGame.msgIcon.getFrame(faceId).getCollisionAreas();
            ScFuncLib.parseBoxMsg(script, param, SimpleGame.simColl[0].width);
         }
      }
      else {
         parseBoxMsg(script, param, Global.scrWidth - SimpleGame.spacerX * 2);
      }
      Global.isTextBoxActive = true;
      // Resets the draw counter so the new text is drawn from the start; key state is cleared
      // before the box begins taking input.
      SimpleGame.drawNum = 0;
      Global.resetKeyState();
   }

//=========================================================================   
   public static void showChoice(Script script,String param,String sele1,String sele2){
      // The question is wrapped like a portrait-less message, and the two options are stored
      // unformatted for the choice UI.
      parseBoxMsg( script, param, Global.scrWidth - SimpleGame.spacerX * 2);
      Global.choiceSelect1= sele1;
      Global.choiceSelect2 = sele2;
      Global.isChoiceActive = true;
      SimpleGame.drawNum=0;
   }
//=========================================================================   
   public static void showListChoice(Script script,String param,String[] choice){
     
      boolean addColor =true;
      // An empty param throws here. If the text does not already start with one of Msg.LABELS, a
      // 'D' is put in front of it.
      for(int i=0;i<Msg.LABELS.length;i++)
         if(param.charAt(0)==Msg.LABELS[i]){
            addColor=false;
            break;
         }
      // The list box text uses three quarters of the screen width minus both margins. For example,
      // a 240 screen with margin 8 gives 180 - 16 = 164.
      parseBoxMsg( script, addColor?new StringBuilder().append('D').append(param).toString():param, (Global.scrWidth >> 2) * 3 - SimpleGame.spacerX * 2);
      Global.listBoxMsg=choice;
      Global.isListBoxActive =true;
     

   }
//=========================================================================   
   public static void showStory(SimpleGame game,Script script){
      // String value 0 is the animation file; an empty value keeps whatever storyScreen already
      // holds.
      String ani=script.getStrValue(0);
      if(!ani.equals(""))
         game.storyScreen=new Playerr("/n97/rpg/sprite/"+ani); 
      String text=script.getStrValue(1);
      parseBoxMsg(script, text, Global.scrWidth - SimpleGame.spacerX * 2);
      Global.isStoryScreenActive=true;
      // The story text starts at x 20 and y equal to the screen height, which is the bottom edge.
      Global.storyX = 20;
      Global.storyY = Global.scrHeight;
   }
   
   
//=========================================================================   
   /**
    * 设置当前主角是否锁定，被Npc移动，需要外部进行操作
    * @param lock
    */
   public static void lockHero(boolean lock){
   }
//=========================================================================   
   /**
    * 加载监视脚本，用户跟监视Event的Role进行关联
    * @param scriptName 脚本名
    */
   public static void loadMonitorScript(String scriptName){
      // The script is bound to the walking hero and loaded with isQuick false. It is marked as a
      // monitor script before it is registered.
      Script sc=ScInterPreter.LoadScript("/n97/rpg/script/"+scriptName,Global.walkHero,false);
      sc.isMonitorScript=true;
      ScInterPreter.regScript(sc);
     
   }
//=========================================================================   
   /**
    * 触发一个Role Action
    * @param role  需要触发的Role
    * @param action 动作ID
    * @param time  动作持续时间
    */
   public static void NpcPlayAction(Role role,int action,int time){
      // Forced, so the action is played by playActionForce for the given time.
      role.playActionForce(action, time);
   }
//=========================================================================   
   /**
    *  加载Event
    * @param map  加载Event 所进入的Map地图
    * @param x  事件起始角色X位置
    * @param y  事件起始角色Y位置
    * @param width  事件宽度
    * @param height  事件高度
    * @param style  事件触发类型
    * @param passable 事件是否可穿越
    * @param scriptName 事件脚本
    * @param npcId  事件触发Role
    * @param isQuick  是否忽略分界线
    */
   public static void loadEvent(PMap map,int x,int y,int width,int height,int style,boolean passable,String scriptName,int npcId,boolean isQuick){
      // The role comes from the map's role list by npcId. The script name is used as given, with
      // no sprite or script path added.
      Role role=map.roleList.getRole(npcId);
      ScInterPreter.LoadScript(scriptName, role,isQuick);
      if(Sys.ENABLE_LOG)
         System.out.println("find role "+role.id);
      Event evt=new Event(passable,role);
      evt.scriptName=scriptName;
      // The location is set before quick mode and trigger style; the event is appended only after
      // it is fully set up.
      evt.setLoacation(map,x,y,width,height);
      evt.setQuick(isQuick);
      evt.setEventStyle(map.mm,style);
      map.evtList.addElement(evt);
   }
//=========================================================================   
   public static void loadMap(SimpleGame main,String name,int bornX,int bornY){
      main.mm.map.loadMap(name,bornX,bornY,false,true);
   }
//=========================================================================   
   public static void removeAllUIItems(){
      // Always takes element 0 and removes it after clearing it, so removals never shift an index
      // that is still to be visited.
      while(Global.uiItem.size()>0){
         AnimatedItem item=(AnimatedItem)Global.uiItem.elementAt(0);
         item.clear();
         Global.uiItem.removeElement(item);
      }
   }
   
//=========================================================================   
   public static void loadGame(SimpleGame game,int location){        
      SimpleGame.save.loadGame(location,true);
   }
//=========================================================================   
   public static void saveGame(SimpleGame main,int loc){
      SimpleGame.save.saveGame(loc);
   }
//=========================================================================   
   public static void setMainHero(MapManager mm,int id,Entity entity){
   }
//=========================================================================   
   public static Movie playMovie(SimpleGame game,String name){
      // The one shared movie object is reloaded and restarted, so any movie already playing is
      // replaced.
      game.movie.read(name);
      game.movie.start();
      return game.movie;
   }
//=========================================================================   
   // 增加指定位置的Team成员
   public static void addTeam(SimpleGame main, int id){
      //todo add Team
      if(Sys.ENABLE_LOG)
         System.out.println("尚未编写");
   }
//=========================================================================   
   public static void removeTeam(SimpleGame main, int id){
      if(Sys.ENABLE_LOG)
         System.out.println("尚未编写");
   }
//=========================================================================   
   public static void walkNpc(Role owner,int x,int step){
      owner.walk(x, step);
   }
//=========================================================================   
   public static void clearEnemy(SimpleGame game){
      // Walks the linked role list through next. Roles of type 3 are hidden, not removed, so they
      // stay in the list.
      Role r=game.mm.map.roleList.start;
      while(r!=null){
         if(r.type==3)
            r.setVisible(false);
         r=r.next;
      }
   }
//=========================================================================   
   public static void loadEnemy(MapManager mm,int id, int lv, int xTile, int yTile,PMap map){
      EnemyTemplate et = Global.getEnemy(id);
      AEnemy enemy=new  AEnemy(Global.walkHero,mm.entity,mm.map,et);
      enemy.ytile=yTile;
      enemy.setVisible(true);
      // Places the enemy at the centre of its tile. For example, with tileWH 16, xTile 3 gives 48
      // + 8 = 56.
      enemy.setLocation(PMap.tileWH * xTile + (PMap.tileWH >> 1),
            PMap.tileWH * yTile + (PMap.tileWH >> 1));
      mm.map.roleList.add(enemy);
      // Marks the sprite order as stale, so the new role is re-sorted among the others before
      // drawing.
      mm.map.needSortSpr=true;
      Global.enemyNum ++;//敌人数量增加
		System.out.println("  加载 ============================="+Global.enemyNum);
   }

   /**
    * Only builds the enemy: it is not added to any role list and Global.enemyNum is not changed.
    */
   public static AEnemy loadEnemy(Entity entity,EnemyTemplate et,PMap map){
      AEnemy enemy=new  AEnemy(Global.walkHero,entity,map,et);
      return enemy;
   }
   
   public static void gameOver(SimpleGame game){
      Global.notify.addElement(new InfoNotify("游戏结束！",true));
      // Both ending helpers post a blocking notice and then switch the game to its cover system.
      game.setCurrSys(game.cover,-1,true,true,true);
      
   }
   public static void gameFinish(SimpleGame game){
      Global.notify.addElement(new InfoNotify("游戏完成！",true));
      game.setCurrSys(game.cover,-1,true,true,true);
   }
   public static void shock(int times){
      // This form stores times as given, while the two-argument form below doubles it.
      SimpleGame.shockRemain=times;
   }
   public static void sudu(int times){
       SimpleGame.suduxiantimes =times;
   }
   public static void tingdun(int times,int kind){
	   SimpleGame.tingduntimes=times;
	   SimpleGame.tingdunkind=kind;
   } 
   public static void shock(int times,int type){
      // The count is doubled. For example, shock(3, t) leaves 6 in shockRemain.
      SimpleGame.shockRemain=times*2;
      SimpleGame.shockType=(byte)type;
   }
   
   public static void splash(int times, int color, int color2){
      // Doubled like the shock count; the two colours are stored for the splash effect to use.
      SimpleGame.splashRemain=times*2;
      SimpleGame.splashColor=color;
      SimpleGame.splashColor2=color2;
   }
   
   public static void revive(SimpleGame game){
      if(Sys.ENABLE_LOG)
         System.out.println("尚未编写");
      //todo 主角复活
   }
   public static void addBullet(MapManager mm,int x,int y,int vx,int vy,int ax,int ay,int hurtValue ,int type ,
               int level,boolean multiHurt,boolean cycle,Playerr animation,int aniNo) {
   }
//=========================================================================   
   public static void blackScreen(SimpleGame game,boolean black){
      // Hands the flag to the game's own blackScreen method.
      game.blackScreen(black);
   }
   public static void shutDownMap(SimpleGame game,boolean shutDown){
      //关闭地图上的元素更新显示
      game.mm.map.shutDownMap=shutDown;
   }
//=========================================================================   
   public static void addPickItems(int xTile,int yTile,Item[] item){
      //todo 添加掉落物品
   }
//=========================================================================   
   public static void stopAllScripts(){
      // Empties the interpreter's registered list, so no registered script keeps running through
      // it; the scripts are not told.
      ScInterPreter.scriptList.removeAllElements();
        
   }
//========================================================================= 
   public static void SetSceneSize(SimpleGame game, int x, int y, int x2, int y2) {
     	// Arguments are percentages of the screen. For example, with scrWidth 240, x=10 gives 24;
     	// integer division rounds down.
     	game.x = Global.scrWidth * x / 100;
      game.y = Global.scrHeight * y / 100;
      game.x2 = Global.scrWidth * x2 / 100;
      game.y2 = Global.scrHeight * y2 / 100;
   }
//========================================================================= 
   public static void showNpcEmo(SimpleGame game, int npcnum, int emo) {
      // A negative emo value, or an npc number with no matching role, does nothing.
      if(emo>-1){
         Role r=game.mm.map.roleList.getRole(npcnum);
         if (r != null)
            r.showEmo(emo);
      }
   }
//========================================================================= 
   public static void playSound(SimpleGame game, String path, int times) {
	   // game.player must be non-null here, unlike in stopSound. The old player is stopped and
	   // released before the new one replaces it.
	   game.player.stop();
      game.player.release();
      game.player = null;
      game.player = new MediaPlayer(path, times);
      game.player.play();
   }
//========================================================================= 
   public static void stopSound(SimpleGame game) {
	   // Only stops the player; it is kept so that playSound can release it later.
	   if (game.player != null) {
		   game.player.stop();
	     }  
   } 
//========================================================================= 
   public static void setMapSpriteVisible(SimpleGame game,int layer,int index,boolean visible){
     // Layer 0 is the bottom sprite array, 1 the middle and 2 the top; any other layer does
     // nothing.
     switch(layer){
     case 0:
         game.mm.map.mapSprite_bottom[index].setVisible(visible);
         break;
     case 1:
         game.mm.map.mapSprite[index].setVisible(visible);
         break;
         
     case 2:
         game.mm.map.mapSprite_top[index].setVisible(visible);
         break;
     }  
   }
//========================================================================= 
   public static AnimatedBlock playAnimation(SimpleGame game,String name,int count,int x,int y,int level,int animId){
      AnimatedBlock block=new AnimatedBlock(name,animId,count);
      block.setLocation(x,y);
      // The level decides which map layer the block goes into.
      game.mm.map.insertSprite(block,level);
      return block;
   }
//========================================================================= 
   public static AnimatedItem playUIAnimation(SimpleGame game,String name,String id,int count,int x,int y,int animId){
      Playerr player=new Playerr("/n97/rpg/sprite/"+name);
      
      // A non-empty id makes this reusable: an existing item with the same animId is moved and its
      // action replayed, not duplicated. An empty id always creates a new item.
      for(int i=0;i<Global.uiItem.size();i++){//如果是固定id，则直接修改
         if(!id.equals("")){
            AnimatedItem item=(AnimatedItem)Global.uiItem.elementAt(i);
            if(id.equals(item.animId)){
               item.x=x;
               item.y=y;
               item.ag.playAction(animId,count);
               return item;
            }
         }
      }
      
      AnimatedItem block=new AnimatedItem(player,x,y,animId,count);
      // The id is stored so that later calls with the same id can find and reuse this item.
      block.animId=id;  //区分id，于只被执行一次的动画，不同于reg的uiEffect
      Global.uiItem.addElement(block);
      return block;
   }
//========================================================================= 
   public static void moveFocus(SimpleGame game,int x,int y){
      int cellWidth=game.mm.map.getCellWidth();
      int cellHeight=game.mm.map.getCellHeight();
      // Stores how far the view must move to centre the point, adding half a cell. For example,
      // with scrWidth 240, cellWidth 16, viewX 100 and x 400: 400 - 128 - 100 = 172.
      Global.focusMoveX=x-((Global.scrWidth+cellWidth)>>1)-game.mm.map.viewX;
      Global.focusMoveY=y-((Global.scrHeight+cellHeight)>>1)-game.mm.map.viewY;
   }
//=========================================================================   
   public static void SetCameraLoc(SimpleGame game,int x,int y){
      // Centres the view on the point, using the scene width across and the screen height down,
      // then lets adjustViewPort rework the viewport from these values.
      game.mm.map.viewX=x-(Global.sceneWidth>>1);
      game.mm.map.viewY=y-(Global.scrHeight>>1);
      game.mm.map.adjustViewPort();
   }
}
