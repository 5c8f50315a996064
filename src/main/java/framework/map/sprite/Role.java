/*
 * Map sprite that loads its animation by NPC id, paints it and moves it on the tile map. Each
 * tick, move() spends the pending moveX/moveY pixel offsets at most getSpeed() per axis, re-sorts
 * draw order on vertical steps, and records a short trail that a following role reads. autoMove()
 * fills those offsets according to moveStyle: walking a tile path, approaching or fleeing a
 * target, patrolling near a base point, or trailing another role. Path waypoints are ints packed
 * as x tile in the low 16 bits and y tile in the high 16 bits. Roles are chained through pre/next
 * in the map's role list, and the role whose id equals Global.focusNpc makes the map recompute its
 * view offset whenever it moves.
 */
package framework.map.sprite;

import Actor.AHero;
import Actor.DongZuoXinXi;
import Actor.attack.AttackState;

import framework.Global;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.beans.Box;
import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.util.Painter;
import framework.util.Rectangle;
import framework.util.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Role extends Block implements RoleType, IntelligentMove,
		Direction {

	public static boolean s_gameMode = false;

	public static boolean s_onlyAttack2 = false;

	public boolean isjitui = false;

	private PMap map;

	public String name;

	public int type = 2;

	public short countnum[] = new short[10];// 记录计数

	public int movement[] = new int[2];

	/* NPC播放状态动画 */
	public Playerr stateAg;

	/* NPC播放表情动画 */
	public Playerr emoAg;

	public Playerr ag;

	public boolean showEmo;

	// 表情ID
	public static final int QUES = 0;

	public static final int TANHAO = 1;

	public static final int LOVE = 3;

	public static final int ANGRY = 2;

	public static final int DOTDOT = 4;

	public static final int HAPPY = 5;

	public static final int HAN = 6;

	public static final int CRY = 7;

	/** 任务图标id */
	public static final int TODO = 1;

	public static final int DONE = 2;

	public int emo;

	public static final int EXT_TODO = 3;

	public static final int EXT_DONE = 4;

	/**
	 * Collision half-extents: getCollideX/getCollideY return them negated for LEFT and UP and
	 * positive otherwise.
	 */
	protected int areaX = 4, areaY = 4;

	private boolean collidable = true;

	/**
	 * Step sizes in pixels, indexed by AHero.WeaponId; getSpeed uses this table for every role
	 * whose type is not 3.
	 */
	private int[] speed = { 10, 10, 10 };

	/**
	 * Second speed table, read only by getSpeed1 with the same weapon index.
	 */
	private int[] speed1 = { 10, 8, 7 };

	public int randomProb = 10;

	public int groundy;

	/** 该变量标记地图角色块之间水平碰撞检测范围 */
	private int collideArea = 4;

	/** 该变量标记地图角色块跑动的步伐数 */
	protected int moveArea = 32;

	// NPC开始运动时的坐标
	protected int baseX, baseY;

	/**
	 * Links in map.roleList; firePressed walks from roleList.start along next until null.
	 */
	public Role pre, next;

	public Entity entity;

	/** 寻路模式: 0被动, 1靠近玩家, 2远离玩家, 3随机走动, 4跟随, 5怪物 */
	private int moveStyle;

	/**
	 * setDirect only changes this while its current value is below 4.
	 */
	public int direct = RIGHT;

	/** 标志该角色是否已经被跟随 */
	public boolean targeted;

	/**
	 * 保留被该NPC跟随的NPC的轨迹
	 */
	public Vector lastLocX, lastLocY;

	/** 触发该NPC移动的NPC */
	public Role target;

	/** 每次移动的步长 */
	public int oneMove;

	/**
	 * True when move() stepped on either axis during the current tick.
	 */
	public boolean roleMoved;

	/**
	 * Action id saved by playActionForce and replayed by resetAction.
	 */
	private int lastAction;

	public boolean playActionForce;

	/**
	 * True while movement is still left after a step; styles 0 to 3 in autoMove plan a new move
	 * only when this is false.
	 */
	protected boolean isMoving;

	/** 当前所在格子 */
	public int xTile, yTile;

	/** 所在格子是否发生变化 */
	public boolean notifyChangedTile = true;

	public int chuanIndex;

	public boolean cansiFlag = false;

	public boolean dazheleFlag;

	public boolean zhenpingFlag;

	public boolean shanpingFlag;

	public boolean daduanFlag;

	public boolean suduxianFlag;
	public boolean tingdunFlag;
	
	
	/**
	 * setTarget runs before id is assigned and init() runs last. init loads animation data only
	 * for ids above -1, so id -2 roles such as boxes get no animation here.
	 */
	public Role( int id, Role target,Entity entity,PMap map) {
		setTarget(target);
		this.entity = entity;
		this.map = map;
		this.id = id;
		init();
	}

	/**
	 * Facing RIGHT draws the body mirrored, and only that branch paints the status overlay and the
	 * debug path. Both branches paint the emotion bubble above the sprite at getBottomY() -
	 * height.
	 */
	@Override
	public void paint(Graphics g, int offx, int offy) {

		if (direct == Direction.RIGHT) {
			if (isVisible()) {
				drawBodyFlipX(g, offx, offy);
				if (Sys.DEBUG_ON) {
					g.setColor(-16711936);
					g.fillRect(xTile * PMap.tileWH - offx - 2, yTile
							* PMap.tileWH - offy - 2, PMap.tileWH + 4,
							PMap.tileWH + 4);
				}

				// Status 0 means no overlay; status n plays action n - 1 of the task-icon
				// animation, looped.
				if (status != 0) {
					if (stateAg == null)
						stateAg = new Playerr("/n97/rpg/sprite/"
								+ Sys.roleTask);
					stateAg.playAction(status - 1, -1);
					stateAg.paint(g, x - offx, getBottomY() - offy - height);
				}

				if (showEmo) {
					if (emoAg == null) {
						emoAg = new Playerr("/n97/rpg/sprite/"
								+ Sys.roleEmo);
					}
					emoAg.playAction(emo, 1);
					emoAg.paint(g, x - offx, getBottomY() - offy - height);
					// The finished bubble animation is released, so the next showEmo call loads it
					// again.
					if (emoAg.isEnd()) {
						showEmo = false;
						emoAg.clear();
						emoAg = null;
					}
				}

				/* 寻路探测用 */
				if (Sys.DEBUG_ON) {
					// Debug only: each waypoint is decoded to its tile centre, and consecutive
					// centres are joined with red lines.
					if (path != null) {
						g.setColor(-65536);
						for (int i = 0; i < path.length - 1; ++i) {
							int nextx = (path[i] & 0xffff) * PMap.tileWH
									+ (PMap.tileWH >> 1);
							int nexty = (path[i] >>> 16) * PMap.tileWH
									+ (PMap.tileWH >> 1);
							int nnextx = (path[i + 1] & 0xffff) * PMap.tileWH
									+ (PMap.tileWH >> 1);
							int nnexty = (path[i + 1] >>> 16) * PMap.tileWH
									+ (PMap.tileWH >> 1);
							g.drawLine(nextx - offx, nexty - offy, nnextx
									- offx, nnexty - offy);
						}
					}

				}
			}
		} else {

			if (isVisible()) {

				drawBody(g, offx, offy);

				// Debug tile marker, drawn without the 2-pixel margin that the RIGHT branch adds.
				if (Sys.DEBUG_ON) {
					g.setColor(-16711936);
					g.fillRect(xTile * PMap.tileWH - offx, yTile
							* PMap.tileWH - offy, PMap.tileWH, PMap.tileWH);
				}

				if (showEmo) {
					if (emoAg == null) {
						emoAg = new Playerr("/n97/rpg/sprite/"
								+ Sys.roleEmo);
					}
					emoAg.playAction(emo, 1);
					emoAg.paint(g, x - offx, getBottomY() - offy - height);
					if (emoAg.isEnd()) {
						showEmo = false;
						emoAg.clear();
						emoAg = null;
					}
				}
			}

		}
	}

	public void drawBody(Graphics g, int offx, int offy) {

		ag.paint(g, x - offx, getBottomY() - offy);

	}

	public void drawBodyFlipX(Graphics g, int offx, int offy) {

		ag.paintFlipX(g, x - offx, getBottomY() - offy);

	}

	/**
	 * emo is used directly as the action id of the emotion animation, one of QUES through CRY.
	 */
	public void showEmo(int emo) {
		showEmo = true;
		this.emo = emo;
	}

	/**
	 * Returns true after opening the first box in list order that this role faces or stands on. A
	 * role with id -2 is cast to Box, so only Box instances may carry that id.
	 */
	public boolean firePressed(PMap map) {
		Role role = map.roleList.start;
		while (role != null) {
			if (role.id == -2 && towards(role)) {
				if (Sys.ENABLE_LOG)
					System.out.println("towards box");
				Box box = (Box) role;
				box.open();
				return true;
			}
			role = role.next;
		}
		return false;
	}

	/**
	 * Reloads the animation if clear() released it, then keeps the current action looping.
	 */
	public void playAniState(PMap map) {
		if (ag == null) {
			init();
		}
		ag.playAction(ag.currActionId, -1);
	}

	public boolean couldSetDirect() {
		return direct < 4;
	}

	/**
	 * Bottom edge used for tile lookups and for painting; depth comes from the superclass.
	 */
	@Override
	public int getBottomY() {
		return y + depth;
	}

	public int getCollideX(int direct) {
		return (direct == LEFT) ? (-areaX) : areaX;
	}

	public int getCollideY(int direct) {
		return (direct == UP) ? (-areaY) : areaY;
	}

	/**
	 * Each axis advances by at most getSpeed() per call. For example, moveX 25 at speed 10 moves
	 * 10, 10 and then 5 over three ticks. If extraMove returns true, stepping is skipped, but the
	 * animation, tile and delayLogic updates still run.
	 */
	public void move(PMap map) {
		if (!extraMove(map)) {
			isMoving = false;
			roleMoved = false;
			if (moveX > 0) {
				int step = Math.min(getSpeed(), moveX);
				x += step;
				moveX -= step;
				roleMoved = true;
			} else if (moveX < 0) {
				int step = Math.min(getSpeed(), -moveX);
				x -= step;
				moveX += step;
				roleMoved = true;
			}
			if (moveY > 0) {
				int step = Math.min(getSpeed(), moveY);
				y += step;
				// A vertical step changes draw order; the flag tells sortSpr whether the role
				// moved down (true) or up (false).
				map.sortSpr(this, true);
				moveY -= step;
				roleMoved = true;
			} else if (moveY < 0) {
				int step = Math.min(getSpeed(), -moveY);
				y -= step;
				map.sortSpr(this, false);
				moveY += step;
				roleMoved = true;
			}
			// isMoving stays true only while some movement remains after this tick's step.
			if (moveX != 0 || moveY != 0)
				isMoving = true;
			if (roleMoved) {
				if (targeted) {
					lastLocX.addElement(new Integer(x));
					lastLocY.addElement(new Integer(y));
					// Drops the oldest trail point so the follower stays roughly one tile behind.
					if (lastLocX.size() > (PMap.tileWH / getSpeed())) {
						lastLocX.removeElementAt(0);
						lastLocY.removeElementAt(0);
					}
				}
				if (Global.focusNpc == id) {
					map.needResetOffset = true;
				}
				
			}
		}
		playAniState(map);
		updateTile();
		delayLogic();
	}

	/**
	 * Requires facing the role and a straight-line pixel distance under 32.
	 */
	public boolean closeTo(Role role) {
		return faceTo(role) && getDistance(role) < 32;
	}

	/** 判断自己是否面向某角色 */
	public boolean faceTo(Role role) {
		switch (direct) {
		case DOWN:
			if (role.y > y)
				return true;
			break;
		case UP:
			if (role.y < y)
				return true;
			break;
		case LEFT:
			if (role.x < x)
				return true;
			break;
		case RIGHT:
			if (role.x > x)
				return true;
			break;
		}
		return false;
	}

	/** 判断自己面向某目标角色块 */
	public boolean towards(Role role) {
		boolean success = false;
		if (!role.equals(this)) {
			int targetXTile = role.xTile;
			int targetYTile = role.yTile;
			if (towards(targetXTile, targetYTile) || (role.xTile == xTile
					&& role.yTile == yTile)) {
				success = true;
				return success;
			}
		}
		return success;

	}

	/**
	 * Moves the given tile one step back against the facing and compares it with the own tile. For
	 * example, facing RIGHT at (3,5) with a target at (4,5), the shifted tile is (3,5), which
	 * matches.
	 */
	public boolean towards(int xTile, int yTile) {
		if (direct == UP) {
			yTile += 1;
		} else if (direct == DOWN) {
			yTile -= 1;
		} else if (direct == LEFT) {
			xTile += 1;
		} else if (direct == RIGHT) {
			xTile -= 1;
		}
		return !((this.xTile != xTile) || (this.yTile != yTile));
	}

	/**
	 * Draws the name centred near the top of the screen in a box 10 pixels wider than the text;
	 * anchor 17 is TOP | HCENTER.
	 */
	public void drawName(Graphics g) {
		Painter.drawRoundBox(g,
				(Global.scrWidth - Global.font.stringWidth(name) >> 1) - 5,
				Global.fontHeight, Global.font.stringWidth(name) + 10,
				Global.fontHeight + 10, 8046847, 1148086);
		g.setColor(-1);
		Painter.drawString(g, name, Global.scrWidth >> 1, Global.fontHeight + 5,
				17);
	}

	/**
	 * Name, animation and size are taken from Global.npcList[id]; width and height come from
	 * rectangle 0 of the animation.
	 */
	public void init() {
		if (id > -1) {
			/* 根据文件名,载入NPC */
			name = Global.npcList[id].name;
			ag = new Playerr(ag, "/n97/rpg/sprite/"
					+ Global.npcList[id].aniFile);
			playAniState(map);
			setRect();
		}
	}

	public void setRect() {
		Rectangle rect = ag.getRectangle(0);
		width = rect.width;
		height = rect.height;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	/**
	 * A hidden role never collides, whatever its flag says.
	 */
	public boolean collidable() {
		return isVisible() && collidable;
	}

	/**
	 * Empties the follower trail and pending movement but keeps path and pIndex, unlike
	 * clearWayPoint.
	 */
	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
		moveY = 0;
		moveX = 0;
	}

	@Override
	public void clear() {
		if (stateAg != null) {
			stateAg.clear();
			stateAg = null;
		}
		if (emoAg != null) {
			emoAg.clear();
			emoAg = null;
		}
		if (ag != null) {
			ag.clear();
			ag = null;
		}
	}

	@Override
	public void reload() {
		init();
	}

	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}

	/**
	 * Euclidean pixel distance between the two x,y points, via Tool.sqrt.
	 */
	public int getDistance(Role t) {
		return Tool.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
	}

	/**
	 * True if any of the four tiles next to this role is passable for the walker; moveCloser uses
	 * it to skip targets that cannot be reached.
	 */
	public boolean touchable(Role walker, PMap map) {
		return map.canPass(walker, xTile - 1, yTile)
				|| map.canPass(walker, xTile + 1, yTile)
				|| map.canPass(walker, xTile, yTile - 1)
				|| map.canPass(walker, xTile, yTile + 1);
	}

	/**
	 * Type 3 roles take their step from the enemy table indexed by getEnemyId(), which is the role
	 * id; all others use the hero's current weapon slot.
	 */
	public int getSpeed() {
		return type == 3
				? AttackState.enemy_step[getEnemyId()]
						: speed[AHero.WeaponId];
	}

	public int getSpeed1() {
		return type == 3
				? AttackState.enemy_step[getEnemyId()]
						: speed1[AHero.WeaponId];
	}

	public int getEnemyId() {
		return id;
	}
	
	/**
	 * Writes only the slot for the current weapon; setMoveStyle copies this slot into oneMove.
	 */
	public void setSpeed(int speed) {
		this.speed[AHero.WeaponId] = speed;
	}

	/**
	 * 跟随模式时,设置跟随对象(PLAY或者NPC)
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (target != null && moveStyle == 4) {
			target.lastLocX = new Vector();
			target.lastLocY = new Vector();
			target.targeted = true;
		}
	}

	/**
	 * Asks the entity for a path to x,y; the returned array is not kept here.
	 */
	public void walkTo(int x, int y) {
		entity.request(this, x, y);
	}

	/**
	 * Moves the superclass temp_x toward end_x by step, rightward when facing RIGHT and leftward
	 * otherwise. On reaching end_x it clamps and clears Global.isAutomove; x always mirrors
	 * temp_x.
	 */
	public void walk(int end_x, int step) {
		if (direct == RIGHT) {
			temp_x = temp_x + step;
			if (temp_x >= end_x) {
				temp_x = end_x;
				Global.isAutomove=false;
			}
			x = temp_x;
		} else {
			temp_x = temp_x - step;
			if (temp_x <= end_x) {
				temp_x = end_x;
				Global.isAutomove=false;
			}
			x = temp_x;
		}
	}

	protected void clearWayPoint() {
		moveX = 0;
		moveY = 0;
		path = null;
		pIndex = 0;
	}

	/**
	 * Style 1 sees 8 tiles and style 2 one tile; style 4 leaves oneMove unchanged. The patrol base
	 * is reset to the current position.
	 */
	public void setMoveStyle(int moveStyle) {
		clearWayPoint();
		this.moveStyle = moveStyle;
		switch (moveStyle) {
		case 0:
			oneMove = speed[AHero.WeaponId];
			break;
		case 1:
			oneMove = PMap.tileWH;
			closeupEyeSight = PMap.tileWH * 8;
			break;
		case 2:
			oneMove = PMap.tileWH;
			goawayEyeSight = PMap.tileWH;
			break;
		case 3:
			oneMove = speed[AHero.WeaponId];
			break;
		case 5:
			oneMove = PMap.tileWH;
			break;
		}
		setBaseLoc(x, y);
	}

	protected int getMoveStyle() {
		return moveStyle;
	}

	private void setBaseLoc(int x, int y) {
		baseX = x;
		baseY = y;
	}

	/**
	 * After a teleport, the trail holds only the new point, so a follower heads straight there,
	 * and the patrol base is re-centred.
	 */
	@Override
	public void setLocation(int x, int y) {
		super.setLocation(x, y);
		updateTile();
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(new Integer(x));
			lastLocY.addElement(new Integer(y));
		}
		setBaseLoc(x, y);
	}

	/**
	 * Integer division maps pixels to tiles, so notifyChangedTile is true only on the tick the
	 * tile actually changes.
	 */
	protected void updateTile() {
		int xtile = x / PMap.tileWH;
		int ytile = y / PMap.tileWH;
		if (xTile == xtile && yTile == ytile) {
			notifyChangedTile = false;
		} else {
			notifyChangedTile = true;
			xTile = xtile;
			yTile = ytile;

		}
	}

	/** 根据地图上下移动NPC以达到上下平行移动 */
	public void Upmove(PMap map) {
		int xtile, ytile, xadd, yadd;
		xtile = x / PMap.tileWH;
		ytile = getBottomY() / PMap.tileWH;
		xadd = x % PMap.tileWH;
		yadd = getBottomY() % PMap.tileWH;
		if (ytile > 0)
			if (yadd - oneMove < 0) {
				if (map.canPass(this, xtile, ytile - 1))
					moveY -= oneMove;
				else {
					if (xadd < PMap.tileWH >> 1 && xtile > 0
							&& map.canPass(this, xtile - 1, ytile - 1))
						moveX -= oneMove;
					else if (xadd > PMap.tileWH >> 1
							&& xtile < map.tileXSum - 1
							&& map.canPass(this, xtile + 1, ytile - 1))
						moveX += oneMove;
				}
			} else
				moveY -= oneMove;
	}

	/**
	 * Signed look-ahead for horizontal steps; any other direction gives 0.
	 */
	private int getAheadDistance(int dir) {

		int distance = 0;
		switch (dir) {
		case RIGHT:
			distance = oneMove + collideArea;
			break;

		case LEFT:
			distance = -oneMove - collideArea;
			break;
		}
		return distance;
	}

	/**
	 * The first call only turns the role; later calls add oneMove. When the step would cross into
	 * the left tile, the tile at (xtile - 1, ytile + 1) must be passable.
	 */
	public void moveLeft(PMap map, boolean slide) {

		if (direct != LEFT) {
			direct = LEFT;
		} else {
			int ytile, xtile;
			int xadd;
			xtile = x / PMap.tileWH;
			ytile = getBottomY() / PMap.tileWH;

			xadd = x % PMap.tileWH;
			if (xtile > -1) {
				if (getAheadDistance(LEFT) + xadd < 0) {
					if (map.canPass(this, xtile - 1, ytile + 1))
						moveX -= oneMove;
				} else {
					if (xtile > 0)
						moveX -= oneMove;
				}

			}
		}
	}

	/**
	 * Same turn-then-step rule as moveLeft. Crossing the right tile edge requires (xtile + 1,
	 * ytile + 1) to be passable.
	 */
	public void moveRight(PMap map, boolean slide) {

		if (direct != RIGHT) {
			direct = RIGHT;
		} else {
			int ytile, xtile;
			int xadd;
			xtile = x / PMap.tileWH;
			ytile = getBottomY() / PMap.tileWH;

			xadd = x % PMap.tileWH;
			if (xtile < map.getColumns()) {
				if (getAheadDistance(RIGHT) + xadd >= (PMap.tileWH)) {
					if (map.canPass(this, xtile + 1, ytile + 1))
						moveX += oneMove;

				} else {
					moveX += oneMove;
				}

			}

		}
	}

	// 按距离移动,遇到不可通过的格子时停止
	public void moveRight(PMap map, int distance) {

		direct = RIGHT;
		int speed = getSpeed();
		int ytile, xtile;

		if (distance > 0) {
			while (distance >= speed) {
				xtile = (x + speed) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x += speed;
					distance -= speed;
				} else {
					break;
				}
			}
			if (distance > 0) {
				xtile = (x + distance) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x += distance;
				}
			}
			isjitui = false;
		} else if (distance < 0) {
			while (distance <= -speed) {
				xtile = (x - speed) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x -= speed;
					distance += speed;
				} else {
					break;
				}
			}
			if (distance < 0) {
				xtile = (x + distance) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x += distance;
				}
			}
			isjitui = false;
		}

		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Mirror of moveRight(map, distance): a positive distance moves left and a negative one moves
	 * right, with direct always LEFT.
	 */
	public void moveLeft(PMap map, int distance) {
		direct = LEFT;
		int speed = getSpeed();
		int ytile, xtile;

		if (distance > 0) {
			while (distance >= speed) {
				xtile = (x - speed) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x -= speed;
					distance -= speed;
				} else {
					break;
				}
			}
			if (distance > 0) {
				xtile = (x - distance) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x -= distance;
				}
			}
			isjitui = false;
		} else if (distance < 0) {
			while (distance <= -speed) {
				xtile = (x + speed) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x += speed;
					distance += speed;
				} else {
					break;
				}
			}
			if (distance < 0) {
				xtile = (x - distance) / PMap.tileWH;
				ytile = getBottomY() / PMap.tileWH;
				if (map.getPassableEnemy(xtile, ytile)) {
					x -= distance;
				}
			}
			isjitui = false;
		}

		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * For every collision box of the current frame with the given type, the box is offset by
	 * xadd/yadd from x and the bottom y. Every tile it overlaps, edges included, must be passable,
	 * otherwise the result is false.
	 */
	public boolean isCanPass(int actType, int xadd, int yadd) {
		// 获得当前帧的碰撞网格
		CollisionArea[] ca = ag.getCurrFrame().getCollisionAreas();
		for (int i = 0; i < ca.length; i++) {
			CollisionArea c = ca[i];
			if (c.type == actType) {
				int x1, y1, x2, y2;
				int xtile1, xtile2, ytile1, ytile2;
				x1 = this.x + c.x + xadd;
				y1 = this.getBottomY() + c.y + yadd;
				x2 = x1 + c.width;
				y2 = y1 + c.height;
				xtile1 = x1 / PMap.tileWH;
				ytile1 = y1 / PMap.tileWH;
				xtile2 = x2 / PMap.tileWH;
				ytile2 = y2 / PMap.tileWH;
				for (int j = ytile1; j <= ytile2; j++) {
					for (int k = xtile1; k <= xtile2; k++) {
						if (!map.canPass(this, k, j)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Styles 4 and 5 act on every call, and the others only when idle; moveStyle 3 walks any
	 * remaining path before falling back to moveRandom.
	 */
	@Override
	public void autoMove(PMap map) {
		switch (moveStyle) {
		case 0:
			if (!isMoving && path != null && pIndex < path.length) {
				moveByPath(map);
			}
			break;
		case 1:
			if (!isMoving)
				moveCloser(map);
			break;
		case 2:
			if (!isMoving)
				moveAway(map);
			break;
		case 3:
			if (!isMoving) {
				if (path != null && pIndex < path.length)
					moveByPath(map);
				else
					moveRandom(map);
			}
			break;
		case 5:
			moveMonster(map);
			break;
		case 4:
			follow(map);
			break;
		}
	}

	/**
	 * 怪物随机移动
	 */
	protected void moveMonster(PMap map) {
		direct = Tool.getRandom() % 4;
		switch (direct) {
		case LEFT:
			if (baseX - x < moveArea)
				moveLeft(map,true);
			break;
		case RIGHT:
			if (x - baseX < moveArea)
				moveRight(map,true);
			break;
		case UP:
		case DOWN:
		}
	}

	public boolean inPath() {
		return path != null && pIndex < path.length;
	}

	/**
	 * A square window of closeupEyeSight around the target, not a circle; target must be set.
	 */
	public boolean inEyesight() {
		return Math.abs(x - target.x) < closeupEyeSight
				&& Math.abs(y - target.y) < closeupEyeSight;
	}

	/**
	 * Replans when the target changed tile or the path ran out. It requests paths to each passable
	 * neighbour of the target's tile and keeps the shortest. If none is found, path stays null and
	 * the role patrols instead.
	 */
	private void moveCloser(PMap map) {
		if (inEyesight() && target.touchable(this, map)) {
			if (target.notifyChangedTile || !inPath()) {
				int baseX = target.x / PMap.tileWH;
				int baseY = target.y / PMap.tileWH;
				int[][] paths = new int[4][];
				int index = 0;
				int[] p = null;
				if (map.canPass(this, baseX - 1, baseY)) {
					p = entity.request(this, target.x
							- PMap.tileWH, target.y);
					if (p != null) {
						paths[index++] = p;
					}
				}
				if (map.canPass(this, baseX, baseY - 1)) {
					p = entity.request(this, target.x,
							target.y - PMap.tileWH);
					if (p != null)
						paths[index++] = p;
				}
				if (map.canPass(this, baseX + 1, baseY)) {
					p = entity.request(this, target.x
							+ PMap.tileWH, target.y);
					if (p != null)
						paths[index++] = p;
				}
				if (map.canPass(this, baseX, baseY + 1)) {
					p = entity.request(this, target.x,
							target.y + PMap.tileWH);
					if (p != null)
						paths[index++] = p;
				}

				int[] pMin = paths[0];
				for (int i = 1; i < index; ++i) {
					if (paths[i].length < pMin.length)
						pMin = paths[i];
				}
				path = pMin;
				pIndex = 0;
			}
			if (path == null) {
				moveMonster(map);
			} else if (pIndex < path.length) {
				moveByPath(map);
			}
		} else {
			clearWayPoint();
			moveMonster(map);
		}
	}

	/**
	 * 沿着路径点数组移动<br>
	 * 注意：路径点低16位为x格坐标，高16位为y格坐标
	 */
	private void moveByPath(PMap map) {
		int nextx = (path[pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
		int nexty = (path[pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
		if (!map.canPass(this, (x + moveX) / PMap.tileWH, (y + moveY)
				/ PMap.tileWH)) {
			clearWayPoint();
		} else {
			isMoving = true;
			moveX = nextx - x;
			moveY = nexty - y;
			pIndex++;
		}
	}

	/**
	 * 跟随功能，主要用于主角的行走跟随
	 */
	private void follow(PMap map) {
		if (target.lastLocX != null
				&& target.lastLocX.size() != 0) {
			moveX = ((Integer) target.lastLocX.firstElement())
					.intValue()
					- x;
			moveY = ((Integer) target.lastLocY.firstElement())
					.intValue()
					- y;
			if (moveX > 0) {
				setDirect(RIGHT);
			} else if (moveX < 0) {
				setDirect(LEFT);
			} else if (moveY > 0) {
				setDirect(DOWN);
			} else if (moveY < 0) {
				setDirect(UP);
			}
		}
	}

	private void moveRandom(PMap map) {
	}

	/** 逃避功能只在距离小于某个值时才触发逃避机制 */
	private void moveAway(PMap map) {
		if (Math.abs(x - target.x) <= goawayEyeSight
				&& Math.abs(y - target.y) <= goawayEyeSight) {
			switch (target.getDirect()) {
			case LEFT:
				moveLeft(map,true);
				break;
			case RIGHT:
				moveRight(map,true);
				break;
			case UP:
			case DOWN:
			}
		} else
			moveRandom(map);
	}

	public void setDirect(int dir) {
		if (couldSetDirect())
			direct = dir;
	}

	/**
	 * 强制播放动作
	 * 
	 * @param action
	 *            所播放的动作
	 */
	public void playActionForce(int action, int time) {
		lastAction = ag.currActionId;
		playActionForce = true;
		ag.playAction(action, time);
	}

	public void resetAction() {
		playActionForce = false;
		ag.playAction(lastAction, -1);
	}

	/**
	 * 强制播放动作时不改变方向
	 */
	public void setDirForce(int dir) {
		if (!playActionForce) {
			setDirect(dir);
		}
	}

	/**
	 * Restarts action 1 from frame 0, looped.
	 */
	public void setCurrAction() {
		ag.currActionId = 1;
		ag.currentFrameID = 0;
		ag.playAction(ag.currActionId, -1);
	}

	public int getDirect() {
		return direct;
	}

	/**
	 * Returns 1 when direct is none of the four directions.
	 */
	public int getOppoDirect() {
		int direct = 1;
		switch (this.direct) {
		case DOWN:
			direct = UP;
			break;
		case LEFT:
			direct = RIGHT;
			break;
		case RIGHT:
			direct = LEFT;
			break;
		case UP:
			direct = DOWN;
			break;
		}
		return direct;
	}

	/**
	 * Treats x as the left edge and y as the bottom edge, so the sprite spans x..x+width and
	 * y-height..y.
	 */
	public boolean roleInScreen(int viewX, int viewY, int scrWidth, int scrHeight) {
		return x + width >= viewX && x <= viewX + scrWidth && y >= viewY
				&& y - height <= viewY + scrHeight;
	}

	/* 角色特有的操作 */
	public boolean extraMove(PMap map) {
		return false;
	}

	public DongZuoXinXi[][] dongzuoData;

	public DongZuoXinXi nowXinXi;

	/**
	 * Pending pixel offsets, consumed by move() at most getSpeed() per tick.
	 */
	public int moveX;

	public int moveY;

	/**
	 * Index into path of the next waypoint; the path is finished once it reaches path.length.
	 */
	public int pIndex;

	public int[] path;

	/**
	 * Nonzero values select the status overlay action status - 1 in paint.
	 */
	public int status;

	public int state;

	public int closeupEyeSight;

	public int goawayEyeSight;

	public int aidavx, aidavy;

	public int aidavx1000, aidavy1000;

	public void hit(PMap map) {

	}

	public void delayLogic() {

	}

	public void ji(int hitvx) {
	}

	public int aidavx1000shuai;

	public int aidavy1000shuai;

	public boolean aidaFlag;

	public void aida(int hitvx, int hitvy, Role wu) {

	}

	public void setCansiFlag(boolean cansiFlag) {
		this.cansiFlag = cansiFlag;
	}

	public String scriptNameString="C1S1";
	
	public boolean noaida() {
		return false;
	}
	
	public int aidatangdelay = 0;
	
	public int aidafeiaction = 0;

	public void aidafei(int hitvx) {
	}

	public void nextLianJi() {
	}

	public int jingtoujuli = 50;

	public void changeAG() {

	}

	public int lianjiAction;

	public boolean canJi() {
		return false;
	}

	public int lianjiIndex;

	public int lianjiTotal;
}
