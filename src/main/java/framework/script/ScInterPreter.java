/*
 * Runs the game's compiled event scripts. LoadScript parses a binary .sc file into per-line
 * command codes with string and int arguments, plus method, global and local constant tables, and
 * caches the result by file name. regScript puts a script on the static run list and steps it
 * once; run is then called once per frame and steps every listed script through runScript.
 * runScript first waits on open dialogs, movies, camera moves, blocking animations and focus pans,
 * then carries out one command through a switch, advances the line, and in quick mode goes
 * straight on to the next line. Scripts share the Global.sconst variable table and one operand
 * stack. Save and load keep only monitor scripts, with their owner and current line.
 */
package framework.script;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.Playerr;
import framework.beans.Item;
import framework.beans.Mission;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Role;
import framework.notifier.InfoNotify;
import framework.screen.AnimatedItem;
import framework.screen.UIItem;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.script.bean.Method;
import framework.storage.DataBase;
import framework.storage.Saveable;
import framework.trailer.Movie;
import framework.util.CatLog;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Gets the command tables cmdNames, strVarSum and intVarSum from ScCmdList, and takes part in
 * saving through Saveable so that monitor scripts outlive a reload.
 */
public class ScInterPreter implements ScCmdList,Saveable{
	
	/**
	 * 最近执行指令
	 */
	public int lastCmd;

	
	/**
	 * Taken once from game.mm.map in the constructor and passed only to LoadEnemy; all other
	 * handlers read game.mm.map each time they run.
	 */
	public PMap map;
		
	/**
	 * Scripts stepped by run. A script leaves the list through removeScript, either when runScript
	 * visits it after it has died or right after it loads a map.
	 */
	public static Vector scriptList=new Vector();
	
	/**
	 * Parsed scripts keyed by file name with the .sc suffix. Loading the same name again returns
	 * the same Script object, together with its current line and variables.
	 */
	private static Hashtable bufScript=new Hashtable();

	/**
	 * Set by the constructor. regScript needs it to step a new script, so no script can be
	 * registered before an interpreter has been built.
	 */
	private static ScInterPreter instance;
	
	/**
	 * Set by Trailer. While the movie plays it holds back scripts that are not in multi mode, and
	 * runScript drops it once it stops playing.
	 */
	public Movie movie;
	
	/**
	 * Player stored by PlayAnim or PlayUIAnim when their blocking flag is nonzero. Scripts that
	 * are not in multi mode wait until its isEnd returns true.
	 */
	public Playerr blockingAction;
	
	private ExtendScInterface extend;
	private SimpleGame game;
	/**
	 * Operand stack shared by every script. Command 61 pushes values, 62 pops one into a named
	 * variable, and 63 pops a return line, so scripts running side by side see each other's
	 * pushes.
	 */
	private Stack stack =new Stack();
	//支线id
	int[] lateralid= new int[]{5,6,7,8,18};
	
	/**
	 * Role last looked up by MoveChr, SetCharDir, SetNpcStatus, SetNpcPos, SetCharLoc or WalkNPC;
	 * it is null after a lookup that found no role. Command 24 passes it to LoadEvent as the
	 * owner.
	 */
	public Role currOwner;

	/**
	 * Empties the run list only. The parse cache and each script's variables are left as they are.
	 */
	public static void clearScript()
	{
		scriptList.removeAllElements();
	}
	
	/**
	 * A new script is marked alive, rewound and stepped once at once through the instance.
	 * Global.noneActiveScript is then cleared if any listed script is still alive. A script
	 * already on the list is left untouched and only a log line is printed.
	 */
	public static void regScript(Script sc){
		
		if(!scriptList.contains(sc))
		{
			sc.alive=true;
			sc.resetScript();
			scriptList.addElement(sc);
			// With logging on, prints every line's command name; cmdNames is indexed by command
			// code.
			for(int i=0;i<sc.cmdScript.length;i++)
			{
				if(Sys.ENABLE_LOG)System.out.println(i+" "+cmdNames[sc.cmdScript[i]]);
			}
			// Runs the first step now instead of on the next run call. A quick script can go
			// through many lines here.
			instance.runScript(sc);
			
			// runScript may have ended this script or changed the list, so the flag is worked out
			// again from the whole list.
			for(int i=0;i<scriptList.size();i++)
			{
				Script script=(Script)scriptList.elementAt(i);
				if(script.alive)
				{
					Global.noneActiveScript=false;
					return;
				}
			}
		}
		else
		{
			if(Sys.ENABLE_LOG)System.out.println("script have been reg-ed already");
		}
	}
	
	/**
	 * Clearing localVar also drops the constants that LoadScript put there. The Script object
	 * stays in bufScript, so a later LoadScript of the same name returns it with an empty
	 * localVar.
	 */
	public static void removeScript(Script sc){
		
		scriptList.removeElement(sc);
		sc.localVar.removeAllElements();
	}
	
	/**
	 * After this, LoadScript reads each script file from the stream again.
	 */
	public static void clearBufScript()
	{
		bufScript.clear();
	}
	
	/**
	 * Stream layout: a short line count; for each line a short command code, the argument counts
	 * where they are variable, then the arguments; then a short-counted method table (UTF name,
	 * byte parameter count, short entry line); a short-counted table of global constants (UTF
	 * name, int value); and a short-counted table of local constants. Only a fully read script is
	 * cached. After an IOException the error is logged and the partly filled Script is returned
	 * without being cached.
	 */
	public static Script LoadScript(String filename,Role role,boolean isQuick){
		
		Script script=null;
		// Adds the suffix so that "a" and "a.sc" share one cache entry.
		if(!filename.endsWith(".sc"))
		{
			filename+=".sc";
		}
		if(bufScript.containsKey(filename))
		{
			script=(Script)bufScript.get(filename);
		}
		else
		{
			try{
				script=new Script(role);
				script.name=filename;
				script.isQuickScript=isQuick;
				if(Sys.ENABLE_LOG)System.out.println(filename);
				DataInputStream din=Tool.getDataInputStream(filename);
				int lineSum=din.readShort();
				script.scriptSize=lineSum;
				script.cmdScript= new short[lineSum];
				script.intScript=new int[lineSum][];
				script.strScript=new String[lineSum][];
				for(int i=0;i<lineSum;i++){
					
					int line=i;
					short cmd=din.readShort();
					
					if(Sys.ENABLE_LOG)System.out.println("line="+line+" "+cmdNames[cmd]);
					
					script.cmdScript[line] = cmd;	
					
					// The argument counts come from the per-command tables. A value of -1 means
					// the count is stored in the file as an int, read before the arguments: the
					// string count first, then the int count.
					int strSum=ScCmdList.strVarSum[cmd];
					int intSum=ScCmdList.intVarSum[cmd];
					if(Sys.ENABLE_LOG)System.out.println(" cmd var "+strSum+" "+intSum);
					if(strSum==-1){
						strSum=din.readInt();
					}
					
					script.strScript[line]=new String[strSum];
					
					if(intSum==-1){
						intSum=din.readInt();
					}
					
					script.intScript[line]=new int[intSum];
					
					// Once the counts have been read, the arguments follow: all of this line's
					// strings first, then all of its ints.
					readCmdVars(script,line,din);
				}
				
				int size=din.readShort();
				
				for(int i=0;i<size;i++){
					String name=din.readUTF();
					int param=din.readByte();
					int entrance=din.readShort();
					// A method's entrance is a line index into cmdScript.
					script.method.put(name,new Method(name,param,entrance));
				}
				
				size=din.readShort();
				for(int i=0;i<size;i++){
					String name=din.readUTF();
					int value=din.readInt();
					Const con=new Const(name,value);
					// Each of these goes into Global.sconst and also into localVar. removeScript
					// later clears the local list, but the global entries remain.
					Global.sconst.put(name,con);
					script.localVar.addElement(con);
				}
				
				size=din.readShort();
				for(int i=0;i<size;i++){
					script.localVar.addElement(new Const(din.readUTF(),din.readInt()));
				}
				
				din.close();
				bufScript.put(filename,script);
			}
			catch(IOException e){
				CatLog.printError(e);
			}
		}
		return script;
	}
	
