/*
 * Runs the game's title flow: logo splash, the music prompt, the main menu carousel, the
 * new/continue/delete-save dialogs, the settings panel, scrolling help and about text, and the
 * game-over and finish screens. The single int state picks both the branch logic() runs on key
 * input and the branch paint() draws, so every transition is just a new state value. Touch input
 * goes through pointerPressed, which hit-tests taps against collision areas taken from sprite
 * frames in init(), so init() must run before menus are painted or tapped. startGame() and clear()
 * release the menu sprites when play begins.
 */
package framework.cover;

import Actor.AHero;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.beans.Mission;
import framework.script.ScFuncLib;
import framework.snd.MediaPlayer;
import framework.storage.DataBase;
import framework.util.Painter;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressWarnings("unused")
public class CoverManager implements SubSys{
	 /**
	  * Screen states; any value with no case in logic() or paint() simply does nothing in that
	  * method.
	  */
	 public static final int LOGO = 0,CG=1,		
							MENU_NEW=2,
							MENU_ABOUT=6,MENU_EXIT=7,
							MENU_HELP=5,
							MENU_SETTING=4,
							MENU_WOLDMAP = 3,
							MENU_QQCENTER=30,
							MENU_SHOW = 20,
							MENU_QQSHEQU=31,
							MENU_QQJIFEN=32,
							SCREEN_ABOUT = 11,
							SCREEN_HELP = 10,
							SCREEN_SETTING=33,
							SCREEN_EXIT = 12,
							SCREEN_WOLDMAP=8,
							SZ=38,
							MENU_MOREGAME = 21,
							SCREEN_MOREGAME = 22,
							LAST = 23,
							SCREEN_GAMEOVER = 13,MUSIC = 14,
							SCREEN_GAMEFINISH=16,SCREEN_NEW=34,SCREEN_DATE=35,SCREEN_DELETE=36;
	 private static final String exitStr = "是否退出游戏？";
	 public SimpleGame game;
	 /**
	  * Sprite sets loaded in init(); clear() releases and nulls them, and drawMainMenu recreates
	  * cover and mainzi if they are null.
	  */
	 public Playerr main,cover,xuni,setquan,mainzi,trangle,trangle_QQ;
	 /**
	  * Current screen; starts at LOGO (0) unless loadLogo finds no first logo image and sets
	  * MUSIC.
	  */
	 public int state;
	 public int woldmapPoint;
	 /**
	  * Number of logo images actually found by loadLogo, between 0 and 3.
	  */
	 private static int logoSum = 1;
	 public int deletePoint;
	 public CollisionArea[] simColl_0;
	 public CollisionArea[] simColl_3;
	 public CollisionArea[] simColl_2;
	 public CollisionArea[] simColl_1;
	 public CollisionArea[] collisionAreasxuni;
	 public CollisionArea[] collisionAreasxuni2;
	 public CollisionArea[] collisionAreasxuni3;
	 public CollisionArea[] collisionAreasxuni5;
	 public CollisionArea[] collisionAreasxuni4;
	 public CollisionArea[] collisionAreasxuni6;
	 public CollisionArea[] collisionAreasxuni7;
	 /**
	  * Order in which Left/Right cycle the main-menu states; menucount indexes this array.
	  */
	 int[] menuOeder = {MENU_NEW,MENU_WOLDMAP,MENU_QQCENTER,MENU_QQSHEQU,MENU_QQJIFEN,MENU_SETTING,MENU_HELP,MENU_ABOUT,MENU_EXIT};
	 public int menucount = 0;
	 private boolean		m_isRms = false;
	 private boolean 	m_RmsLogic = false;
	 public boolean 	isQuit   = false;
	 public boolean 	first = true;
	 
	 int choose = 0;
	 /**
	  * Side and top margins for wrapped help/about text; readHelp uses them twice each, once per
	  * side.
	  */
	 public static int spacerX = 75,spacerY=50;
	 /**
	  * Vertical scroll position of help/about text, reset to mid-screen whenever those screens are
	  * left.
	  */
	 public int offsetY = Global.scrHeight>>1;
	 public int movingSpeed = 2;
	 public int setPoint;
	 public int newPoint;
	 public int currLogo;
	 public int logoCounter;
	 Image imgLast;
	 /**
	  * Frames a logo stays on screen before drawLogo moves on.
	  */
	 public static int logoLimit = 60;
	 public Image[] logo;
	 public int helpPage;
	 public static String [] help;  //帮助说明
	 public static String[] about;  //关于我们
	 public static int pageSum;
	 int cur_act=0;
	 /**
	  * Latches true once the title animation in drawMainMenu reaches its last frame; menu confirms
	  * and menu taps are ignored until then.
	  */
	 public boolean over = false;
	 public Image more;
	 Image moregame;
	 private int selectedDb;//选择存档
	 
	 /**
	  * Loads logos and prepares the static help and about lines before init() runs; it also marks
	  * the first SMS save flag and writes the SMS record immediately.
	  */
	 public CoverManager( SimpleGame game )
	 {
		 this.game = game;
		 loadLogo();
		
		 help = readHelp(spacerX, spacerY, Global.scrWidth, Global.scrHeight);
		 about = readAbout();
		 //自动存档
		 SimpleGame.sms_save[0]=true;
		 SimpleGame.smssaverms();
	 }

