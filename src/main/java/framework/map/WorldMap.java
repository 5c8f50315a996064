/*
 * Runs the stage-select screen: a cursor moves over six stages, a description box scrolls the
 * selected stage's text, and confirming loads that stage's map. logic reads key state each frame
 * and paint redraws from the same fields, so woldmapPoint, len, gundong and gundongtime are shared
 * by input handling and drawing. Each change of woldmapPoint also recomputes len and resets the
 * scroll, so the text restarts from its first line. init must run before logic or paint, because
 * the collision areas it reads from frame 9 place every marker, label, text box and touch button.
 */
package framework.map;

import Actor.AHero;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class WorldMap implements SubSys {
	public SimpleGame game;
	public Playerr main;
	public Playerr miss;
	public Playerr xuni;
	public Playerr select;
	/**
	 * Highlighted stage index, kept within 0..5 to match the six mapName and mapinfo entries;
	 * drawing adds 6 to it to find the stage's marker in collisionAreas.
	 */
	public int woldmapPoint;
	public int setPoint;
	/**
	 * Vertical pixel offset added to each description line; it only counts down until drawWoldMap
	 * wraps it.
	 */
	public int gundong;
	public int state;
	public static final int WOLDMAP = 0;
	public int gundongtime=20;//滚动间隔计时
	public int len;//文字行数

	public String[] mapName = { "费罗城世贸金融街", "城市中心街","地铁站","贫民区","工业废墟","军事开发区" };
	public String[] mapinfo = { "墨西哥最为繁华的地段，经济、文化中心地带，如今一片死寂，烟火弥漫，黑云笼罩在上空。                                                                      ",
			"位于金融街上的世界贸易大楼，生化袭击爆发后，很多人躲到这座设施齐全的大厦里，但是也都没能躲过一劫。                              ",
			"地下隧道可以到达墨西哥的南部，相对在街上走，如果地铁能开动的话，是比较安全的一种选择。                                                            ",
			"肮脏的街道，破旧的房屋，暴力、犯罪在这个地方已经成为一种习惯，然而现在也是一座死城，充斥着这些犯罪分子的死城。",
			"机油味弥漫在这片区域中，生化袭击之后，更是增添了许多尸体跟污血，这个地方着实让人觉得难以忍受。                                        ",
			"表面上是军方的开发区域，实际是一个军方生化实验所，传说里面充斥着各种离奇古怪的研究跟发明。                                                  " };

	/**
	 * init runs first so the sprites and collision areas exist before the state is set.
	 */
	public WorldMap(SimpleGame game) {
		this.game = game;
		init();
		state = WOLDMAP;
	}

	/**
	 * Only the three sprites set to null here are rebuilt by a later init call.
	 */
	public void clear() {
		if (main != null) {
			main.clear();
			main = null;
		}
		if (miss != null) {
			miss.clear();
			miss = null;
		}
		if (select != null) {
			select.clear();
			select = null;
		}
	}

	public void init() {
		if (main == null) {
			main = new Playerr("/n97/rpg/sprite/worldmap");
		}
		if (miss == null) {
			miss = new Playerr("/n97/rpg/sprite/worldmap");
		}
		if (select == null) {
			select = new Playerr("/n97/rpg/sprite/worldmap");
		}
		if (game.mm.map.five == null) {
			game.mm.map.five = new Playerr("/n97/rpg/sprite/AJ");
		}
		if (xuni == null) {
			xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");

		}
		// Estimates line count at 240 pixels per line, e.g. a text 500 pixels wide gives 500/240+1
		// = 3 lines.
		len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
		collisionAreasxuni = xuni.getFrame(32).getCollisionAreas();
		// Frame 9's areas are offsets from the screen centre: 6..11 are stage markers, 12 the name
		// label, 13 the text box and 14..21 touch buttons.
		collisionAreas = main.getFrame(9).getCollisionAreas();
		

	}
	
	boolean[] checkbutton = new boolean[4];
	public static int spacerY = 5;
	public static int spacerX = 25;
	public static int drawNum;
	public CollisionArea [] collisionAreas;//关卡地图ui
	public CollisionArea [] collisionAreasxuni;//虚拟键盘ui

	public void logic() {
		switch (state) {
		case WOLDMAP:
			caseScreen_woldMap();
			break;
		}
	}

	private void caseScreen_woldMap() {
		if (Global.Right()) {
			// At the last stage the cursor stays put and only setPoint records 5.
			if (woldmapPoint >= 5)
			{
				setPoint = 5;
			} else {

				woldmapPoint++;
			}
			len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
			gundong=0;
			gundongtime=20;
			
		} else if (Global.Left()) {
			if (!Global.kaiqiguanka[1])// 第1关开启后不能再回到教学关
			{
				if (woldmapPoint <= 0) {
					woldmapPoint = 0;
				} else {
					woldmapPoint--;
				}

			} else {
				// Once stage 1 is open the lower bound becomes 1, so the cursor cannot reach stage
				// 0.
				if (woldmapPoint <= 1) {
					woldmapPoint = 1;
				} else {

					woldmapPoint--;
				}
			}
			len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
			gundong=0;
			gundongtime=20;
		}else if (Global.Confirm()) {
			// The SMS record is loaded when present and then written back before any stage check.
			if (Global.haveRecord(Global.smsRmsRoot)) {
				SimpleGame.loadSms(); 
			}
			SimpleGame.smssaverms();
	
			// A locked stage only shows a notice; woldmapPoint and Global.worldMap stay unchanged.
			if(Global.kaiqiguanka[woldmapPoint])
			{
				if(Global.haveRecord(Global.rmsRoot + 0)){
					SimpleGame.save.loadGame(0, false);
				}else{
									//设置初始武器
					AHero.WeaponId = 0;
					game.mm.initDefaultStart();
				}
				// Each stage resets defaults, reloads slot 0 and then opens its own map file at a
				// fixed start position.
				switch (woldmapPoint) {
				case 0:
					// Stage 0 starts from the cover screen, and only while stage 1 is still
					// closed.
					if(!Global.kaiqiguanka[1])
					{
					game.cover.startGame();								
					}else{
						ScFuncLib.showInfo("教学关已关闭", true);
					}
					
							break;
				case 1:
					game.mm.initDefaultStart_worldmap();
					SimpleGame.save.loadGame(0, false);
					ScFuncLib.loadMap(game, "shineijifei.map", 12, 22);
					break;
				case 2:
					game.mm.initDefaultStart_worldmap();
					SimpleGame.save.loadGame(0, false);
					ScFuncLib.loadMap(game, "ditiezhan4.map", 3, 17);
					break;
				case 3:
					game.mm.initDefaultStart_worldmap();
					SimpleGame.save.loadGame(0, false);
					ScFuncLib.loadMap(game, "pingmingqu1.map", 3, 19);
					break;
				case 4:
					Global.black=true;
					game.mm.initDefaultStart_worldmap();
					SimpleGame.save.loadGame(0, false);
					ScFuncLib.loadMap(game, "feixu1.map", 3, 28);
					break;
				case 5:
					Global.black=true;
					game.mm.initDefaultStart_worldmap();
					SimpleGame.save.loadGame(0, false);
					ScFuncLib.loadMap(game, "jidi1.map", 3, 24);
					break;
				default:
					break;
				}
				// Set after every unlocked confirm, including the stage 0 case that only shows a
				// notice.
				Global.worldMap=false;
			}else{
				ScFuncLib.showInfo("关卡没有开启", true);
			}
		} else if (Global.Cancel()) {
			// Returns to the cover system in its menu state 2 with the menu cursor at 0.
			game.setCurrSys(game.cover, -1, true, true, false);
			game.cover.over = false;
			game.cover.state = 2;
			game.cover.menucount = 0;
		}
		// Clears key state each frame so a held key moves the cursor one step per press.
		Global.resetKeyState();
	}

	public void paint(Graphics g) {
		switch (state) {
		case WOLDMAP:
			drawWoldMap(g);
			break;
		}
	}

	private void drawWoldMap(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		// 背景
		main.getFrame(9).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		int i;
		// Each unlocked stage paints its frame, whose index equals the stage number.
		for (i = 0; i < Global.kaiqiguanka.length; i++) {
			if (Global.kaiqiguanka[i]) {
				main.getFrame(i).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);

			}
		}
		// Repainting the selected stage's frame keeps it on top of the others.
		main.getFrame(woldmapPoint).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		// 指针闪现
		select.playAction(7, -1);
		select.paint(g, collisionAreas[woldmapPoint+6].x + Global.scrWidth / 2,
				collisionAreas[woldmapPoint+6].y + Global.scrHeight / 2);
		miss.playAction(8, -1);
		// The mission marker uses Global.missid the same way, shifted 10 pixels right.
		miss.paint(g, collisionAreas[Global.missid+6].x  + Global.scrWidth / 2+10, collisionAreas[Global.missid+6].y + Global.scrHeight / 2);

		// 显示文字
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(0xFFFFFF);
		g.drawString(mapName[woldmapPoint], Global.scrWidth >> 1, Global.scrHeight / 2 + collisionAreas[12].y + 5,
				Graphics.HCENTER | Graphics.TOP);
		// Clipping to area 13 keeps scrolled lines inside the text box.
		g.setClip(Global.scrWidth / 2 + collisionAreas[13].x, Global.scrHeight / 2 + collisionAreas[13].y, collisionAreas[13].width, collisionAreas[13].height);
		for(i=0;i<len;i++)
		{
			if(len>2)
			{
				// The counter drops once per drawn line, so the 20-frame delay ends sooner for
				// longer texts.
				gundongtime--;
				if(gundongtime<=0)
				{
					// After the delay each drawn line moves the text up by one pixel, until it has
					// risen the full box height.
					if(gundong>-collisionAreas[13].height)
					{
						gundong--;
					}
					else
					{
						// Wrapping resets the offset to a positive value built from the box's x
						// position plus its height.
						gundong=Global.scrWidth / 2 + collisionAreas[13].x+1+collisionAreas[13].height;
					}
					gundongtime=0;
				}
				// Line i is placed 25 pixels below line i-1, shifted by the shared scroll offset.
				g.drawString(Tool.cutString(Global.font, ""+mapinfo[woldmapPoint], collisionAreas[13].width)[i],Global.scrWidth / 2 + collisionAreas[13].x+1, Global.scrHeight / 2 + collisionAreas[13].y + 5+i*25+gundong, 0);
				}
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	public void load(DataInputStream din) throws IOException {
	}

	public void save(DataBase dataBase) {

	}

	public void pointerPressed(int x, int y) {
		if(Global.notifing){//如果notif提示框有显示则不再响应触摸
			return;
		}
		// The index of the touched area selects the action below.
		int num=Tool.dianInKuang(new Point(x, y), collisionAreas);
		switch(num){
		case 14://返回按钮
			game.setCurrSys(game.cover, -1, true, true, false);
			game.cover.over = false;

			game.cover.state = 2;

			game.cover.menucount = 0;
			System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa    ");
			break;
		case 15://确认按钮
			// Confirm is routed through the key handler, so touch and the fire key share one path.
			game.keyPressed(Global.ORG_KEY_FIRE);
			
			break;
		// Touch buttons 16 to 21 map to stages 0, 1, 4, 5, 2 and 3 in that order.
		case 16:
			woldmapPoint = 0;
			len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
			gundong=0;
			gundongtime=20;	
			break;	
		case 17:
			 woldmapPoint = 1;	
			len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
			gundong=0;
			gundongtime=20;
			break;	
		case 18:
			woldmapPoint = 4;
			 len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
				gundong=0;
				gundongtime=20;
			break;	
		case 19:
			woldmapPoint = 5;
			 len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
				gundong=0;
				gundongtime=20;
				 setPoint = 5;
			break;	
		case 20:
			 woldmapPoint = 2;
			len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
			gundong=0;
			gundongtime=20;
			break;	
		case 21:
			woldmapPoint = 3;
			 len =Global.font.stringWidth(mapinfo[woldmapPoint])/240+1;
				gundong=0;
				gundongtime=20;
			break;	
		}

	}

	public void pointerReleased(int x, int y) {
		Global.delkeyS();
	}

	public void pointerDragged(int x, int y) {

	}
}