	/**
	 * Fills arrays that are already sized for this line, so both counts must be known before it is
	 * called. The strings are read before the ints, matching the file order.
	 */
	private static void readCmdVars(Script script,int line,DataInputStream is)throws IOException{
		for(int i=0;i<script.strScript[line].length;i++){
			script.strScript[line][i]=is.readUTF();
			if(Sys.ENABLE_LOG)System.out.print(script.strScript[line][i]+" ");
		}
		
		for(int i = 0;i<script.intScript[line].length;i++){
			script.intScript[line][i] = is.readInt();
			if(Sys.ENABLE_LOG)System.out.print(script.intScript[line][i]+" ");
		}
		if(Sys.ENABLE_LOG)System.out.println();
	}
	

	/**
	 * game.mm must already exist because the map is read from it. Default variables are created
	 * before instance is set.
	 */
	public ScInterPreter(SimpleGame game){
		this.game = game;
		loadDefaultVars();		
		instance=this;
		map=game.mm.map;
	}
	
	/**
	 * Makes sure every name in ScGlobalVars.vars and SysVars.vars has an entry in Global.sconst. A
	 * missing name is created with value 0, and an existing one keeps its value.
	 */
	public void loadDefaultVars()
	{
		int i;
		for(i=0;i<ScGlobalVars.vars.length;i++)
		{
			Calcable con=ScFuncLib.getConst(ScGlobalVars.vars[i]);
			if(con==null)
			{
				con=new Const(ScGlobalVars.vars[i],0);
				Global.sconst.put(ScGlobalVars.vars[i],con);
			}
		}
		for(i=0;i<SysVars.vars.length;i++)
		{
			Calcable con=ScFuncLib.getConst(SysVars.vars[i]);
			if(con==null)
			{
				con=new Const(SysVars.vars[i],0);
				Global.sconst.put(SysVars.vars[i],con);
			}
		}
	}

	/**
	 * Called once per frame. The flag is set to true here and cleared by runScript for any live
	 * script that is not a monitor script.
	 */
	public void run(){
		Global.noneActiveScript=true;
		for(int i=0;i<scriptList.size();i++){
			Script sc=(Script)scriptList.elementAt(i);
			runScript(sc);
			// If runScript removed the script at index i, the next script has moved down into i,
			// so i is stepped back to visit it. E.g. with [A, B], A is removed, B moves to index
			// 0, i goes back to -1 and then 0.
			if(i<scriptList.size()&&scriptList.elementAt(i)!=sc)
			{
				i--;
			}
		}
	}
	