	/**
	 * Splits the help text on "|" into paragraphs, wraps each paragraph to the width w minus both
	 * x margins, and flattens all wrapped lines into one array. As a side effect it sets the
	 * static pageSum: with h=320, y=50 and fontHeight 20, pageLine is (320-100-20)/20 = 10, so 23
	 * lines give 23/10 + 1 = 3 pages. h must leave room for at least one line after the margins,
	 * otherwise pageLine is zero and the division fails.
	 */
	public static String[] readHelp(int x, int y, int w ,int h )
	 {
		String s = "操作说明|"+
						"触摸左右箭头控制人物移动；|"+
						"触摸上箭头跳跃；|"+
						"触摸攻击键触发攻击；|"+
						"触摸切换键可切换武器；|" +
						"触摸斜上箭头左上跳和右上跳；|" +
						"触摸确定键确定；|" +
						"触摸技能键释放对应武器特殊技能；|" +
						"触摸切换键切换使用武器；|" +
						"触摸变身键开启/关闭变身；|" +
						"触摸手雷键投掷手雷;|" +
						"连续触摸左、右箭头进行躲避操作  |" +
						"当敌人头上出现攻击键图标时，|" +
						"靠近敌人触摸攻击键可以触发QTE攻击，秒杀敌人。|" +
						"BOSS不可以被QTE秒杀，但是会带来大量伤害。|" +
						"隐藏操作说明（购买计费点后开启）：|"+
						"触摸攻击键攻击后，触摸向上箭头发动挑空；|"+
						"触摸攻击键攻击后，触摸左、右箭头发动重击；|"+
						"有一定几率击飞所有敌人；|"+
						"所有武器连击追加终结爆发攻击。|" +
						"触摸商城图标进入商城；|"+
						"触摸系统图标进入系统菜单；|";
		String[] help =Tool.split(s,"|");		   
		Vector vec=new Vector();
		for (int i = 0; i < help.length; i++) 
		{
			String[] s1 = Tool.cutString(Global.font, help[i], w-x*2);
			for (int j = 0; j < s1.length; j++) 
			{
				String string = s1[j];
				vec.addElement(string);
			}
			
		}
		help=new String[vec.size()];
		vec.copyInto(help);

		int pageLine = (h-y*2-Global.fontHeight)/Global.fontHeight;
		pageSum = help.length/pageLine +(help.length%pageLine == 0 ? 0 : 1);
		return help;
	 }
	 
	 /**
	  * Builds the about lines the same way as readHelp: split on "|", wrap each piece to the
	  * screen width minus both spacerX margins, and flatten the wrapped lines in order. It does
	  * not touch pageSum.
	  */
	 public static String[] readAbout()
	 {
		 
		         String s = "";
					  String[]  about =Tool.split(s,"|");
							  Vector vec=new Vector();
							  for (int i = 0; i < about.length; i++) {
								  String[] s1 = Tool.cutString(Global.font, about[i], (Global.scrWidth - spacerX * 2));
								  for (int j = 0; j < s1.length; j++) {
									  String string = s1[j];
									  vec.addElement(string);  
								  }
							  }
							  about=new String[vec.size()];
							  vec.copyInto(about);
		                      return about;
	 }
	 @Override
	 public void init() 
	 {
			     // Several Playerr instances load the same sprite file, so each one keeps its own
			     // animation state; mainzi plays the title animation while cover only paints fixed
			     // frames.
			     main = new Playerr("/n97/rpg/sprite/UI");
	     mainzi = new Playerr("/n97/rpg/sprite/zhucaidan");
		 		cover = new Playerr( "/n97/rpg/sprite/zhucaidan" );
		 		trangle = new Playerr("/n97/rpg/sprite/zhucaidan");
	 		    trangle_QQ= new Playerr("/n97/rpg/sprite/zhucaidan");
	 		       xuni = new Playerr( "/n97/rpg/sprite/UI_XNJP" );
	 		 setquan = new Playerr( "/n97/rpg/sprite/UI");
	 		 // Sets up the map's loading-screen sprites here as well, so they already exist before
	 		 // startGame reaches the map loader.
	 		 game.mm.map.load= new Playerr( "/n97/rpg/sprite/UI");
	 		 game.mm.map.loadRole= new Playerr( "/n97/rpg/sprite/HERO_DAO" );
	 		    // Area 1 of this frame is the text box used to clip and place the scrolling help
	 		    // and about text.
	 		    simColl_3 = main.getFrame( 139 ).getCollisionAreas();
	 		    collisionAreasxuni = xuni.getFrame(37).getCollisionAreas();
	 		   // Frame 14 holds the main-menu buttons; the index of the area hit maps to new game,
	 		   // continue, settings and sound toggle in pointerPressed.
	 		   collisionAreasxuni2 = cover.getFrame(14).getCollisionAreas();
	 		   collisionAreasxuni6 = cover.getFrame(11).getCollisionAreas();
	 		   collisionAreasxuni7 = cover.getFrame(32).getCollisionAreas();
	 		   collisionAreasxuni  = xuni.getFrame(37).getCollisionAreas();
	 		   // Frames 143, 144 and 131 give the close button on help/about, the yes/no areas of
	 		   // the exit dialog, and the text box plus yes/no areas shared by the settings,
	 		   // continue and delete dialogs.
	 		   collisionAreasxuni3  = xuni.getFrame(143).getCollisionAreas();
	 		   collisionAreasxuni4  = xuni.getFrame(144).getCollisionAreas();
	 		   collisionAreasxuni5 = xuni.getFrame(131).getCollisionAreas();
	 		   more = Tool.getImage( "/n97/rpg/img/moregame.png");
	 }
	 
