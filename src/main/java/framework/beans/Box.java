/*
 * A chest sprite on the map, read from a binary stream, drawn closed or open, and opened by the
 * player to grant items and money. After construction, read fills in its placement and loot table
 * and init builds the animation. open checks the open flag and the type. getItem then rolls each
 * BoxGet entry and the money range, and setBoxState picks the action that paint shows. The move
 * and backFace methods shift it one step at a time, and only when the map reports the tile it
 * lands on as passable.
 */
package framework.beans;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.notifier.BoxNotify;
import framework.notifier.InfoNotify;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Box extends Role {

	/**
	 * Values of type as read from the stream: in open a PAY_ITEM box grants nothing, and a
	 * FREE_MONSTER box grants its items without a notice.
	 */
	public static final byte FREE_ITEM = 0;
	public static final byte PAY_ITEM = 1;
	public static final byte FREE_MONSTER = 2;
	public static final String[] names = {"宝箱",
											"宝箱",
											"宝箱"};
	/**
	 * Also used as the animation action index that paint plays for each state.
	 */
	public static final byte CLOSE = 0;
	public static final byte OPEN = 1;
	public String mapName;
	public int tileX;
	public int tileY;
	public boolean repeatable;
	public BoxGet[] boxGet;
	public boolean isOpen;
	public byte type;
	public int aniNo;
	public int money;
	public int money2;

	public static final String boxStr = 
		"/n97/rpg/sprite/"+Sys.boxSpr;

	/**
	 * One loot entry: item id, chance prob, and the count bounds sum and sum2 passed to
	 * Tool.getRandomIn.
	 */
	class BoxGet {
		public int sum;
		public int sum2;
		public int type;
		public int id;
		public int prob;

		public BoxGet(){}
		public BoxGet(int type, int id, int prob){
			this.type = type;
			this.id = id;
			this.prob = prob;
		}
		/**
		 * Stream order is an int id, then one byte each for type, prob, sum and sum2.
		 */
		public void read(DataInputStream din)throws IOException{
			id = din.readInt();
			type = din.readByte();
			prob = din.readByte();
			sum = din.readByte();
			sum2 = din.readByte();
		}
		public String getItem(){
			String info=null;
			// When Tool.getProb(prob, 100) passes, a count drawn between sum and sum2 is added to
			// Global.itemList[id]; the local sum shadows the field.
			if (Tool.getProb(prob , 100)) {
				int sum = Tool.getRandomIn(this.sum, sum2);
				Global.itemList[id].add(sum);
			}
			return info;
		}
	}

	public Box(int id){
		// type is still 0 here, so name is always names[0]; the id argument is only stored later,
		// by init.
		super(-2, null, null, null);
		name = names[type];
	}

	public void init(int id){
		this.id = id;
				ag = new Playerr(boxStr);
				ag.playAction(0,-1);
		setRect();
	}

	/**
	 * Stream layout: UTF map name, byte type, int tileX and tileY, boolean repeatable, a byte
	 * entry count followed by that many BoxGet records, then int money and money2.
	 */
	public void read(DataInputStream din)throws IOException{
		mapName = din.readUTF();
		type = din.readByte();
		tileX = din.readInt();
		tileY = din.readInt();
		repeatable = din.readBoolean();
		int sum = din.readByte();
		boxGet = new BoxGet[sum];
		for (int i = 0; i < sum; i++) {
			BoxGet bg = new BoxGet();
			bg.read(din);
			boxGet[i] = bg;
		}
		money = din.readInt();
		money2 = din.readInt();
	}

	public void setBoxState(boolean isOpen){
		this.isOpen = isOpen;
		if(isOpen){
			aniNo = OPEN;
		}else{
			aniNo = CLOSE;
		}
	}

	/**
	 * An open box only shows a notice with duration 1500. A PAY_ITEM box only logs, so isOpen
	 * stays false. Any other type goes through getItem, which marks the box open.
	 */
	public void open(){
		if(isOpen){
			Global.notify.addElement(
				new InfoNotify("D箱子是开着的", 1500, true));
			Global.resetKeyState();
		}else{
			if (type == PAY_ITEM) {
				if(Sys.ENABLE_LOG)System.out.println("收费");
			}else{
				getItem();
			}
			Global.resetKeyState();
		}
	}

	public void getItem(){
		if (type != FREE_MONSTER) {
			Vector names = new Vector();
			Vector sums = new Vector();
			for (int i = 0; i < boxGet.length; i++) {
				String temp = boxGet[i].getItem();
				if (temp != null) {
					names.addElement(temp);
					sums.addElement(new Integer(boxGet[i].sum));
				}
			}
			// Money is drawn between money and money2 and added only when it is nonzero, so a 0 to
			// 0 range adds no money line to the notice.
			int moneySum = Tool.getRandomIn(money, money2);
			if (moneySum != 0) {
				names.addElement("金钱");
				Global.money += moneySum;
				sums.addElement(new Integer(moneySum));
			}
			// names and sums are parallel vectors, so index i of each describes the same reward.
			Global.notify.addElement(
				new BoxNotify(names, sums, 5000, true));
			
		}else{
			for (int i = 0; i < boxGet.length; i++) {
				boxGet[i].getItem();
			}
		}
		// Both branches end with the box open, whatever repeatable holds.
		setBoxState(true);
	}

	@Override
	public void paint(Graphics g, int offx, int offy){
				// The debug square starts 2 pixels above and left of the tile and is tileWH + 4
				// wide, leaving a 2 pixel margin on every side.
				if(Sys.DEBUG_ON){
					g.setColor(0xff00ff00);
					g.fillRect(tileX*PMap.tileWH-offx-2, tileY*PMap.tileWH-offy-2, 
									PMap.tileWH+4,PMap.tileWH+4);
		}

		if(isVisible()){
					// The action is set from aniNo on every frame, so setBoxState shows on the
					// next paint; the sprite is anchored at its bottom y.
					ag.playAction(aniNo,-1);
			ag.paint(g,x-offx, getBottomY()-offy);
		}
	}

	@Override
	public void playAniState(PMap map){}
	@Override
	public void move(PMap map){}
	/**
	 * Passability is tested on the tile under the bottom edge after the step, with the x column
	 * unchanged. Direction codes here are 0 down, 1 up, 2 left and 3 right.
	 */
	public void moveDown(PMap map, int distance){
		clearWayPoint();
		direct = 0;
		int xtile = x / PMap.tileWH;
		int ytile = (getBottomY() + distance) / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			y += distance;
	}

	public void moveUp(PMap map, int distance){
		clearWayPoint();
		direct = 1;
		int xtile = x / PMap.tileWH;
		int ytile = (getBottomY() - distance) / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			y -= distance;
	}

	@Override
	public void moveRight(PMap map, int distance){
		clearWayPoint();
		direct = 3;
		int xtile = (x + distance) / PMap.tileWH;
		int ytile = getBottomY() / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			x += distance;
	}

	@Override
	public void moveLeft(PMap map, int distance){
		clearWayPoint();
		direct = 2;
		int xtile = (x - distance) / PMap.tileWH;
		int ytile = getBottomY() / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			x -= distance;
	}
	/**
	 * The backFace methods keep the named facing but step the opposite way; backFaceDown faces 0,
	 * as moveDown does, yet moves up. Only this one asks the map to reset its offset, and only
	 * while this box is the focused NPC.
	 */
	public void backFaceDown(PMap map, int distance){
		clearWayPoint();
		direct = 0;
		int xtile = x / PMap.tileWH;
		int ytile = (getBottomY() - distance) / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			y -= distance;
		if(Global.focusNpc == id){
			map.needResetOffset=true;
		}
	}
	public void backFaceUp(PMap map, int distance){
		clearWayPoint();
		direct = 1;
		int xtile = x / PMap.tileWH;
		int ytile = (getBottomY() + distance) / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			y += distance;
	}
	public void backFaceRight(PMap map, int distance){
		clearWayPoint();
		direct = 3;
		int xtile = (x - distance) / PMap.tileWH;
		int ytile = getBottomY() / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			x -= distance;
	}
	public void backFaceLeft(PMap map, int distance){
		clearWayPoint();
		direct = 2;
		int xtile = (x + distance) / PMap.tileWH;
		int ytile = getBottomY() / PMap.tileWH;
		if (map.getPassable(xtile, ytile))
			x += distance;
	}

}