	/**
	 * Carries out at most one command of a live script, unless quick mode chains more; a dead
	 * script is removed instead. Each wait returns without advancing the line, so the same command
	 * is tried again on the next call.
	 */
	private void runScript(Script script){
		
		if(script.alive){
			if(!script.isMonitorScript)
			{
				Global.noneActiveScript=false;
			}
			// A script ends once its line reaches scriptSize-1, so that last index is not carried
			// out here. E.g. a 10-line script ends when it reaches line index 9.
			if(script.currentScriptLine>=script.scriptSize-1){
				script.alive=false;
				System.out.println("脚本结束");
				return ;
			}else{
				script.alive=true;
			}
			
			// The countdown drops by Sys.FRAME_PER_MM per call and keeps blocking while the rest
			// is at least 0. E.g. 100 with a step of 40 leaves 60, then 20, then -20, so the
			// script goes on during the third call.
			if(script.isPaused){
				script.pauseTime-=Sys.FRAME_PER_MM;
				if(script.pauseTime>=0){
					return ;
				}
				script.isPaused=false;
			}
			
			// Multi-mode scripts skip every wait below and run even while dialogs, movies or
			// animations are active.
			if(!script.multiMode)
			{
				if(Global.isTextBoxActive||Global.isListBoxActive||Global.isStoryScreenActive)
				{
					return ;
				}
				
				if(movie!=null)
				{
					if(movie.playing)
					{
						return ;
					}
					else
					{
						movie=null;
					}
				}
				
				// Waits while any of game.x, y, x2 or y2 still differs from its curr counterpart.
				if(game.x!=game.currX||game.y!=game.currY||
				game.x2!=game.currX2||game.y2!=game.currY2)
				{
					return ;
				}

				if(blockingAction!=null)
				{
					if(!blockingAction.isEnd())
					{
						return ;
					}
					else
					{
						blockingAction=null;
					}
				}
				
				// Camera pan: each call moves the view by up to 20 steps on each axis toward the
				// requested offset, keeping it inside the map bounds. The request counts down even
				// when the view is held at an edge, so a pan of 50 takes three calls and the next
				// command runs on the fourth.
				if(Global.focusMoveX!=0||Global.focusMoveY!=0)
				{
					PMap map=game.mm.map;
					for(int i=0;i<20;i++)
					{
						if(Global.focusMoveX>0)
						{
							Global.focusMoveX--;
							if(map.viewX<map.mapRealWidth-Global.scrWidth)
							{
								map.viewX++;
							}
						}
						else if(Global.focusMoveX<0)
						{
							Global.focusMoveX++;
							if(map.viewX>0)
							{
								map.viewX--;
							}
						}
						if(Global.focusMoveY>0)
						{
							Global.focusMoveY--;
							if(map.viewY<map.mapRealHeight-Global.scrHeight)
							{
								map.viewY++;
							}
						}
						else if(Global.focusMoveY<0)
						{
							Global.focusMoveY++;
							if(map.viewY>0)
							{
								map.viewY--;
							}
						}
					}
					
					// Marks the map buffer for repaint and clears needResetOffset, the flag that
					// SetNpcPos and command 43 set.
					map.needRepaintBuf=true;
					map.needResetOffset=false;
					return ;
				}
			}
			
			// While teach1_falg is set, which extended commands 19 to 25 do, every script stops
			// here, multi-mode ones included.
			if(game.teach1_falg){
				return;
			}
			// Dispatch on the command code. Codes without a case, such as 25 and 29, do nothing,
			// and the line still advances.
			short cmd=script.cmdScript[script.currentScriptLine];
			if(Sys.ENABLE_LOG)System.out.println("run.cmd = "+cmd+"   line = "+script.currentScriptLine+"  "+cmdNames[cmd]+"  "+script.toString());
		  switch(cmd){
				case 0:
					DefConst(script);
					break;
					
				case 1:
					JME(script);
					break;
					
				case 2:
					JMB(script);
					break;
					
				case 3:
					JMS(script);
					break;
					
				case 4:
					Calc(script);
					break;
					
				case 5:
					SetNpcPos(script);
					break;
					
				case 6:
					MoveChr(script);
					break;
					
				case 7:
					SetCharDir(script);
					break;
					
				case 8:
					SetCharLoc(script);
					break;
					
				case 9:
					ShowBoxMsg(script);
					break;
					
				case 10:
					// Commands 10, 12 and 16 clear the box, story and list flags that the waits
					// above check; command 18 clears the choice flag.
					Global.isTextBoxActive=false;
					break;

				case 11:
					ShowStory(script);
					break;
					
				case 12:
					Global.isStoryScreenActive=false;
					break;
					
				case 13:
					Pause(script);
					break;
					
				case 14:
					Goto(script);
					break;

				case 15:
					ShowList(script);
					break;
					
				case 16:
					Global.isListBoxActive=false;
					break;
					
				case 17:
					ShowChoice(script);
					break;
					
				case 18:
					Global.isChoiceActive=false;
					break;
					
				case 19:
					Scan(script);
					break;
					
				case 20:
					PutMission(script);
					break;
					
				case 21:
					FinishMission(script);
					break;
					
				case 22:
					SetGameState(script);
					break;
					
				case 23:
					LoadEnemy(script,map);
					break;
					
				case 24:
					LoadEvent(currOwner,script);
					break;
					
				case 26:
					MoveFocus(script);
					break;
					
				case 27:
					LoadMap(script);
					// After a map load this script is ended and taken off the list at once. The
					// line counter is still advanced below, but the script is not run again.
					script.alive=false;
					removeScript(script);
					break;
					
				case 28:
					SetNpcStatus(script);
					break;
					
				case 30:
					Random(script);
					break;
					
				case 31:
					AddTeam(script);
					break;
					
				case 32:
					RemoveTeam(script);
					break;
					
				case 33:
					// Saves with location -1.
					ScFuncLib.saveGame(game,-1);
					break;
					
				case 34:
				{	
					int location=script.getIntValue(0);
					ScFuncLib.loadGame(game,location);
				}
					break;

				case 35:
					ShowInfo(script);
					break;
					
				case 36:
					game.nextNotify();
					if(Sys.ENABLE_LOG)System.out.println("不建议使用");
					break;
					
				case 37:
					EnterShop(script);
					break;
					
				case 38:
					PlayAnim(script);
					break;
					
				case 39:
					SetMapSpriteVisible(script);
					break;
					
				case 40:
					PlaySound(script);
					break;
					
				case 41:
					StopSound(script);
					break;
					
				case 42:
				{	
					int npc=script.getIntValue(0);
					// Nonzero makes the role visible. An npc number not found on the map is
					// ignored.
					boolean z=script.getIntValue(1)==0?false:true;
					Role role=game.mm.map.roleList.getRole(npc);
					if(role!=null)
						role.setVisible(z);
					break;
				}
					
				case 43:
				{
					int focusNpc=script.getIntValue(0);
					Global.focusNpc=focusNpc;
					game.mm.map.needResetOffset=true;
				}
					break;

				case 44:
					SetNpcEmo(script);
					break;
					
				case 45:
				{
					// Simulates a full key press within this step: press, one logic update, then
					// release.
					int keyCode=script.getIntValue(0);
					game.keyPressed(keyCode);
					if(Sys.ENABLE_LOG)System.out.println("press "+keyCode);
					game.checkLogic();
					game.keyReleased(keyCode);
				}
					break;

				case 46:
					// isAutomove is set before walking, and while it stays true the line does not
					// advance. This command is therefore carried out again on each later call
					// until other code clears the flag.
					Global.isAutomove=true;
					WalkNPC(script);
					break;
					
				case 47:
					DropMission(script);
					break;
					
				case 48:
					SwitchHero(script);
					break;
					
				case 49:
				{
					// Nonzero turns on both quick and multi mode: the script chains commands
					// within one call and ignores the UI waits.
					boolean z=(script.getIntValue(0)==0?false:true);
					script.isQuickScript=z;
					script.multiMode=z;
				}
					break;
					
				case 50:
					SetWeather(script);
					break;
					
				case 51:
					Trailer(script);
					break;

				case 52:
					// Ends the script without advancing; run removes it on its next visit.
					script.alive=false;
					return ;
					
				case 53:
					setNpcAI(script);
					break;
					
				case 54:
					ScFuncLib.gameFinish(game);
					break;
					
				case 55:
					ScFuncLib.revive(game);
					break;
					
				case 56:
					ScFuncLib.gameOver(game);
					break;
					
				case 57:
					AddBullet(script);
					break;

				case 58:
				{
					boolean z=script.getIntValue(0)!=0;
					ScFuncLib.blackScreen(game,z);
				}
					break;
					
				case 59:
					PlayUIAnim(script);
					break;
				
				case 60:
					DefInt(script);
					break;
					
				case 61:
				{
					//以下是压入数字，如果有变量即压入该变量
					String name=script.getStrValue(0);
					int value;
					// A string that parses as an integer is pushed as a literal. Anything else is
					// looked up as a variable, and the result is used directly, so the name must
					// exist.
					try{
						value=Integer.parseInt(name);
					}catch(Exception e){
						Calcable con=ScFuncLib.getVar(script, name);
						value=con.getValue();
					}
					
					stack.push(new Integer(value));
				}
					break;
				
				case 62:
				{
					String name=script.getStrValue(0);
					// Pops the value pushed by command 61 and binds it under the given name as a
					// new local, in both tempVar and localVar; names already present are not
					// checked.
					int value=(Integer)stack.pop();
					Const con=new Const(name,value);
					script.tempVar.addElement(con);
					script.localVar.addElement(con);
				}
					break;
				
				case 63:
				{
					// With the shared stack empty, a return ends the script. Otherwise the method
					// scope is left and the script goes on at the popped line.
					if(stack.isEmpty())
					{
						script.alive=false;
						if(Sys.ENABLE_LOG)System.out.println("script end!");
					}
					else
					{
						script.outMethod();
						int returnLine=(Integer)stack.pop();
						GotoLine(script,returnLine);
					}
				}
					break;
					
				case 64:
					GetAttr(script);
					break;
					
				case 65:
					GetHeroAttr(script);
					break;
					
				case 66:
					// Opens a method scope; command 63 closes it.
					script.inMethod();
					break;
					
				case 67:
				{
					String name=script.getStrValue(0);
					// Removes only the Global.sconst entry of that name.
					Global.sconst.remove(name);
				}
					break;
					
				case 68:
				{
					int times=script.getIntValue(0);
					int type=script.getIntValue(1);
					ScFuncLib.shock(times,type);
				}
					break;
					
				case 69:
				{
					int times=script.getIntValue(0);
					// Both colours are hex strings, e.g. "FF0000" parses to 16711680.
					int color=Integer.parseInt(script.getStrValue(0),16);
					int color2=Integer.parseInt(script.getStrValue(1),16);
					ScFuncLib.splash(times,color,color2);
				}
					break;
					
				case 70:
				{
					boolean shutDown=script.getBoolValue(0);
					ScFuncLib.shutDownMap(game,shutDown);
				}
					break;
					
				case 71:
				{
					//调用扩展模块的指令
					ExtendCmd(script);
				}
					break;

				case 72:
				{
					SetSceneSize(script);
				}
					break;
					
				case 73:
					JMNE(script);
					break;

				case 74:
					StopUIAnim(script);
					break;
					
				case 75:
					SetCameraLoc(script);
					break;
					
				case 76:
					JMNS(script);
					break;
					
				case 77:
					JMNB(script);
					break;
					
				case 78:
					LoadMonitorScript(script);
					break;
					
				case 79:
					LockHero(script);
					break;
					
				case 80:{
					NpcPlayAction(script);
					
				}
					
				default:
					break;
			}
		  if(!Global.isAutomove){    //如果是自动移动就不执行下一条指令
			lastCmd=cmd;
			script.currentScriptLine++;
			// In quick mode every command except Pause (13) goes straight on to the next line
			// within this same call. The chain continues until a pause, a wait, an auto-move or
			// the end of the script.
			if(script.isQuickScript&&cmd!=13)
			{
				runScript(script);
			}
		  }
		}
		else
		{
			// Dead scripts are removed when they are next visited; run adjusts its index for the
			// shift in the list.
			removeScript(script);
		}
	}
	