	 /**
	  * Tries logo_0 to logo_2 in order. A missing resource makes createImage throw, which is
	  * swallowed and leaves img null. A missing first logo sets state to MUSIC but still tries the
	  * later ones; any later gap stops the search, so only consecutive images are kept.
	  */
	 private void loadLogo() 
	 {
		 Vector logos=new Vector();
			for (int i = 0; i < 3; i++) {						
				Image img = null;
				try{
					img = Image.createImage("/n97/logo_" + i + ".png");
				}catch (java.io.IOException e) {
				}
				if (img == null){ 
					if(i == 0)  //没有开头画面时直接进入音乐选择
						state = MUSIC;
					else
						break;
				}
				else
				 logos.addElement(img);
			}	
			// logoSum and the logo array are sized to the images actually found, which drawLogo
			// relies on when deciding the last logo.
			logoSum = logos.size();

			logo = new Image[logoSum];			
			logos.copyInto(logo);
			logos.removeAllElements();
	 }

	/**
	 * Resets progress: refreshes the hero's properties, sets every mission's state to 0, clears
	 * the current mission id to -1 and sets the save marker to 0.
	 */
	public void delrms() 
	 {
	     Global.walkHero.getRoleProperty();
	     for (int i = 0; i < Global.missions.length; i++)
	     {
			Mission m = Global.missions[i];
			m.state = 0;
		}
	     
	     Global.missionId = -1;
	     Global.issave = 0;
	 }
	 
	 @Override
	 public void logic() 
	 {
		// Each case reads the key queries from Global for one screen and moves state; paint()
		// shows the matching screen on the next frame.
		switch (state) {
		case MUSIC:
			// Confirm or Cancel on the music prompt sets the sound flag, loads the binary data
			// through Global.loadBin and lands on the main menu.
			if (Global.Confirm()) {
				Global.enableSound = true;
				MediaPlayer.setPlayBackLoop(true);
				game.playSound();
				Global.loadBin();
				for (int i = 0; i < Global.maxRMSLoc; i++) {
					state = MENU_NEW;
				}
			} else if (Global.Cancel()) {
				Global.enableSound = false;
				game.stopSound();
				Global.loadBin();
				for (int i = 0; i < Global.maxRMSLoc; i++) {
					state = MENU_NEW;
				}
			}
			break;
		case SCREEN_ABOUT:
			caseScreen_About();
			break;
		case SCREEN_DELETE:
			caseScreen_Delete();
			break;
		case SCREEN_DATE:
			caseScreen_Continue();
			break;
		case SCREEN_NEW:
			caseScreen_New();
			break;
		case MENU_NEW:
		case MENU_WOLDMAP:
		case MENU_SETTING:
		case MENU_HELP:
		case MENU_ABOUT:
		case MENU_EXIT:
		case MENU_QQCENTER:
		case MENU_QQSHEQU:
		case MENU_QQJIFEN:
				// choose is only ever set to 0 in this class, so normal menu input takes the first
				// branch.
				if(choose==0){
					if( Global.Left() )
					{
						// Left wraps from the first entry to the last: menucount 0 becomes 8 and
						// state becomes MENU_EXIT; Right wraps from 8 back to 0, MENU_NEW.
						menucount--;
						if (menucount < 0) 
							menucount =menuOeder.length-1;
						state = menuOeder[menucount];
					}
					else if( Global.Right() )
					{
						menucount++;
						if (menucount > menuOeder.length-1) {
							menucount = 0;
						}
						state = menuOeder[menucount];
					}
					else if (Global.Confirm()&&over) {
							switch (state) {
							case MENU_NEW:
								state = SCREEN_NEW;
								break;
							case MENU_ABOUT:
								state = SCREEN_ABOUT;
								break;
							case MENU_HELP:
								state = SCREEN_HELP;
								break;
							case MENU_EXIT:
//								游戏退出
								state = SCREEN_EXIT;
								break;
							case MENU_WOLDMAP:
								//读取档碟
								if (Global.haveRecord(Global.smsRmsRoot)) {
									SimpleGame.loadSms();
								}
								//自动存档
								SimpleGame.smssaverms();
								game.setCurrSys(game.worldmap, -1,true,true,false);
								break;
							case MENU_SETTING:
								//音乐
								state = SCREEN_SETTING;
								break;
							case MENU_MOREGAME:
								state = SCREEN_MOREGAME;
								break;
							default:
								break;
							}
						}
				}
				else if( Global.Confirm() )
				{ 
						// Confirm here wipes save slot 0 before starting a new game, then reloads
						// through Global.loadsave.
						SimpleGame.save.deleteGame(0);
				     startGame();
					 Global.loadsave();
					 choose =0;
				}
				else if( Global.RightCmd( ))
				{
					 choose = 0;
				}
			break;
		case SCREEN_SETTING:
			caseScreen_SetMusic();
			break;

		case SCREEN_MOREGAME:
		case LAST:
			{
				// LeftCmd stops the music, asks the platform to open the portal page, and then
				// stops the game.
				if(Global.LeftCmd())
				{
					try {
						game.stopSound();
						MainLet.instance.platformRequest("http://portal.example/more");
						SimpleGame.instance.stop();
					} catch (ConnectionNotFoundException e) {
						(e).printStackTrace();
					}	
				}
				else
					Global.Cancel();
			}
			break;																							
		case SCREEN_HELP:
			caseScreen_Help();
			break;	
		case SCREEN_EXIT:
			caseScreen_exit();
			break;
		case SCREEN_GAMEOVER:
			caseScreen_Gameover();	
			break;
		case SCREEN_GAMEFINISH:
			caseScreen_Finish();
			break;
		case MENU_SHOW:
			// Transition state: goes straight to MENU_NEW and sets the menu track to match the
			// sound flag.
			state = MENU_NEW;
			if(Global.enableSound)
		     {
				MediaPlayer.setPlayBackLoop(true);
				Global.sound="1.mid";
				game.playSound();
		     }    
			else 
				game.stopSound();
			break;
		}
		//清除KEYsThinker内赋值的唯一标准
	 Global.delkeyS();
	}
	private void caseScreen_exit() {
	}
	
