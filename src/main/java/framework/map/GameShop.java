/*
 * A shop subsystem that lets the player pick one of four paid features by keys or by touch. logic
 * dispatches on gameShopState. In GAMESHOP, the up and menu-down keys move gameShopPoint within 1
 * to 4, and confirm switches the state to that point unless its SimpleGame.sms_save flag is set.
 * The right command hands control back to game.mm. In states 1 to 4, each logic call passes that
 * code to game.jiFei, and nothing here returns the state to GAMESHOP. Touches map to collision
 * areas of frame 87 of the UI_XNJP sprite, the same frame that is painted as the background.
 */
package framework.map;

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

public class GameShop implements SubSys {
	public static final int GAMESHOP = 0;

	/**
	 * States 1 to 4 equal the gameShopPoint values, so confirm uses the point directly as the new
	 * state and as the sms_save index.
	 */
	public static final int NENGLIANG = 1;

	public static final int BIANSHEN = 2;

	public static final int SHOULEI = 3;

	public static final int DONGZUO = 4;

	public Playerr gameshop;

	public Playerr gamequan;

	public Playerr jingtai;

	public Playerr xuni;

	public int gameShopState = GAMESHOP;

	public int gameShopPoint = 1;

	boolean[] checkbutton = new boolean[6];

	public CollisionArea[] collisionAreasxuni;

	public SimpleGame game;
	public GameShop(SimpleGame game) {
		this.game = game;
		init();
		gameShopState = GAMESHOP;
	}

	@Override
	public void clear() {
	}

	@Override
	public void init() {
		gameshop = new Playerr("/n97/rpg/sprite/UI");
		gamequan = new Playerr("/n97/rpg/sprite/UI");
		jingtai = new Playerr("/n97/rpg/sprite/UI");
		xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
		collisionAreasxuni = xuni.getFrame(87).getCollisionAreas();
	}

	@Override
	public void logic() {
		switch (gameShopState) {
		case GAMESHOP:
			caseGameShop();
			break;
		case NENGLIANG:
			caseGameNengliang();
			break;
		case BIANSHEN:
			caseGameBianShen();
			break;
		case SHOULEI:
			caseGameShouLei();
			break;
		case DONGZUO:
			caseGameDongZuo();
			break;
		default:
		}
	}

	public void caseGameDongZuo() {
		// Each handler passes its own state number to game.jiFei.
		game.jiFei(4);
	}

	public void caseGameShouLei() {
		game.jiFei(3);
	}

	public void caseGameBianShen() {
		game.jiFei(2);
	}

	public void caseGameNengliang() {
		game.jiFei(1);
	}

	public void caseGameShop() {

		// Only one key is acted on per call, checked in this order. The point is clamped rather
		// than wrapped, so pressing down at 4 stays at 4.
		if (Global.RightCmd()) {
			game.setCurrSys(game.mm, -1, true, true, false);
		} else if (Global.GameMenuDown()) {
			gameShopPoint++;
			if (gameShopPoint > 4)
				gameShopPoint = 4;
		} else if (Global.Up()) {
			gameShopPoint--;
			if (gameShopPoint < 1)
				gameShopPoint = 1;
		} else if (Global.Confirm()) {
			// Confirm does nothing on a feature whose sms_save flag is already set.
			if(!SimpleGame.sms_save[gameShopPoint]){
				gameShopState = gameShopPoint;
			}
		}

		Global.delkeyS();
	}

	@Override
	public void paint(Graphics g) {
		drawGameShopback(g);
	}

	
	public void drawGameShopback(Graphics g) {
		// The background frame is drawn centred on the scene.
		xuni.getFrame(87).paintFrame(g, Global.sceneWidth / 2,
				Global.sceneHeight / 2);
		boolean isFull = true;
		for(int i = 2;i < 5;++i){
			if(!SimpleGame.sms_save[i]){
				isFull=false ;
			}
		}
		switch (gameShopPoint) {
		case 1:
			break;
		}
	}

	@Override
	public void load(DataInputStream din) throws IOException {

	}

	@Override
	public void save(DataBase dataBase) {

	}

	/**
	 * Areas are tested in index order and the first hit wins. The handlers call game.jiFei
	 * directly and leave gameShopState as it is.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		// Area 2 does nothing, area 3 returns to game.mm, and area 4 always calls the NENGLIANG
		// handler. Areas 5 and 7 call their handler only while the matching sms_save flag is
		// unset, as the key path does, and show "已经开启" once it is bought.
		if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[2])) {
		} else if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[3])) {
			game.setCurrSys(game.mm, -1, true, true, false);
		} else if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[4])) {
			caseGameNengliang();
		} else if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[5])) {
			if (!SimpleGame.sms_save[2]){
				caseGameBianShen();
			}
			else{
				ScFuncLib.showInfo("已经开启", false);
			}
		} else if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[6])) {
			if (SimpleGame.sms_save[3]){
				caseGameShouLei();
			}
			else{
				ScFuncLib.showInfo("已经开启", false);
			}
			caseGameShouLei();
		} else if (Tool.dianInKuang(new Point(x, y), collisionAreasxuni[7])) {
			if (!SimpleGame.sms_save[4]){
				caseGameDongZuo();
			}
			else{
				ScFuncLib.showInfo("已经开启", false);
			}
		}
	}
	private void checkButton(int id) {

	}

	private void clearCheckButton() {

	}

	@Override
	public void pointerReleased(int x, int y) {
		// Clears the key state when a touch ends, as caseGameShop does on every call.
		Global.delkeyS();
	};

	@Override
	public void pointerDragged(int x, int y) {
	}
}