	private void LockHero(Script script) {
		int isLock = script.getIntValue(0);
		if(isLock == 0){
			
		}
	}

	
	private void NpcPlayAction(Script script) {
		int npcNo = script.getIntValue(0);
		int action = script.getIntValue(1);
		int time = script.getIntValue(2);
		Role role = game.mm.map.roleList.getRole(npcNo);
		if(role!=null)
		{
			// Only a role found on the current map plays the action.
			ScFuncLib.NpcPlayAction(role,action,time);
		}
	}

	private void LoadMonitorScript(Script script) {
		String scriptName = script.getStrValue(0);
		ScFuncLib.loadMonitorScript(scriptName);
	}

	private void SetCameraLoc(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		ScFuncLib.SetCameraLoc(game,x,y);
	}

	/**
	 * Removes and clears every UI item whose animId equals the id. The index steps back after each
	 * removal so that the item moved into that slot is still checked.
	 */
	private void StopUIAnim(Script script) {
		String id = script.getStrValue(0);//对应动画在UIItem中的唯一Id...
		for(int i =0;i<Global.uiItem.size();i++)
		{
			UIItem item = (UIItem) Global.uiItem.elementAt(i);
			String itemId = item.animId;
			if(id.equals(itemId))
			{
				item.clear();
				Global.uiItem.removeElementAt(i);
				i--;
			}
		}
	}

	private void SetSceneSize(Script script) {
		ScFuncLib.SetSceneSize(game,script.getIntValue(0),script.getIntValue(1),script.getIntValue(2),script.getIntValue(3));
	}

	private void GetHeroAttr(Script script) {
		int var0=script.getIntValue(0);
		String str0=script.getStrValue(0);
	}
	
	private void GetAttr(Script script) {
	}

	private void AddBullet(Script script) {
		// The arguments are read but not used
		script.getIntValue(0);
		script.getIntValue(1);
		script.getIntValue(2);
		script.getIntValue(3);
		script.getIntValue(4);
		script.getIntValue(5);
		script.getIntValue(6);
		script.getIntValue(7);
		script.getIntValue(8);
		if(script.getIntValue(9)==0){
		}
		if(script.getIntValue(10)==0){
		}
		script.getStrValue(0);
	}

	private void setNpcAI(Script script) {
		int id = script.getIntValue(0);//属于哪个id
		int type = script.getIntValue(1);//什么类型
		// The role lookup is used without a check, so the id must name a role on the current map.
		game.mm.map.roleList.getRole(id).setMoveStyle(type);
	}

	private void Trailer(Script script) {
		String name = script.getStrValue(0);//对应文件名
		// The movie is kept so that later lines of scripts outside multi mode wait until it stops
		// playing.
		movie = ScFuncLib.playMovie(game, name);
	}

	private void SetWeather(Script script) {
		int type = script.getIntValue(0);//天气系统
		int level = script.getIntValue(1);//天气等级
		int wind = script.getIntValue(2);//风向
		ScFuncLib.setWeather(game.mm,type,level,wind);
	}

	private void SwitchHero(Script script) {
		int id = script.getIntValue(0);//英雄的id
		ScFuncLib.setMainHero(game.mm,id,game.mm.entity);
	}

	private void SetNpcEmo(Script script) {
		int npcnum = script.getIntValue(0);
		int emo = script.getIntValue(1);
		ScFuncLib.showNpcEmo(game,npcnum,emo);
	}

	private void PlaySound(Script script) {
		if(Sys.ENABLE_LOG)System.out.println("ScInterPreter.PlaySound()");
		String path = script.getStrValue(0);
		int times = script.getIntValue(0);
		// The path and count are read even when sound is off, and nothing plays then.
		if(Global.enableSound){
			ScFuncLib.playSound(game,path,times);
		}
	}

	private void StopSound(Script script) {
		ScFuncLib.stopSound(game);
	}

	private void SetMapSpriteVisible(Script script) {
		int layer = script.getIntValue(0);//想把精灵的信息隐藏的层
		int index = script.getIntValue(1);//想把后面的第几个哪层的精灵
		boolean z = script.getIntValue(2)==0?false:true;//布尔值，开启还是关闭
		ScFuncLib.setMapSpriteVisible(game,layer,index,z);
	}

	/**
	 * Strings: the animation name. Ints: count, x, y, level, animId and a blocking flag. When the
	 * flag is set, the block's player is stored and runScript waits for it to end.
	 */
	private void PlayAnim(Script script) {
		String name = script.getStrValue(0);
		int count = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y = script.getIntValue(2);
		int level = script.getIntValue(3);
		int animId = script.getIntValue(4);
		boolean isBlocking=script.getIntValue(5)!=0;
		AnimatedBlock block=ScFuncLib.playAnimation(game,name,count,x,y,level,animId);
		if(isBlocking)
		{
			blockingAction=block.ag;
		}
	}

	/**
	 * Strings: the animation name and an id that StopUIAnim later matches. Ints: count, x, y,
	 * animId and a blocking flag, which works as in PlayAnim.
	 */
	private void PlayUIAnim(Script script) {
		String name = script.getStrValue(0);
		String id = script.getStrValue(1);
		int count = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y = script.getIntValue(2);
		int animId = script.getIntValue(3);
		boolean isBlocking=script.getIntValue(4)!=0;
		AnimatedItem block=ScFuncLib.playUIAnimation(game,name,id,count,x,y,animId);
		if(isBlocking)
		{
			blockingAction=block.ag;
		}
	}