	private void caseScreen_Finish() {
		if (Global.Confirm()) {
			 state = MENU_NEW;
		}else if (Global.Cancel()) {
			 SimpleGame.instance.stop();
		}
	}
	/**
	 * Confirm or Cancel leaves the help text; offsetY and movingSpeed are reset so the next visit
	 * scrolls again from mid-screen.
	 */
	private void caseScreen_Help() {
		if((Global.Confirm()) || (Global.Cancel()))
		{	
			state = MENU_HELP;
			offsetY = Global.scrHeight>>1;
			movingSpeed = 2;
		}	
	}

	/**
	 * newPoint is clamped to 0..1. Option 0 starts a game, going through the delete confirmation
	 * first if slot 0 already holds a save; option 1 continues, but only when slot 0 exists.
	 */
	private void caseScreen_New() {
		if(Global.Down()){
		newPoint++;
		if(newPoint>1){
			newPoint=1;
		}
	  }else if(Global.Up()){
		   newPoint--;
		if(newPoint<0){
			newPoint = 0;
		} 	
	  }else if(Global.Confirm()){
		  if(newPoint == 0){
		    	if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
		    		state = SCREEN_DELETE;
		    	else
		    		startGame();				
		  }else{
			if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
				state = SCREEN_DATE;
			else
				ScFuncLib.showInfo("没有存档", true);
		  }
	  }else if(Global.RightCmd()){
		  state = MENU_NEW;
	  }
	}
	
	/**
	 * setPoint is clamped to 0..1; 0 turns music on, any other value turns it off. setPoint
	 * returns to 0 afterwards so the dialog reopens on the first option.
	 */
	private void caseScreen_SetMusic() {
		if (Global.Right()) {
			setPoint++;
			if (setPoint > 1) 
				setPoint = 1;
        } else if (Global.Left()) {
        	setPoint--;
            if (setPoint < 0) 
            	setPoint = 0;
        } else if (Global.Confirm()) {
			switch(setPoint){
			case 0:
				//开启音乐
				Global.enableSound = true;
				MediaPlayer.setPlayBackLoop(true);
				game.playSound();
				setPoint = 0;
				state = MENU_SETTING;
				break;
			default:
				//关闭音乐
				Global.enableSound = false;
				game.stopSound();
				setPoint = 0;
				state = MENU_SETTING;
				break;
			}
		}else if (Global.RightCmd()) {
			state = MENU_SETTING;
		}
		
	}
	
	/**
	 * deletePoint 0 erases save slot 0 and starts a fresh game; 1 returns to the new-game dialog.
	 * deletePoint is not reset, so the dialog reopens on the last choice.
	 */
	private void caseScreen_Delete() {
		if (Global.Right()) {
			deletePoint++;
			if (deletePoint > 1) 
				deletePoint = 1;
        } else if (Global.Left()) {
        	deletePoint--;
            if (deletePoint < 0) 
            	deletePoint = 0;
        } else if (Global.Confirm()) {
			switch(deletePoint){
			case 0:
				//删除存档并重新开始
				SimpleGame.save.deleteGame(0);
				startGame();
				break;
			default:
				state = SCREEN_NEW;
				break;
			}
		}else if (Global.RightCmd()) {
			state = SCREEN_NEW;
		}
	}
	/**
	 * Order matters: clear() releases the menu sprites and the world map first, then the map
	 * manager and hero are reset. The SMS record is loaded and written back before the hero's
	 * properties are refreshed and the default map is loaded last.
	 */
	public void startGame() {
		clear();
		AHero.WeaponId = 0;
		game.mm.initDefaultStart();
		// The hero outlives a game: one left transformed or with another weapon starts this one in
		// his own form, with the knife's chains and sprite.
		Global.walkHero.isbianshen = false;
		Global.walkHero.changeWp(game.mm.map);
		//加载档碟
		if( Global.haveRecord( Global.smsRmsRoot ) )
			SimpleGame.loadSms();
		//碟存
		SimpleGame.smssaverms();
		Global.walkHero.getRoleProperty();
		System.out.println(Sys.initMap);
		game.mm.loadDefaultMap();
	}
	
	/**
	 * selectedDb is clamped to 0..1; 0 syncs the SMS record, loads slot 0 through
	 * ScFuncLib.loadGame and restarts looping music if sound is on, while 1 returns to the menu.
	 */
	private void caseScreen_Continue() {
		if (Global.Right()) {
			selectedDb++;
			if (selectedDb > 1) 
				selectedDb = 1;
	    } else if (Global.Left()) {
	    	selectedDb--;
	        if (selectedDb < 0) 
	        	selectedDb = 0;
	    } else if (Global.Confirm()) {
			switch(selectedDb){
			case 0:
				//读档
				//加载档碟
				if( Global.haveRecord( Global.smsRmsRoot ) )
					SimpleGame.loadSms();
				//碟存
				SimpleGame.smssaverms();
				ScFuncLib.loadGame(game, 0);
			     	if(Global.enableSound)
				     {
					MediaPlayer.setPlayBackLoop(true);
					game.playSound();
				     }
				break;
			default:
				state = MENU_NEW;
				break;
			}
		}else if (Global.RightCmd()) {
			state = MENU_NEW;
		}
	}
	