	/**
	 * The first int is the shop type and every other int on the line is an item id. E.g. ints [2,
	 * 10, 11, 12] open shop type 2 with ids 10, 11 and 12.
	 */
	private void EnterShop(Script script) {
		int type = script.getIntValue(0);//商店类型
		int[] ids = new int[script.intScript[script.currentScriptLine].length-1];//商店商品id合
		for(int i=0;i<ids.length;i++)
		{
			ids[i]=script.getIntValue(i+1);
		}
		
		ScFuncLib.enterShop(game,type,ids);
	}

	private void ShowInfo(Script script) {
		String param = script.getStrValue(0);
		// Nonzero int 0 is passed on as the boolean flag.
		ScFuncLib.showInfo(param,(script.getIntValue(0)!=0));
	}

	private void AddTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.addTeam(game,id);
	}

	private void RemoveTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.removeTeam(game,id);
	}

	/**
	 * Stores a random value from Tool.getRandomIn(from, to) in the named variable. If getVar finds
	 * no variable, a new global is created under that name.
	 */
	private void Random(Script script) {
		String name=script.getStrValue(0);
		int from=script.getIntValue(0);
		int to=script.getIntValue(1);
		
		Const cont=ScFuncLib.getVar(script,name);
		if(cont==null)
		{
			cont=new Const(name,0);
			Global.sconst.put(name,cont);
		}
		cont.setValue(Tool.getRandomIn(from, to));
		if(Sys.ENABLE_LOG)System.out.println("random "+cont.getValue());
		
	}
	
	/**
	 * The line's strings are a target name followed by an expression in postfix order.
	 */
	private void Calc(Script script)
	{
		doEval(script,script.strScript[script.currentScriptLine]);
	}
	
	/**
	 * Postfix evaluation: operands are pushed as strings, and each operator pops the right operand
	 * and then the left one. E.g. ["hp","hp","10","+","2","*"] with hp=5 gives 5+10=15, then
	 * 15*2=30, and hp is set to 30.
	 */
	private static void doEval(Script script,String[] list){
			Stack stack = new Stack();
			Calcable calc=ScFuncLib.getCalcable(script,list[0]);
			for (int i = 1; i < list.length; i++) {
				String element = list[i];
				if (isOperator(element)) {
					int n1 = parseInt(script,(String) stack.pop());
					int n2 = parseInt(script,(String) stack.pop());
					// n1 was popped first, so it is the right operand: "10 3 -" gives 10-3=7.
					int result = doOperate(n2,n1, element);
					stack.push(new Integer(result).toString());
				} else
					stack.push(element);
			}
			calc.setValue(parseInt(script,(String) stack.pop()));
	}
	
	/**
	 * A token whose first character is a digit is a literal. Otherwise it is looked up as a
	 * variable, then as an item whose value is used, and 0 is used if neither exists.
	 */
	private static int parseInt(Script script,String str)
	{
		int i;
		if (Character.isDigit(str.charAt(0)))
		{
			i = Integer.parseInt(str);
		}
		else{

			Const con=ScFuncLib.getVar(script,str);
			if(con!=null)
			{
				i=con.getValue();
			}
			else
			{
				Item item;
				if((item=ScFuncLib.getItem(str))!=null)
				{
					i=item.getValue();
				}
				else
				{
					if(Sys.ENABLE_LOG)System.out.println("get null of calc var");
					i=0;
				}
			}
			
		}
		return i;
	}
	
	private static boolean isOperator(String str) {
		return (str.equals("+") || str.equals("-") || str.equals("*") || str
				.equals("/"));
	}

	/**
	 * Any operator other than +, - or * is treated as division, which cuts toward zero as Java int
	 * division does: 7/2 gives 3 and -7/2 gives -3. A zero divisor throws ArithmeticException.
	 */
	private static int doOperate(int n1, int n2, String operator) {
		return operator.equals("+") ? n1 + n2
				: operator.equals("-") ? n1 - n2
						: operator.equals("*") ? n1 * n2: n1 / n2;
	}
	
	/**
	 * A variable found by getVar gets the new value. If none is found, a new entry is created in
	 * Global.sconst.
	 */
	private void DefConst(Script script)
	{
		String name=script.getStrValue(0);
		int value=script.getIntValue(0);

		Const con=ScFuncLib.getVar(script,name);
		if(con==null)
		{
			con=new Const(name,value);
			Global.sconst.put(name,con);
		}
		else
		{
			con.setValue(value);
		}
		
		if(Sys.ENABLE_LOG)System.out.println("def "+name+" "+value);
	}
	
	/**
	 * Works like DefConst but only in the script's tempVar. Only getTempVar is checked, so a
	 * global of the same name is not changed here.
	 */
	private void DefInt(Script script)
	{
		String name=script.getStrValue(0);
		int value=script.getIntValue(0);
		
		Const con=script.getTempVar(name);
		if(con==null)
		{
			con=new Const(name,value);
			script.tempVar.addElement(con);
		}
		else
		{
			con.setValue(value);
		}
		
		if(Sys.ENABLE_LOG)System.out.println("def local "+name+" "+value);
	}
	
	private void FinishMission(Script script)
	{
		int id=script.getIntValue(0);
		Mission m=ScFuncLib.getMission(id);
		if(m!=null)
		{
			m.finishMission();
		}
		else
		{
			if(Sys.ENABLE_LOG)System.out.println("脚本逻辑错误：未领取此任务！");
		}
	}
	
	private void DropMission(Script script)
	{
		int id=script.getIntValue(0);
		Mission m=ScFuncLib.getMission(id);
		if(m!=null)
		{
			m.dropMission();
		}
		else
		{
			if(Sys.ENABLE_LOG)System.out.println("脚本逻辑错误：未领取此任务！");
		}
	}
	
	private void Goto(Script script)
	{
		int lineNum=script.getIntValue(0);
		GotoLine(script,lineNum);
	}
	
	private void GotoLine(Script script,int lineNum)
	{
		script.currentScriptLine=lineNum-1;
	}

	/**
	 * Jumps when the value is less than or equal to the int argument. The name is tried as a
	 * variable, then as an item, then as a mission's state. If none of them exists, the jump is
	 * always taken. E.g. gold=5 with argument 5 jumps.
	 */
	private void JMB(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(con.getValue()<=var)
			{
				GotoLine(script,jump);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()<=var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state<=var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}
	
	/**
	 * Jumps when the value differs from the argument and falls through only on equality. It uses
	 * the same lookup order and the same jump when nothing is found as JMB.
	 */
	private void JME(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(con.getValue()!=var)
			{
				GotoLine(script,jump);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()!=var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state!=var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}
	
	/**
	 * Jumps when the value is greater than or equal to the argument, e.g. 7 against 5 jumps. An
	 * unknown name also jumps.
	 */
	private void JMS(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		if(Sys.ENABLE_LOG)System.out.println("jms "+param+" "+var+" "+jump);
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(Sys.ENABLE_LOG)System.out.println(con.name+"="+con.getValue()+"?"+var);
			if(con.getValue()>=var)
			{
				GotoLine(script,jump);
				if(Sys.ENABLE_LOG)System.out.println("jump to line "+script.currentScriptLine);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()>=var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state>=var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}
	
	/**
	 * Jumps only when the value equals the argument, the reverse of JME. An unknown name also
	 * jumps.
	 */
	private void JMNE(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		if(Sys.ENABLE_LOG)System.out.println("jms "+param+" "+var+" "+jump);
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(Sys.ENABLE_LOG)System.out.println(con.name+"="+con.getValue()+"?"+var);
			if(con.getValue()==var)
			{
				GotoLine(script,jump);
				if(Sys.ENABLE_LOG)System.out.println("jump to line "+script.currentScriptLine);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()==var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state==var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}
	
	
	/**
	 * Jumps when the value is strictly greater than the argument, so 5 against 5 falls through. An
	 * unknown name also jumps.
	 */
	private void JMNB(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		if(Sys.ENABLE_LOG)System.out.println("jms "+param+" "+var+" "+jump);
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(Sys.ENABLE_LOG)System.out.println(con.name+"="+con.getValue()+"?"+var);
			if(con.getValue()>var)
			{
				GotoLine(script,jump);
				if(Sys.ENABLE_LOG)System.out.println("jump to line "+script.currentScriptLine);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()>var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state>var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}

	/**
	 * Jumps when the value is strictly less than the argument, e.g. 4 against 5 jumps. An unknown
	 * name also jumps.
	 */
	private void JMNS(Script script)
	{
		String param=script.getStrValue(0);
		int var=script.getIntValue(0);
		int jump=script.getIntValue(1);
		
		if(Sys.ENABLE_LOG)System.out.println("jms "+param+" "+var+" "+jump);
		Const con=ScFuncLib.getVar(script,param);
		if(con!=null)
		{
			if(Sys.ENABLE_LOG)System.out.println(con.name+"="+con.getValue()+"?"+var);
			if(con.getValue()<var)
			{
				GotoLine(script,jump);
				if(Sys.ENABLE_LOG)System.out.println("jump to line "+script.currentScriptLine);
			}
		}
		else
		{
			Item i;
			if((i=ScFuncLib.getItem(param))!=null)
			{
				if(i.getValue()<var)
				{
					GotoLine(script,jump);
				}
			}
			else
			{
				Mission m=ScFuncLib.getMission(param);
				if(m!=null)
				{
					if(m.state<var)
					{
						GotoLine(script,jump);
					}
				}
				else
				{
					GotoLine(script,jump);
				}
			}
		}
	}

	
	private void LoadEnemy(Script script,PMap map){
		int id = script.getIntValue(0);
		int lv = script.getIntValue(1);
		int xTile = script.getIntValue(2);
		int yTile = script.getIntValue(3);
		
		// Ints: enemy id, level and the tile position.
		ScFuncLib.loadEnemy(game.mm,id,lv,xTile,yTile,map);
	}

	private void LoadEvent(Role owner,Script script){
		int style = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y= script.getIntValue(2);
		int width = script.getIntValue(3);
		int height = script.getIntValue(4);
		// A -1 in either coordinate picks a random cell with both indices below half of tileXSum
		// and tileYSum. The draw is repeated until pass is 0 at that cell.
		if(x==-1||y==-1){
			x = Tool.getRandom()%(game.mm.map.tileXSum>>1);
			y = Tool.getRandom()%(game.mm.map.tileYSum>>1);
			while(game.mm.map.pass[y][x]!=0){
				x = Tool.getRandom()%(game.mm.map.tileXSum>>1);
				y = Tool.getRandom()%(game.mm.map.tileYSum>>1);
			}
			if(Sys.ENABLE_LOG)System.out.println("x="+x+" y="+y);
		}
		// The first string is a file name under the script folder.
		String name = "/n97/rpg/script/"+script.getStrValue(0);
		
		// Ints from index 5: the passable flag, the npc id and the quick flag, after style, x, y,
		// width and height.
		boolean passable = (script.getIntValue(5)==0?false:true);
		int npcId = script.getIntValue(6);
		boolean isQuick = (script.getIntValue(7)==0?false:true);
		ScFuncLib.loadEvent(game.mm.map,x,y,width,height,style,passable,name,npcId,isQuick);
		if(Sys.ENABLE_LOG)System.out.println(name);
	}
	
	private void LoadMap(Script script){
		String param=script.getStrValue(0);
		int bornX=script.getIntValue(0);
		int bornY=script.getIntValue(1);
		
		ScFuncLib.loadMap(game,param,bornX,bornY);
		
	}
	
	private void MoveChr(Script script){
		int no = script.getIntValue(0);
		// The result is used directly, so the role number must exist on the map. The move is
		// relative, as in SetCharLoc.
		currOwner = game.mm.map.roleList.getRole(no);
		currOwner.moveX = script.getIntValue(1);
		currOwner.moveY = script.getIntValue(2);
	}

	private void MoveFocus(Script script){
		// Sets the pending Global.focusMoveX/Y pan that runScript then works through, 20 steps per
		// call.
		ScFuncLib.moveFocus(game,script.getIntValue(0),script.getIntValue(1));
		if(Sys.ENABLE_LOG)System.out.println("Global.focusMoveX="+Global.focusMoveX);
		if(Sys.ENABLE_LOG)System.out.println("Global.focusMoveY="+Global.focusMoveY);
	}

	/**
	 * runScript counts the pause down. A quick script stops chaining at this command, so the wait
	 * starts with the next call.
	 */
	private void Pause(Script script){
		int pauseTime = script.getIntValue(0);
		script.isPaused=true;
		script.pauseTime=pauseTime;
	}
	
	/**
	 * Only a mission in state 0 is started; any other state just logs a message. Unless the id is
	 * in lateralid, it then becomes Global.missionId, even when the mission was already taken.
	 */
	private void PutMission(Script script){
		int id =  script.getIntValue(0);
		Mission m=ScFuncLib.getMission(id);
		if(m.state==0)
		{
			m.putMission();
		}
		else
		{
			System.out.println("脚本逻辑错误：已经领取任务！");
		}
		for(int i=0;i<lateralid.length;i++){
			if(id==lateralid[i]){
				return;
			}
		}
		Global.missionId=id;
	}
	
	/**
	 * Waits for a key. If the line lists key codes, only one of them is accepted; if it lists
	 * none, any nonzero Global.scanKey is. The accepted code is stored in the variable named
	 * ScGlobalVars.vars[0], and scanning is then reset.
	 */
	private void Scan(Script script)
	{
		int sum=script.intScript[script.currentScriptLine].length;
		
		Global.scaning=true;
		if(sum!=0)
		{
			int keyCode[]=new int[sum];
			int i;
			for(i=0;i<keyCode.length;i++)
			{
				keyCode[i]=script.getIntValue(i);
			}
			
			boolean rightKey=false;
			
			for(i=0;i<keyCode.length;i++)
			{
				if(Global.scanKey==keyCode[i])
				{
					rightKey=true;
				}
			}
			
			if(!rightKey)
			{
				// Cancels the increment that follows in runScript, so the scan is tried again.
				script.currentScriptLine--;
			}
			else
			{
				int intParam=Global.scanKey;
				Const con=ScFuncLib.getVar(script,ScGlobalVars.vars[0]);
				if(con==null)
				{
					con=new Const(ScGlobalVars.vars[0],intParam);
				}
				else
				{
					con.setValue(intParam);
				}
				// Put into Global.sconst even when getVar found it, so a local of this name is
				// also registered as a global.
				Global.sconst.put(ScGlobalVars.vars[0],con);
				Global.scaning=false;
				Global.scanKey=0;
			}
		}
		else
		{
			if(Global.scanKey!=0)
			{
				int intParam=Global.scanKey;
				Const con=ScFuncLib.getVar(script,ScGlobalVars.vars[0]);
				if(con==null)
				{
					con=new Const(ScGlobalVars.vars[0],intParam);
				}
				else
				{
					con.setValue(intParam);
				}
				
				Global.sconst.put(ScGlobalVars.vars[0],con);
				Global.scaning=false;
				Global.scanKey=0;
			}
			else
			{
				script.currentScriptLine--;
			}
		}
		if(Sys.ENABLE_LOG)System.out.println("scan key="+Global.scanKey);
	}

	private void SetCharDir(Script script){
		int no = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(no);
		if(currOwner!=null)
		{
			// Only a role found on the map is turned.
			currOwner.setDirForce(script.getIntValue(1));
		}
	}

	private void SetNpcStatus(Script script){
		int no = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(no);
		if(currOwner!=null)
		{
			currOwner.status = script.getIntValue(1);
		}
	}
	
	/**
	 * Moves the role straight there by setting both x/y and temp_x/temp_y. It then re-sorts the
	 * role among the sprites, passing whether it moved down, and asks the map to reset its offset.
	 */
	private void SetNpcPos(Script script){
		int no = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(no);
		if(currOwner!=null)
		{
			int oldy = currOwner.y;
			if(Sys.ENABLE_LOG)System.out.println("setpos owner="+currOwner.id);
			currOwner.x = currOwner.temp_x = script.getIntValue(1);
			currOwner.y = currOwner.temp_y = script.getIntValue(2);
			game.mm.map.sortSpr(currOwner,(oldy<currOwner.y?true:false));
			game.mm.map.needResetOffset=true;
			if(Sys.ENABLE_LOG)System.out.println("setpos loc="+currOwner.x+" "+currOwner.y);
		}
	}
	
	private void SetGameState(Script script){
		int state=script.getIntValue(0);
		// The int is an index into game.subSys.
		game.setCurrSys((SubSys)game.subSys.elementAt(state),-1,true,true,true);
		if(Sys.ENABLE_LOG)System.out.println("不建议使用!");
	}
	
	private void ShowBoxMsg(Script script){
		String param=script.getStrValue(0);
		int npcId=script.getIntValue(0);
		int face=script.getIntValue(1);
		// The message key gets a "D" prefix, e.g. "12" becomes "D12".
		ScFuncLib.showMsgBox(script,npcId,face,"D"+param);
	}
	
	private void ShowChoice(Script script){
		String param=script.getStrValue(0);
		String sele1=script.getStrValue(1);
		String sele2=script.getStrValue(2);
		// Strings: the prompt and then the two options.
		ScFuncLib.showChoice(script,param,sele1,sele2);
	}
	
	/**
	 * The first string is the prompt and every following string is an option, e.g. four strings
	 * give three options.
	 */
	private void ShowList(Script script){
		String param=script.getStrValue(0);
		String[] choice=new String[script.strScript[script.currentScriptLine].length-1];
		for(int i=0;i<choice.length;i++)
		{
			choice[i]=script.getStrValue(i+1);
		}
		
		ScFuncLib.showListChoice(script,param,choice);
	}
	
	private void ShowStory(Script script){
		ScFuncLib.showStory(game,script);
	}

	/**
	 * The action of the role being moved is reset first. The absolute target is turned into a
	 * relative move: a role at x=40 sent to x=100 gets moveX 60.
	 */
	private void SetCharLoc(Script script){
		int no = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(no);
		if(currOwner!=null)
		{
			currOwner.setCurrAction();
			int x = script.getIntValue(1);
			int y = script.getIntValue(2);
			int iXDist = x - currOwner.x;
			int iYDist = y - currOwner.y;
			currOwner.moveX = (iXDist);
			currOwner.moveY = (iYDist);
			if(Sys.ENABLE_LOG)System.out.println("move x="+iXDist+" y="+iYDist);
		}
	}

	/**
	 * Ints: the role number, a target x and a step value, passed on to walkNpc; a role not on the
	 * map is skipped.
	 */
	private void WalkNPC(Script script){
		int no = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(no);
		if(currOwner!=null)
		{
			int x = script.getIntValue(1);
			int step = script.getIntValue(2);
			ScFuncLib.walkNpc(currOwner,x,step);
		}
	}
	
	public void setExtendScInterface(ExtendScInterface extendScInterface)
	{
		extend=extendScInterface;
	}
	
	/**
	 * The first int picks a sub-command, and the second is usually a 0/1 flag. Numbers without a
	 * case do nothing.
	 */
	private void ExtendCmd(Script script){
		
		int cmdId = script.getIntValue(0);
		
		System.out.println("cmdId ============================= "+cmdId);
		switch(cmdId){
		
			case 1:
				Global.jiFeiQian = script.getIntValue(1)==0?false:true;
				break;
				
			case 2:
				Global.jiaoXue = script.getIntValue(1)==0?false:true;
				break;
				
			case 3:
				Global.baiyechuang = script.getIntValue(1)==0?false:true;
				break;
				
			case 4:
				Global.changeweapon = script.getIntValue(1)==0?false:true;
				// changeWeaponId becomes 1 when the flag is on and 2 when it is off.
				if(Global.changeweapon){
					Global.walkHero.changeWeaponId = 1;
				}else{
					Global.walkHero.changeWeaponId = 2;
				}
				
				break;
			case 5:
				Global.dianying = script.getIntValue(1)==0?false:true;
				break;
			case 6:
				Global.xialuoscence = script.getIntValue(1)==0?false:true;
				if(Global.xialuoscence){
					game.setCurrSys(game.xialuo, -1, true, true,false);
				}
				
				break;
			case 7:
				Global.dayinji =  script.getIntValue(1)==0?false:true;
				// Wraps the message to Global.sceneWidth using Global.font before blacking the
				// screen.
				Global.textMsg = Tool.cutString(Global.font, script.getStrValue(0),Global.sceneWidth);  //对话
				game.blackScreen(true);
				break;
			case 8:
				Global.worldMap = script.getIntValue(1)==0?false:true;
				// Cases 8 to 12 each open stage n = case - 7: kaiqiguanka[n], missid and
				// woldmapPoint are set to n, then the game is saved, the world map is shown and
				// dianying is cleared. Nothing happens when the flag is 0.
				if(Global.worldMap)
				{
					
					Global.kaiqiguanka[1] = true;  //开关
					Global.missid = 1;
					game.worldmap.woldmapPoint = 1;
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);  //保存
					game.setCurrSys(game.worldmap, -1, true, true,true);
					Global.dianying = false;
				}
				break;
			case 9:
				Global.worldMap = script.getIntValue(1)==0?false:true;
				if(Global.worldMap)
				{
					
					Global.kaiqiguanka[2] = true;  //开关
					Global.missid = 2;
					game.worldmap.woldmapPoint = 2;
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);  //保存

					game.setCurrSys(game.worldmap, -1, true, true,true);
					Global.dianying = false;

				}
				break;
			case 10:
				Global.worldMap = script.getIntValue(1)==0?false:true;
				if(Global.worldMap)
				{
					
					Global.kaiqiguanka[3] = true;  //开关
					Global.missid = 3;
					game.worldmap.woldmapPoint = 3;
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);  //保存

					game.setCurrSys(game.worldmap, -1, true, true,true);
					Global.dianying = false;

				}
				break;
			case 11:
				Global.worldMap = script.getIntValue(1)==0?false:true;
				if(Global.worldMap)
				{
					
					Global.kaiqiguanka[4] = true;  //开关
					Global.missid = 4;
					game.worldmap.woldmapPoint = 4;
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);  //保存

					game.setCurrSys(game.worldmap, -1, true, true,true);
					Global.dianying = false;

				}
				break;
			case 12:
				Global.worldMap = script.getIntValue(1)==0?false:true;
				if(Global.worldMap)
				{
					
					Global.kaiqiguanka[5] = true;  //开关
					Global.missid = 5;
					game.worldmap.woldmapPoint = 5;
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);  //保存

					game.setCurrSys(game.worldmap, -1, true, true,true);
					Global.dianying = false;

				}
				break;
			case 13:
				SimpleGame.save.saveGame(0);
				
				break;
			case 14:
				// Only changes the map manager's state; no save is written here.
				game.mm.state = MapManager.CUNDANG;
				break;
			case 15:
				Global.cover =  script.getIntValue(1)==0?false:true;
				// Saves before switching to the cover system, then resets the cover's state and
				// menu count.
				if(Global.cover)
				{
					SimpleGame.smssaverms();
					SimpleGame.save.saveGame(0);
					game.setCurrSys(game.cover, -1, true, true, false ); //改变游戏系统
					game.cover.state = 2;
					game.cover.menucount = 0;
				}
				break;
			case 16:
				// Calls jiFei(4) only while sms_save[4] is false.
				if(!SimpleGame.sms_save[4]){
					game.jiFei(4);
				}
				break;
			case 19:
				// Cases 19 to 25 set teach1_falg, which makes runScript return before any command,
				// so every script stays halted until other code clears it. They also mark their
				// key flag, create Playerr objects for empty slots and set those buttons'
				// visibleflag to 0.
				game.teach1_falg = true;
				game.keyflag[0] = true;
				game.teachTip = new InfoNotify(script.getStrValue(0), false);
				for(int i=0;i<2;i++){
					if(game.teach1_action[i]==null){
						game.teach1_action[i] = new Playerr("/n97/rpg/sprite/AJ");
					}
				}
				for(int i=0;i<2;i++){         
					SimpleGame.visibleflag[i] = 0; //按钮隐藏
				}
				break;
			
			case 20:
				game.teach1_falg = true;
				game.keyflag[1] = true;
				if(game.teach1_action[2]==null){
					game.teach1_action[2] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[2] = 0;
				break;
			
			case 21:
				game.teach1_falg = true;
				game.keyflag[2] = true;
				if(game.teach1_action[3]==null){
					game.teach1_action[3] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[3] = 0;
				break;
				
			case 22:
				game.teach1_falg = true;
				game.keyflag[3] = true;
				game.teachTip = new InfoNotify(script.getStrValue(0), false);
				if(game.teach1_action[4]==null){
					game.teach1_action[4] = new Playerr("/n97/rpg/sprite/AJ");
				}
				if(game.teach1_action[6]==null){
					game.teach1_action[6] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[4] = 0;
				SimpleGame.visibleflag[6] = 0;
				break;
				
			case 23:
				game.teach1_falg = true;
				game.keyflag[4] = true;
				game.teachTip = new InfoNotify(script.getStrValue(0), false);
				if(game.teach1_action[7]==null){
					game.teach1_action[7] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[7] = 0;
				break;
				
			case 24:
				game.teach1_falg = true;
				game.keyflag[5] = true;
				if(game.teach1_action[8]==null){
					game.teach1_action[8] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[8] = 0;
			break;
			
			case 25:
				game.teach1_falg = true;
				game.keyflag[6] = true;
				if(game.teach1_action[9]==null){
					game.teach1_action[9] = new Playerr("/n97/rpg/sprite/AJ");
				}
				SimpleGame.visibleflag[9] = 0;
			break;
			
			case 28:
				// Sets Global.black from the flag.
				Global.black = script.getIntValue(1)==0?false:true;
				System.out.println("Global.black === "+Global.black);
				break;
		}
	}
	
	/**
	 * Each entry holds a short role number, the script name and a short line to resume from. The
	 * script is registered again as a monitor script at that line, without running a command.
	 */
	@Override
	public void load(DataInputStream din) throws IOException {
		
		int monitorScriptSum=din.readByte();
		for(int i=0;i<monitorScriptSum;i++)
		{
			// Roles are looked up on the current map, so the map has to be loaded before this
			// runs.
			Role role= game.mm.map.roleList.getRole(din.readShort());
			// LoadScript returns the cached object when there is one, so a script that is already
			// listed keeps its object and only its flags and line change.
			Script sc=LoadScript(din.readUTF(),role,false);
			sc.isMonitorScript=true;
			sc.alive=true;
			sc.resetScript();
			// Set after resetScript, so the saved line is the one that is kept.
			sc.currentScriptLine=din.readShort();
			if(!scriptList.contains(sc))
			{
				scriptList.addElement(sc);
			}
		}
	}

	/**
	 * Monitor scripts are counted first because the count precedes the entries. The count is
	 * stored in one byte, so more than 127 scripts would read back negative. The role number and
	 * the line are shorts, written a byte at a time as load reads them.
	 */
	@Override
	public void save(DataBase dataBase) {
		int monitorScriptSum=0;
		int i;
		for(i=0;i<scriptList.size();i++)
		{
			Script sc=(Script)scriptList.elementAt(i);
			if(sc.isMonitorScript)
			{
				monitorScriptSum++;
			}
		}
		
		dataBase.putByte((byte)monitorScriptSum);
		for(i=0;i<scriptList.size();i++)
		{
			Script sc=(Script)scriptList.elementAt(i);
			if(sc.isMonitorScript)
			{
				// Writes the owner's id, so every monitor script needs an owner when saved.
				dataBase.putByte((byte)(sc.owner.id>>8));
				dataBase.putByte((byte)sc.owner.id);
				dataBase.putUTF(sc.name);
				dataBase.putByte((byte)(sc.currentScriptLine>>8));
				dataBase.putByte((byte)sc.currentScriptLine);
			}
		}
	}

	/**
	 * Calls back(l) on every script in the run list, including dead ones that have not yet been
	 * removed.
	 */
	public void nowScriptBack(int l) {
		for(int i=0;i<scriptList.size();i++){
			Script sc = (Script)scriptList.elementAt(i);
			sc.back(l);
		}
	}
}