	private void caseScreen_Gameover() {
		if (Global.Confirm()) {
			 state = MENU_NEW;
		}else if (Global.Cancel()) {
			 SimpleGame.instance.stop();
		}
	}
	
    /**
     * Confirm or Cancel leaves the about text and resets the scroll so it restarts from
     * mid-screen.
     */
    private void caseScreen_About() {
		if((Global.Confirm()) || (Global.Cancel()))
		{	
			state = MENU_ABOUT;
			offsetY = Global.scrHeight>>1;
			movingSpeed = 2;
		}	
	}

	@Override
	public void paint(Graphics g) {
		// Only draws; every state change happens in logic(), pointerPressed or the scroll and logo
		// counters inside the draw methods.
		switch (state) {
			case LOGO:
				drawLogo( g );
				break;
			case MUSIC:
				drawMusic( g );
				break;
				//*************************************************
			case MENU_NEW:
			case MENU_QQCENTER:
			case MENU_QQSHEQU:
			case MENU_QQJIFEN:
			case MENU_WOLDMAP:
			case MENU_HELP:
			case MENU_ABOUT:
			case MENU_SETTING:
			case MENU_EXIT:
				drawMainMenu(g);
				break;
			case SZ:
				drawSZ( g );
				break;
			case SCREEN_NEW:
				drawNew(g);
				break;
			case SCREEN_DATE:
				drawMainDate(g);
				break;
			case SCREEN_DELETE:
				drawDelete(g);
				break;
			case SCREEN_ABOUT:
				drawAbout(g);
				break;
			case SCREEN_HELP:
				drawHelp(g);
				break;
			case SCREEN_SETTING:
				drawSet(g);
				break;
			case SCREEN_GAMEOVER:
				drawGameover(g);
				break;	
			case SCREEN_GAMEFINISH:
				drawGameFinish(g);
				break;
			case SCREEN_EXIT:
				drawScreen_exit( g );
				break;
			case SCREEN_MOREGAME:
			case LAST:
				{	g.setColor( 0xffffff );
					// Confirmation text for SCREEN_MOREGAME, with the left and right soft-key
					// labels matching the LeftCmd handling in logic().
					g.drawString("你确定要退出游戏并", Global.scrWidth / 2, 60, Graphics.HCENTER | Graphics.TOP );
					g.drawString("访问 QQ 游戏中心？", Global.scrWidth / 2, 90, Graphics.HCENTER | Graphics.TOP );
					g.drawString("确定", 0, Global.scrHeight, Graphics.LEFT|Graphics.BOTTOM );
					g.drawString("返回", Global.scrWidth, Global.scrHeight, Graphics.RIGHT|Graphics.BOTTOM );
				}
				break;
		}	
	}
	
	private void drawCg(Graphics g) {
		g.setColor( 0xffffff );
		g.drawString("跳过CG", Global.scrWidth, Global.scrHeight, Graphics.RIGHT|Graphics.BOTTOM);
	}
	
	private void drawScreen_exit(Graphics g) {
		// Frame 144 is the exit dialog whose areas pointerPressed tests for yes and no.
		xuni.getFrame( 144 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		g.setColor(0xffffff);
		g.drawString("是否退出游戏？", Global.scrWidth >>1,  Global.scrHeight>>1 , Graphics.HCENTER | Graphics.BOTTOM);
	}
	private void drawGameFinish(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(0xffffff);
		Painter.drawString(g, "游戏结束", Global.scrWidth / 2,Global.scrHeight/2,Graphics.HCENTER | Graphics.BOTTOM);
		Painter.drawString(g,"返回菜单", 0, Global.scrHeight,Graphics.LEFT | Graphics.BOTTOM);
		Painter.drawString(g,"退出游戏", Global.scrWidth, Global.scrHeight,Graphics.RIGHT |Graphics.BOTTOM );	
		xuni.getFrame( 37 ).paintFrame( g, Global.scrWidth/2, Global.scrHeight/2);
	}
	private void drawSet(Graphics g) {
		drawMainMenu( g );
		xuni.getFrame( 131 ).paintFrame( g, Global.scrWidth>>1, Global.scrHeight>>1 );
		// Reuses the main menu as the backdrop and draws the question inside text area 0 of frame
		// 131.
		drawNewUi( g, "是否开启音乐", collisionAreasxuni5[0] );
	}
	
	/**
	 * coll is taken from a frame painted at the screen centre, so its x and y are offsets from the
	 * centre. Text that wraps is drawn top-left in 20-pixel rows; a single line is centred in the
	 * box. Example: coll.x=-100, width 200, scrWidth 480, text width 120 gives x =
	 * -100+240+(200-120)/2 = 180.
	 */
	public void drawNewUi( Graphics g, String s, CollisionArea coll )
	{
		String[] ss = Tool.cutString( Global.font, s, coll.width );
		if( ss.length > 1 )
		{
			for( int i = 0; i < ss.length; i++ )
				g.drawString( ss[i], (coll.x + (Global.scrWidth>>1)), ( coll.y + (Global.scrHeight>>1)) + i * 20, 0 );
		}
		else
			g.drawString( ss[0], (coll.x + (Global.scrWidth>>1)) + (coll.width -  Global.font.stringWidth( s )) / 2, (coll.y + (Global.scrHeight>>1)) + (coll.height - Global.font.getHeight()) / 2, 0 );
	}
	private void drawNew(Graphics g) {
		cover.getFrame( 31 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		cover.getFrame( 11 ).paintFrame(g, Global.scrWidth>>1, Global.scrHeight>>1);
	}

	private void drawDelete(Graphics g) {
		cover.getFrame( 31 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		cover.getFrame( 30 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		xuni.getFrame( 131 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		drawNewUi(g, "重新开始游戏会删除存档", collisionAreasxuni5[0]);
	}
	/**
	 * The scroll moves on every painted frame, so speed depends on frame rate. When offsetY falls
	 * below minus the full text height (30 lines at 20 px means below -600), it jumps back to the
	 * bottom edge of the text box. Lines are drawn only when y is between 0 and
	 * scrHeight-fontHeight, and the loop stops at the first line past the bottom.
	 */
	private void drawAbout(Graphics g) {
		xuni.getFrame( 144 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		offsetY -= movingSpeed;
		if (offsetY < -(Global.fontHeight*(about.length))) {
			offsetY = (Global.scrHeight>>1) + simColl_3[1].y +  simColl_3[1].height ;
		}
		g.setColor(0xffffff);
		g.setClip(   (Global.scrWidth>>1) + simColl_3[1].x, (Global.scrHeight>>1) + simColl_3[1].y , Global.scrWidth,  simColl_3[1].height);
		int y = offsetY;
		for (int i = 0; i < about.length; i++) {
			if (y > 0 && y < ((Global.scrHeight) - Global.fontHeight)){
				g.drawString(about[i], (Global.scrWidth>>1) + simColl_3[1].x,  y,Graphics.TOP|Graphics.LEFT);
            }else if (y > (Global.scrHeight) - Global.fontHeight ) {
				break;
			}
			y += Global.fontHeight;
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}
	/**
	 * Same scrolling as drawAbout, with help lines instead and both the clip and the text shifted
	 * 20 pixels left.
	 */
	private void drawHelp(Graphics g) {
		xuni.getFrame( 143 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		offsetY -= movingSpeed;
		if (offsetY < -(Global.fontHeight*(help.length))) {
			offsetY = (Global.scrHeight>>1) +  simColl_3[1].y +  simColl_3[1].height;
		}
		g.setColor(0xffffff);
		g.setClip(  (Global.scrWidth>>1) + simColl_3[1].x - 20, (Global.scrHeight>>1) + simColl_3[1].y  , Global.scrWidth,  simColl_3[1].height);
		int y = offsetY;
		for (int i = 0; i < help.length; i++) {
				if (y > 0 && y < ((Global.scrHeight) - Global.fontHeight)){
					g.drawString(help[i], (Global.scrWidth>>1) + simColl_3[1].x - 20,  y,Graphics.TOP|Graphics.LEFT);
		         }else if (y > (Global.scrHeight) - Global.fontHeight ) {
					break;
				}
				y += Global.fontHeight;
			}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	private void drawGameover(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(0xffffff);
		Painter.drawString(g, "游戏结束！", Global.scrWidth>>1,Global.scrHeight >>1,Graphics.HCENTER | Graphics.BOTTOM);
		Painter.drawString(g,"返回菜单", 0, Global.scrHeight,Graphics.LEFT | Graphics.BOTTOM);
		Painter.drawString(g,"退出游戏", Global.scrWidth, Global.scrHeight,Graphics.RIGHT |Graphics.BOTTOM );	
	}

	/**
	 * Each logo stays for logoLimit+1 paints: the counter rises from 0 to 60, and the frame that
	 * finds 60 resets it and advances. A logo's image is dropped once shown; after the last one
	 * the array is released and the music prompt follows.
	 */
	private void drawLogo(Graphics g) {	
		if (logo==null) {		
			loadLogo();
		}					
		// Only logos 0 and 1 get their own background colour; a third logo keeps whatever colour
		// is currently set.
		switch (currLogo) {
		case 0:
			g.setColor(0xff9400);
			break;
		case 1:
			g.setColor(0xffffff);
			break;
		}
		g.fillRect(0,0,Global.scrWidth,Global.scrHeight);
		g.drawImage(logo[currLogo],Global.scrWidth>>1,Global.scrHeight >>1,Graphics.HCENTER|Graphics.VCENTER); 	
			
		if (logoCounter < logoLimit) {
			logoCounter++;
		}else {	logoCounter = 0;
			if (currLogo < (logoSum - 1)){
				logo[currLogo]=null;
				currLogo++;				
			}else{
				logo = null;
				state = MUSIC;
			}	     
		  }
	}
	public void logoShiFang(){
	}
	
	private void drawMusic(Graphics g) {
		g.setColor( 0 );
		g.fillRect( 0, 0, Global.scrWidth, Global.scrHeight);
		// The double-colour text goes through the canvas's shared Graphics, while the hint line
		// below uses g.
		Tool.drawStringDoubleColor( MyGameCanvas.s_g, "是否开启音乐？", Global.scrWidth>>1, Global.scrHeight>>1, 0xff0000,0xffffff, Graphics.BASELINE|Graphics.HCENTER );
		g.setColor( 0xff0000 );
		g.drawString("(关闭音乐可以让游戏更顺畅)", Global.scrWidth>>1, (Global.scrHeight + 50)>>1, Graphics.BASELINE|Graphics.HCENTER );
		Tool.drawStringDoubleColor( MyGameCanvas.s_g,"是", 0, Global.scrHeight, 0xff0000,0xffffff, Graphics.LEFT|Graphics.BOTTOM );
		Tool.drawStringDoubleColor( MyGameCanvas.s_g,"否", Global.scrWidth, Global.scrHeight, 0xff0000,0xffffff, Graphics.RIGHT|Graphics.BOTTOM );
	}
	
	//主菜单：背景、标题动画及按钮
	private void drawMainMenu(Graphics g){
		if (cover==null) {
			cover = new Playerr( "/n97/rpg/sprite/zhucaidan" );  //cover 存放皮影
		}if (mainzi==null) {
			mainzi = new Playerr( "/n97/rpg/sprite/zhucaidan" ); //mainzi 存放动画
		}
		cover.getFrame( 31 ).paintFrame(g,  Global.scrWidth/2,  Global.scrHeight/2 );
		// When the title animation reaches its last frame it latches over, which shows the buttons
		// and the sound icon and enables menu confirms and taps.
		mainzi.playAction( 13,1 );
		mainzi.paint(g,  Global.scrWidth>>1,  Global.scrHeight>>1);
		if (mainzi.isLastFrame()) {
			over = true;
		}
		if (over) {
			cover.getFrame( 14 ).paintFrame( g,  Global.scrWidth/2,  Global.scrHeight/2 );
			if(Global.enableSound){
			
		    	cover.getFrame( 33 ).paintFrame( g,Global.scrWidth/2,  Global.scrHeight/2 );
		    	
		    }
		     else
		    	cover.getFrame( 34 ).paintFrame( g,Global.scrWidth/2,  Global.scrHeight/2 );
		}
		
		// The more-games image sits at the top-right 100 pixels, the same rectangle pointerPressed
		// tests before opening the more-games view.
		g.drawImage(more, Global.scrWidth - 100, 0, 0);
	}
	
	/**
	 * Settings panel: frame 32 gives the areas collisionAreasxuni7 used for taps, and frame 33 or
	 * 34 shows the sound state.
	 */
	private void drawSZ(Graphics g) {
		cover.getFrame( 31 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		cover.getFrame( 30 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		cover.getFrame( 32 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		if(Global.enableSound){
			
	    	cover.getFrame( 33 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2  );
	    	
	    }
	     else
	    	cover.getFrame( 34 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2);
	}
	
	private void drawMainDate(Graphics g) {
		cover.getFrame( 31 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		cover.getFrame( 30 ).paintFrame( g, Global.scrWidth/2,  Global.scrHeight/2 );
		xuni.getFrame( 131 ).paintFrame( g, Global.scrWidth>>1,  Global.scrHeight>>1 );
		drawNewUi( g, "是否读档", collisionAreasxuni5[0] );
	}
	@Override
	public void clear() {
		logo = null;
		if (main != null) {
			main.clear();
			main = null;
		}
		 if (trangle!= null) {
			 trangle.clear();
			 trangle = null;
		}
		if( trangle_QQ!= null )
		 {
			 trangle_QQ.clear();
			 trangle_QQ = null;
		 }
		 if( setquan != null )
		 {
			 setquan.clear();
			 setquan = null;
		 }
		 more = null;
		 if (cover != null) {
			 cover.clear();
			 cover = null;
		}
		if (mainzi!= null) {
			 mainzi.clear();
			 mainzi = null;
		}
		game.worldmap.clear();
		moregame = null;
	}
	
	  /**
     * 保存当前系统
     * @param dataBase 系统对应的数据库
     */
    @Override
    public void save(DataBase dataBase) {
    }
    
    /**
     * 读取保存的系统数据
     * @param dataInputStream 数据入口
     */
    @Override
    public void load(DataInputStream dataInputStream) throws java.io.IOException {
    }
	
	//绑定函数
    /**
     * 触笔按下
     * @param x 触笔的X坐标
     * @param y 触笔的Y坐标
     */
    public void pointerPressed(int x, int y) {
    	// While Global.notifing is set, taps are ignored on every screen.
    	if(!Global.notifing)
    	switch ( state ){
    		case SCREEN_GAMEFINISH:
    		case SCREEN_GAMEOVER:
    		case MENU_HELP:
    		case MENU_WOLDMAP:
    		case MENU_SETTING:
    		case MENU_ABOUT:
    		case MENU_EXIT:
    		case MENU_NEW:
    		case MENU_QQSHEQU:
    		case MENU_QQJIFEN:
    		case MENU_QQCENTER:
		       	 // The game-over and finish screens share this branch, so taps there act on the
		       	 // main-menu buttons once over is true.
		       	 if( over )
		   		{
		   			//点击菜单
		       		 int num  = Tool.dianInKuang( new Point( x, y ), collisionAreasxuni2 );
		       			switch( num )
		       			{
		       				case 0:
		       					if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
		       						state = SCREEN_DELETE;
		       					else
		       						startGame();
		       					break;
		       				case 1:
		       					if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
		       						state = SCREEN_DATE;
		       					else
		       						ScFuncLib.showInfo("没有存档", true);
		       					break;
		       				case 2:
		       					state = SZ;
		       					break;
		       				case 3:
		       					// Flips the sound flag and starts looping playback or stops it to
		       					// match.
		       					Global.enableSound = !Global.enableSound;
		       			     	if(Global.enableSound)
		       				     {
		       					MediaPlayer.setPlayBackLoop(true);
		       					game.playSound();
		       				     }
		       			     	else
		       			     		game.stopSound();
		       					break;
		       			}
		       			// Tapping the top-right 100x30 rectangle opens the billing SDK's
		       			// more-games view.
		       			if( Tool.inside( x, y, Global.scrWidth - 100, 0, 100, 30 ) )
		       			{
		       				GameInterface.viewMoreGames( ShanZhaiActivity.getInstance() );
		       				break;
		       			}
		   		}
        		break;
        
    		case SCREEN_HELP:
    			// Tapping the close area of frame 143 goes to the settings panel SZ rather than
    			// the menu, resetting the scroll.
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni3[0] ) )
    			{
    				state = SZ;
    				offsetY = Global.scrHeight >> 1;
    				movingSpeed = 2;
    			}
    			break;
    		case SCREEN_ABOUT:
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni3[0] ) )
    			{
    				state = SZ;
    				offsetY = Global.scrHeight >> 1;
    				movingSpeed = 2;
    			}
    			break;
    		case SCREEN_EXIT:
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni4[0] ) )
    				SimpleGame.instance.stop();
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni4[1] ) )
    				state = MENU_EXIT;
    			break;
    		case MUSIC:
    			// Taps in the bottom-left or bottom-right 70-pixel corner are passed on as left or
    			// right soft-key presses, so the key handling in logic() decides the result.
    			if( Tool.dianInKuang( new Point( x, y ), musicpointkuang[0] ) )
    				game.keyPressed( Global.ORG_KEY_CMDLEFT );
    			if( Tool.dianInKuang( new Point( x, y ), musicpointkuang[1] ) )
    				game.keyPressed( Global.ORG_KEY_CMDRIGHT );
    			break;
    		case SCREEN_SETTING:
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[1] ) )
    			{//是
    				//开启音乐
    				Global.enableSound = true;
    				MediaPlayer.setPlayBackLoop(true);
    				game.playSound();
    				state = MENU_SETTING;
    			}
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[2] ) )
    			{//否
    				//关闭音乐
    				Global.enableSound = false;
    				game.stopSound();
    				state = MENU_SETTING;
    			}
    			break;
    		case SCREEN_NEW:
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni6[0] ) )
    				{
    			    	if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
    			    		state = SCREEN_DELETE;
    			    	else
    			    		startGame();
    				}
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni6[1] ) )
    				{
    					if( Global.haveRecord( Global.rmsRoot +String.valueOf( 0 ) ) )
		       					state = SCREEN_DATE;
		       				else
		       					ScFuncLib.showInfo("没有存档", true);
    				}
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni6[2] ) )
    			{//否
    				state = MENU_NEW;
    			}
    			break;
    		case SCREEN_DATE:
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[1] ) )
    			{//是
    				//读档
					//加载档碟
	    				if( Global.haveRecord( Global.smsRmsRoot ) )
	    					SimpleGame.loadSms();
	    			//碟存
	    				SimpleGame.smssaverms();
    				ScFuncLib.loadGame(game, 0);
    			     	if(Global.enableSound)
    				     {
    					MediaPlayer.setPlayBackLoop(true);
    					game.playSound();
    				     }
    			}
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[2] ) )
    			{//否
    				state = MENU_NEW;
    			}
    			break;
    		case SCREEN_DELETE:
    			// Unlike the keyboard path, a tap here also sets Global.kaiqiguanka[0] and clears
    			// the rest, and writes the SMS record so that reset is kept before the new game
    			// starts.
    			if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[1] ) )
    			{//是
    				SimpleGame.save.deleteGame(0);
    				Global.kaiqiguanka[0] = true;
    				for (int i = 1; i < Global.kaiqiguanka.length; i++) {
    					Global.kaiqiguanka[i] = false;
    				}
    				//碟存
    				SimpleGame.smssaverms();
    				startGame();
    			}
    			else if( Tool.dianInKuang( new Point( x, y ), collisionAreasxuni5[2] ) )
    			{//否
    				state = MENU_NEW;
    			}
    			break;
    		case SZ:
    			// Panel buttons by area index: 0 world map, 1 help, 2 about, 3 back to the main
    			// menu, 4 sound toggle.
    			int num = Tool.dianInKuang( new Point( x, y ), collisionAreasxuni7 );
    			switch( num )
    			{
    				case 0:
    					if( Global.haveRecord( Global.smsRmsRoot ) )
    					{
    						SimpleGame.loadSms();
    					}
    					//自动存档
    					SimpleGame.smssaverms();
    					game.setCurrSys(game.worldmap, -1, true, true, false);
    					break;
    				case 1:
    					state = SCREEN_HELP;
    					break;
    				case 2:
    					state = SCREEN_ABOUT;
    					break;
    				case 3:
    					state = MENU_NEW;
    					break;
    				case 4:
    					Global.enableSound = !Global.enableSound;
    			     	if(Global.enableSound)
    				     {
    					MediaPlayer.setPlayBackLoop(true);
    					game.playSound();
    				     }
    			     	else
    			     		game.stopSound();
    					break;
    			}
    			break;
    		
    	}
    }

    private void clearCheckButton() {
		for (int i = 0; i < checkbutton.length; i++) {
			checkbutton[i] = false;
			}
	}
    /**
     * Rows of four numbers for the bottom-left and bottom-right 70-pixel touch corners of the
     * scene, used by the MUSIC tap handling.
     */
    int [][] musicpointkuang =
    {
    	{
			0, Global.sceneHeight-70, 70, Global.sceneHeight
    	},  //左边
    	{
    		Global.sceneWidth-70, Global.sceneHeight-70, Global.sceneWidth, Global.sceneHeight
    	}
    	
    };
    
    /**
     * Six button flags that pointerReleased clears; nothing in this class sets them.
     */
    boolean[] checkbutton = new boolean[6];

	/**
     * 触笔拖动
     * @param x 触笔的X坐标
     * @param y 触笔的Y坐标
     */
    public void pointerDragged(int x, int y) {
    	
    }
    
    /**
     * 触笔抬起
     * @param x 触笔的X坐标
     * @param y 触笔的Y坐标
     */
    public void pointerReleased(int x, int y) {
        // Releasing the pointer clears the button flags and the key state, so a tap cannot be read
        // as held into the next frame.
        clearCheckButton();
    	Global.delkeyS();
    }

}
