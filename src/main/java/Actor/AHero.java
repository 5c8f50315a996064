/*
 * Models the player-controlled hero. It holds combat stats per weapon, a numeric state in
 * act_state, movement on the tile grid map.pass, and a Playerr animation in ag. Methods such as
 * moveRight, moveUp, JINENG and SHOULEI only change state, flags and position. Each frame,
 * playAniState drives states 0, 1, 2, 6, 7 and 8, and extraMove handles every other state: it
 * applies per-frame displacement from the RoleMovement tables, runs airborne collision and
 * advances combos. A combo walks dongzuoData[chuanIndex][lianjiIndex]; setLianJiChuan starts it
 * and nextLianJi advances it at each animation's last frame. Stat getters return stored values
 * while SimpleGame.sms_save[0] is set and the fixed JFshuzhi table otherwise; WeaponId, kuang and
 * several flags are static and shared by every instance.
 */
package Actor;

import Actor.attack.AttackableRole;
import Actor.attack.RoleMovement;

import cat.platform.j2me.MyGameCanvas;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * act_state codes are plain ints. setState only stores one and getNowAction maps it to an
 * animation action, so a new state needs a case there and, if it must block walking or turning,
 * entries in canRun, moveRight and moveLeft.
 */
public class AHero extends AttackableRole implements HeroState {
	public boolean isQte = false;
	public boolean isbati = false;
	public boolean isbianshen = false;
	public boolean isJump = false;//跳
	public boolean isVerJump = false;//下落
	/**
	 * Set by hit(): daduan turns true on every call and daduanNum counts calls, so daduanQTE turns
	 * true from the third call on. None of the three is reset in this class.
	 */
	public static boolean daduanQTE = false;
	public static boolean daduan = false;
	public static int daduanNum;
	public static boolean pingbi5 = false;
	public boolean isGrab = false;//抓
	public boolean isClimb = false;// 爬
	public boolean isDownClimb = false;
	public boolean isUpClimb = false;
	public boolean isPop = false;
	public boolean isOrgan = false;
	public boolean isStairs = false;
	public boolean isUpStairs = false;
	public boolean isDownStairs = false;
	public boolean isRightGan = false;
	public boolean isLeftGan = false;
	public boolean GANOver = false;
	public boolean isheroQte = false;
	public boolean baoji = false;
	public boolean isPbaoji = false;
	public boolean isOverQte = false;
	public boolean isBossQte = false;
	public boolean isstar = false;
	public static boolean isjineng = false;
	public static boolean isMoveGrab = false;
	public static boolean isMoveClimb = false;
	public static boolean isRoll = false;
	public static final int[] mu = { 1, 1, -1, 1 };
	public int isstarnum;
	/**
	 * Static index 0 to 2 into every per-weapon table here, so it is shared by all heroes and
	 * survives re-creating one.
	 */
	public static int WeaponId = 0;// 当前武器：0-刀，1-剑，2-电锯
	/**
	 * Counts paint calls while the skill overlay plays. paint acts on 1, 2, 4 to 11 and 12, and
	 * extraMove sets it back to 0 in states 10, 28 and 29.
	 */
	public static int kuang = 0 ;//效果方框
	public byte is2jump = 0;
	public boolean left = false;
	public boolean right = false;
	/**
	 * Current state code, read by getNowAction, canRun, canAttack and the per-frame switches.
	 */
	public int act_state = 0;
	/**
	 * Rows follow WeaponId, columns the tier held in weaponDaoId, weaponJianId or weaponDjId. The
	 * third row has two tiers, matching the two sprites changeweaponSave offers for WeaponId 2.
	 */
	public int[][] weaponAttack = { { 65, 130, 260 }, { 75, 150, 300 },
			{ 180, 360 } };// 武器威力
	public int[][] weaponAttack_teshu = { { 5, 7, 10 }, { 7, 18, 30 },
			{ 25, 50 } };// 特殊威力
	public int[][] weaponAttack_baoji = { { 0, 1, 2 }, { 1, 2, 3 }, { 3, 5 } };// 暴击威力
	/**
	 * Base blood, physical and attack. getRoleProperty starts from these, and
	 * setBloodMax/setphysicalMax add bonuses to them.
	 */
	public int[] roleProperty = { 1000, 500, 50 };
	public int[][] xianshiwuqi = { { 118, 119, 120 }, { 177, 121, 122 },
			{ 176, 123 } };// 显示武器id
	/**
	 * Entries 0 to 2 are the skill cost per WeaponId used by JINENG, 3 is the dash cost in
	 * moveRight/moveLeft, and 4 is the transform cost in changeBoss.
	 */
	public int[] wastephysical = { 300, 300, 400, 50, 100 };//消耗体力：刀、剑、电锯、跑、变身
	public int[] suduQte = { 8, 11, 11 };
	public int[] jineng = { 5, 5, 10 };
	public String wuqi_name[][] = {
			{ "军用匕首", "瑞士军刀", "撕裂者" },
			{ "日本军刀", "日本太刀", "刺杀者" },
			{ "军用电锯", "收割者" } };
	/**
	 * Per-weapon values returned instead of the stored ones while SimpleGame.sms_save[0] is false:
	 * column 0 is weapon attack, 1 special attack, 2 crit.
	 */
	public int[][] JFshuzhi = new int[][] { { 205, 58, 4 }, { 245, 79, 5 },
			{ 425, 119, 8 } };
	/**
	 * The three tier ids are copied once, while the instance is built. Later changes to
	 * weaponDaoId and the others do not reach this array, which getRoleProperty uses to index the
	 * stat tables.
	 */
	public int[] wuqizhonglei = new int[] { this.weaponDaoId, this.weaponJianId,
			this.weaponDjId };
	public int changeWeaponId = 2; // 切换武器：0-刀，1-剑，2-电锯
	/**
	 * Combo chain per WeaponId that BShit starts.
	 */
	public int[] bianshenlianji = new int[] { 13, 10, 9 };
	/**
	 * Base combo chain per WeaponId that hit() starts, offset by lianjilevel for the same weapon.
	 */
	public int[] kaiqilianji = new int[] { 9, 6, 5 };
	public int attack;
	public int doubleAtt;
	public int recordY;
	/**
	 * Tile where the last jump or dash began; tile 14 in updateJumpCollide puts the hero back
	 * here.
	 */
	public int jiluxTile;
	public int jiluyTile;
	/**
	 * Index in map.organ of the organ last touched, written by isCollideOrgan.
	 */
	public int jiluOrgan;
	public int spAttackDAO;
	public int spAttackJIAN;
	public int spAttackDJ;
	public int critDAO;
	public int critJIAN;
	public int critDJ;
	public int bloodMax;
	public int physicalMax;
	public int blood;
	public int physical;
	/**
	 * Counts grounded calls in state 41; extraMove ends the death sequence once it passes 15.
	 */
	public int siwangtime;
	public int daolianji = 0;
	public int jianlianji = 0;
	public int djlianji = 0;
	public int[] lianjilevel = new int[3];
	public int weaponDaoId;
	public int weaponJianId;
	public int weaponDjId;
	public int nowAction;
	public int weaponDAOAtt;
	public int weaponJIANAtt;
	public int weaponDJAtt;
	/**
	 * Extra frames to stay in state 22. hit() and BShit set it to 3 when struck again in that
	 * state, and delayLogic counts it down to 0.
	 */
	public int hitDelay = 0;
	public boolean ishit = false;
	public boolean isGAN = false;
	public boolean isBANG = false;
	/**
	 * Countdown of extraMove calls during which ishit stays true, so moveUp, moveRight and
	 * moveLeft can chain a follow-up. It is reset to 15 when it expires or when state 17 ends.
	 */
	public int sce_rise = 15;
	int jumpNum = 0; // 跳跃段数
	/**
	 * Horizontal ramp speeds: moveRight/moveLeft grow them and state 0 in playAniState sets both
	 * back to 0.
	 */
	private int speedRight = 0;
	private int speedLeft = 0;
	private int speedA = 1;// 增加的速度因子
	/**
	 * Set once a ramp speed reaches getSpeed(); state 1 then goes to state 2 instead of 0 when the
	 * hero stops.
	 */
	private boolean jiasu = false;
	public boolean iskuang = false;
	public boolean b_jump = false;

	/**
	 * Shadow image drawn under the hero by paint; it is static and reloaded on each construction.
	 */
	public static Image yingzi;
	public static Playerr ji, sha, rentou, guang;

	/**
	 * Builds the role, loads the sprite through init, then loads the attack data for this id and
	 * the current WeaponId. The static images and players are replaced on every construction, and
	 * ji and sha load the same sprite file.
	 */
	public AHero(int id, Role target, Entity entity, PMap map) {
		super(id, target, entity, map);
		init();
		dongzuoData = DongZuoXinXi.getData(id, 0, WeaponId);// 获得攻击动作信息
		yingzi = Tool.getImage("/n97/rpg/sprite/tt.png");
		ji = new Playerr("/n97/rpg/sprite/BJ");
		sha = new Playerr("/n97/rpg/sprite/BJ");
	}

	/**
	 * Clears any current animation before choosing a new one: the weapon sprite through
	 * changeweaponSave while untransformed, the BOSS5 sprite otherwise. type and SPtype are both
	 * set to 1 before setRect.
	 */
	@Override
	public void init() {
		if (ag != null) {
			ag.clear();
			ag = null;
		}
		if (!isbianshen) {
			changeweaponSave();
		} else {
			ag = new Playerr(ag, "/n97/rpg/sprite/BOSS5");
		}
		type = 1;
		SPtype = type;
		setRect();
	}

	/**
	 * Picks the sprite from WeaponId and that weapon's tier. Tier 0 uses the file named by
	 * Global.npcList[WeaponId]; higher tiers use fixed files. A combination with no case, such as
	 * WeaponId 2 with tier 2, leaves ag as it was, which is null when called from changeWp.
	 */
	public void changeweaponSave() {
		switch (WeaponId) {
		case 0:
			switch (weaponDaoId) {
			case 0:
				ag = new Playerr(ag, "/n97/rpg/sprite/"
						+ Global.npcList[WeaponId].aniFile);
				break;
			case 1:
				ag = new Playerr(ag, "/n97/rpg/sprite/HERO_DAO1");
				break;
			case 2:
				ag = new Playerr(ag, "/n97/rpg/sprite/HERO_DAO2");
				break;
			}
			break;
		case 1:
			switch (weaponJianId) {
			case 0:
				ag = new Playerr(ag, "/n97/rpg/sprite/"
						+ Global.npcList[WeaponId].aniFile);
				break;
			case 1:
				ag = new Playerr(ag, "/n97/rpg/sprite/HERO_JIAN1");
				break;
			case 2:
				ag = new Playerr(ag, "/n97/rpg/sprite/HERO_JIAN2");
				break;
			}
			break;
		case 2:
			switch (weaponDjId) {
			case 0:
				ag = new Playerr(ag, "/n97/rpg/sprite/"
						+ Global.npcList[WeaponId].aniFile);
				break;
			case 1:
				ag = new Playerr(ag, "/n97/rpg/sprite/HERO_DJ1");
				break;
			}
			break;
		}
	}

	/**
	 * Resets every stat to its base: blood 1000 and physical 500 at full, attack 50, and weapon,
	 * special and crit values looked up through wuqizhonglei. With all tiers 0 this gives 65/5/0,
	 * 75/7/1 and 180/25/3 for WeaponId 0, 1 and 2. Energy is zeroed, but the 10 grenades are added
	 * to the current count, and the item bag is rebuilt with 10 each of items 2 and 5.
	 */
	public void getRoleProperty() {
		bloodMax = blood = roleProperty[0];//初始血量=默认值1000
		physicalMax = physical = roleProperty[1];//体力=默认值500
		attack = roleProperty[2];//默认攻击50
		weaponDAOAtt = weaponAttack[0][wuqizhonglei[0]];//刀
		weaponJIANAtt = weaponAttack[1][wuqizhonglei[1]];//剑
		weaponDJAtt = weaponAttack[2][wuqizhonglei[2]];//电棍
		spAttackDAO = weaponAttack_teshu[0][wuqizhonglei[0]];//刀 特
		spAttackJIAN = weaponAttack_teshu[1][wuqizhonglei[1]];//剑
		spAttackDJ = weaponAttack_teshu[2][wuqizhonglei[2]];//电
		critDAO = weaponAttack_baoji[0][wuqizhonglei[0]];//刀 暴击
		critJIAN = weaponAttack_baoji[1][wuqizhonglei[1]];
		critDJ = weaponAttack_baoji[2][wuqizhonglei[2]];
		Global.energy = 0;
		setShoulei(10);
		SimpleGame.instance.gamemenu.initYaopinBeibao();
		SimpleGame.instance.gamemenu.addYaopin(2, 10);
		SimpleGame.instance.gamemenu.addYaopin(5, 10);
	}

	// 血上限
	public void setBloodMax(int bloo) {
		bloodMax = roleProperty[0] + bloo;
	}

	//血上限
	public int getBloodMax() {
		return isbianshen ? bloodMax * 2 : bloodMax;
	}

	//手雷
	public void setShoulei(int shou) {
		SimpleGame.instance.gamemenu.num[6] = (Global.shouleiNum += shou);
	}

	public int getShoulei() {
		return Global.shouleiNum;
	}

	// 体力上限
	public void setphysicalMax(int phy) {
		physicalMax = roleProperty[1] + phy;
	}

	// 体力上限
	public int getphysicalMax() {
		return physicalMax;
	}

	// 血
	public void setBlood(int bl) {
		blood += bl;
		if (blood >= bloodMax) {
			blood = bloodMax;
		}
	}

	// 血
	public int getBlood() {
		return isbianshen ? blood * 2 : blood;
	}

	// 体力
	public void setPhysical(int phy) {
		physical += phy;
		if (physical >= physicalMax) {
			physical = physicalMax;
		}
	}

	// 体力
	public int getPhysical() {
		return physical;
	}

	// 攻击：默认攻击+武器攻击+宝石攻击 的值
	public void setAttack(int att) {
		attack += att;
	}

	/**
	 * Sum of base attack, getWeaponAtt(id) and the menu's gem bonus. With base 50, sms_save[0]
	 * false and id 0, this is 50 + 205 + gem bonus.
	 */
	public int getAttack(int id) {
		return attack + getWeaponAtt(id)+ SimpleGame.instance.gamemenu.getBaoshiAttack(id);
	}

	// 绝招
	public int getSpAttackTotal(int id) {
		return getSpAttack(id) + SimpleGame.instance.gamemenu.getBaoshiSpAttack(id);
	}

	/**
	 * Adds to the stored special attack of weapon id 0, 1 or 2; other ids change nothing.
	 * getSpAttack returns the stored value only while sms_save[0] is true.
	 */
	public void setSpAttack(int sp, int id) {// id刀剑电
		System.out.println("    sp =============================== "+sp);
		switch (id) {
		case 0:
			spAttackDAO += sp;
			break;
		case 1:
			spAttackJIAN += sp;
			break;
		case 2:
			spAttackDJ += sp;
			break;
		}
	}

	/**
	 * Returns the stored value while sms_save[0] is true (0 for an id outside 0 to 2), otherwise
	 * JFshuzhi column 1, e.g. 119 for id 2.
	 */
	public int getSpAttack(int id) {
		int sp = 0;
		if (SimpleGame.sms_save[0]) {
			switch (id) {
			case 0:
				sp = spAttackDAO;
				break;
			case 1:
				sp = spAttackJIAN;
				break;
			case 2:
				sp = spAttackDJ;
				break;
			}
		} else {
			sp = JFshuzhi[id][1];
		}

		return sp;
	}

	// 暴击
	public void setCrit(int cr, int id) {
		switch (id) {
		case 0:
			critDAO += cr;
			break;
		case 1:
			critJIAN += cr;
			break;
		case 2:
			critDJ += cr;
			break;
		}
	}

	// 暴击
	public int getCrit(int id) {
		int cr = 0;
		if (SimpleGame.sms_save[0]) {
			switch (id) {
			case 0:
				cr = critDAO;
				break;
			case 1:
				cr = critJIAN;
				break;
			case 2:
				cr = critDJ;
				break;
			}
		} else {
			cr = JFshuzhi[id][2];
		}

		return cr;
	}

	// 武器攻击
	public void setWeaponAtt(int att, int id) {//id刀剑电
		switch (id) {
		case 0:
			weaponDAOAtt += att;
			break;
		case 1:
			weaponJIANAtt += att;
			break;
		case 2:
			weaponDJAtt += att;
			break;
		}
	}

	// 武器攻击
	public int getWeaponAtt(int id) {
		int att = 0;
		if (SimpleGame.sms_save[0]) {
			switch (id) {
			case 0:
				att = weaponDAOAtt;
				break;
			case 1:
				att = weaponJIANAtt;
				break;
			case 2:
				att = weaponDJAtt;
				break;
			}
		} else {
			att = JFshuzhi[id][0];
		}
		return att;
	}

	// 能量
	public void setenergy(int en) {
		Global.energy += en;
	}

	public int getenergy() {
		return Global.energy;
	}

	/**
	 * A hit during state 22 only extends hitDelay. From states 0 to 2 it starts a combo in state
	 * 22: chain 0 when sms_save[4] or Global.jiFeiQian is set, else kaiqilianji plus lianjilevel,
	 * e.g. WeaponId 1 at level 0 gives chain 6. Other states only update the counters and ishit.
	 */
	@Override
	public void hit(PMap map) {
		daduan = true;
		daduanNum++;
		if(daduanNum > 2){
			daduanQTE = true;
		}
		if (act_state == 22) {
			hitDelay = 3;
		} else if (act_state <= 2) {
			if (!SimpleGame.sms_save[4]) {
				if (Global.jiFeiQian) {
					setLianJiChuan(0);
				} else {
					setLianJiChuan(kaiqilianji[WeaponId] + lianjilevel[WeaponId]);
				}
			} else {
				setLianJiChuan(0);
			}
			setState(22);
		}
		ishit = true;
	}
	/**
	 * 男主被攻击
	 */
	public void BShit(PMap map) {
		if (act_state == 22) {
			hitDelay = 3;
		} else if (act_state <= 2) {
			setLianJiChuan(bianshenlianji[WeaponId]);
			setState(22);
		}
	}
	@Override
	public void delayLogic() {
		hitDelay--;
		if (hitDelay < 0) {
			hitDelay = 0;
		}
	}

	// 动作控制
	public void setLianJiChuan(int ii) {
		chuanIndex = ii;
		lianjiIndex = 0;
		nowXinXi = dongzuoData[chuanIndex][lianjiIndex];
		lianjiAction = nowXinXi.dongzuoid;
		dazheleFlag = false;
		System.out.println("lianjiIndex =11111= " + lianjiIndex);

	}

	/**
	 * In state 22 with hitDelay at 0 the combo ends; otherwise it advances, even in state 22 while
	 * hitDelay is above 0, and ends past the last step. Ending clears nowXinXi and isbati and
	 * returns to state 0 on tile 1, 6 or 10 or on an organ, or to 15 otherwise. Mid-chain it loads
	 * the next step straight into ag and switches to 15 if the hero is no longer on such a tile.
	 */
	public void nextLianJi(PMap map) {
		if (act_state == 22 && hitDelay == 0) {
			nowXinXi = null;
			isbati = false;
				if (map.pass[yTile][xTile] == 1
					|| map.pass[yTile][xTile] == 6
					|| map.pass[yTile][xTile] == 10 || isOrgan) {
				setState(0);
			} else {
				setState(15);
			}
		} else {
			lianjiIndex++;
			if (lianjiIndex >= dongzuoData[chuanIndex].length) {
				nowXinXi = null;
				isbati = false;
					if (map.pass[yTile][xTile] == 1
						|| map.pass[yTile][xTile] == 6
						|| map.pass[yTile][xTile] == 10 || isOrgan) {
					setState(0);
				} else {
					setState(15);
				}
				System.out.println("lianjiIndex =22222== " + lianjiIndex);
			} else {
				if (map.pass[yTile][xTile] != 1
						&& map.pass[yTile][xTile] != 6
						&& map.pass[yTile][xTile] != 10 && !isOrgan) {
					setState(15);
				}
				nowXinXi = dongzuoData[chuanIndex][lianjiIndex];
				lianjiAction = nowXinXi.dongzuoid;
				ag.setAction(lianjiAction);
				dazheleFlag = false;
				System.out.println("lianjiIndex =33333= " + lianjiIndex);
			}
		}
	}

	/**
	 * 连击更新
	 */
	public void updateLianji(PMap map) {
		if (ag.isLastFrame() && act_state == 22) {
			nextLianJi(map);
		}
	}

	public int Ytile;

	@Override
	public void aida(int vx, int vy, Role e) {
		if (e.nowXinXi != null) {
			if (e.nowXinXi.zhenpingweiyi != 0) {
				ScFuncLib.shock(5, e.nowXinXi.zhenpingweiyi);
			}
			if (e.nowXinXi.tingdundelay != 0) {
				ScFuncLib.tingdun(e.nowXinXi.tingdundelay, 0);
			}
			if (e.nowXinXi.shanpingdelay == 1) {
				ScFuncLib.splash(1, 0, 0x654321);
			} else if (e.nowXinXi.shanpingdelay == 2) {
				ScFuncLib.splash(1, 0xffffff, 0xff0000);
			}
			if (e.nowXinXi.suduxiandelay != 0) {
				ScFuncLib.sudu(e.nowXinXi.suduxiandelay);
			}
		}
	}

	/**
	 * First moves one diagonal 16-pixel step using the flags left by the previous call, then
	 * recomputes isUpStairs/isDownStairs for the next call. The recompute reads yTile and xTile,
	 * which this method does not refresh. Direction 3 looks one column right, any other direction
	 * one column left. A downward step toward a tile that is neither 1 nor 5, with no stair above,
	 * ends in state 15; standing on tile 1 clears both flags. Neighbours are read without bounds
	 * checks, so the hero must not be on an edge row or column.
	 */
	public void updateStars(PMap map) {
		if (direct == 3) {
			if (isUpStairs && map.pass[yTile - 1][xTile + 1] == 5) {
				x += 16;
				y -= 16;
			}
			if (isDownStairs && map.pass[yTile + 1][xTile + 1] == 5) {
				y += 16;
				x += 16;
			}
			if (isDownStairs && map.pass[yTile + 1][xTile + 1] != 1&& map.pass[yTile + 1][xTile + 1] != 5&& map.pass[yTile - 1][xTile + 1]!= 5) {
				x += 16;
				y += 16;
				setState(15);
			}
		} else {
			if (isUpStairs && map.pass[yTile - 1][xTile - 1] == 5) {
				x -= 16;
				y -= 16;
			}
			if (isDownStairs && map.pass[yTile + 1][xTile - 1] == 5) {
				y += 16;
				x -= 16;
			}
			if (isDownStairs
					&& map.pass[yTile + 1][xTile - 1] != 1
							&& map.pass[yTile + 1][xTile - 1] != 5
							&& map.pass[yTile - 1][xTile - 1] != 5) {
				x -= 16;
				y += 16;
				setState(15);
			}
		}
		if (direct == 3) {
			if (map.pass[yTile][xTile] == 5
					&& map.pass[yTile - 1][xTile + 1] != 5) {
				isUpStairs = false;
			}
			if (map.pass[yTile][xTile] == 5
					&& map.pass[yTile - 1][xTile + 1] == 5
					&& map.pass[yTile][xTile + 1] == 0) {
				isUpStairs = true;
				isDownStairs = false;
			}
			if (map.pass[yTile + 1][xTile + 1] == 5) {
				isDownStairs = true;
				isUpStairs = false;
			}
			if (!isUpStairs&& map.pass[yTile + 1][xTile + 1] != 5&& map.pass[yTile][xTile] == 5) {
				isDownStairs = true;
				isUpStairs = false;
			}
		} else {
			if (map.pass[yTile][xTile] == 5&& map.pass[yTile - 1][xTile - 1] != 5) {
				isUpStairs = false;
			}
			if (map.pass[yTile][xTile] == 5&& map.pass[yTile - 1][xTile - 1] == 5&& map.pass[yTile][xTile - 1] == 0) {
				isUpStairs = true;
				isDownStairs = false;
			}
			if (map.pass[yTile + 1][xTile - 1] == 5) {
				isDownStairs = true;
				isUpStairs = false;
			}
			if (!isUpStairs&& map.pass[yTile + 1][xTile - 1] != 5&& map.pass[yTile][xTile] == 5) {
				isDownStairs = true;
				isUpStairs = false;
			}
		}
		if (map.pass[yTile][xTile] == 1) {
			isUpStairs = false;
			isDownStairs = false;
		}
	}

	/**
	 * Called by extraMove in states 4, 5, 15 and 19. The checks run in order and at most one
	 * fires: bar grab (state 6, y snapped two tiles above yTile), tile 14, climb tile 3 facing 3
	 * or 30 facing 2 (state 8), pop (state 7), an organ while isOrgan is false (state 49), stairs
	 * while in state 15, and head bump (state 15). Otherwise isOrgan clears and a held direction
	 * nudges x by 10 where getPassableExtraJump allows.
	 */
	public void updateJumpCollide(PMap map) {
		if (isCollidegan(map)) {// 判断是否抓杆
			isJump = false;
			isGrab = true;
			y = (yTile - 2) * 16;
			setState(6);
		} else if (map.pass[yTile][xTile] == 14) {
			// Tile 14 sends the hero back to the tile recorded at take-off in moveL_Up or
			// moveR_Up (before any jump, the tile he entered the map on), and it costs blood.
			x = jiluxTile * PMap.tileWH;
			y = jiluyTile * PMap.tileWH;
			if (map.pass[jiluyTile][jiluxTile] == 2) {// 判断跳下的位置是不是跳格子
				setState(6);// 如果是跳格子，就抓取
				isGrab = true;
			} else {
				setState(0);// 不是直接站立
			}
			// Half the stored blood, in either form (getBlood() reads double while transformed).
			setBlood(-blood / 2);
			// Starts the blink: paint then draws the hero only on even isstarnum.
			isstar = true;
		} else if (map.pass[yTile][xTile] == 3) {// 向上
			if (getDirect() == 3) {
				isClimb = true;
				setState(8);
			}
		} else if (map.pass[yTile][xTile] == 30) {// 向下
			if (getDirect() == 2) {
				isClimb = true;
				setState(8);
			}
		} else if (isCollidePop(map)) {// 判断是否递推
			y = getyTile() * 16;
			isJump = false;
			isPop = true;
			setState(7);
		} else if (!isOrgan && map.organ != null&& isCollideOrgan(map)) {// 判断是否碰到机关
			isOrgan = true;
			setState(49);
		}else if(act_state == 15&&isCollideStars(map)){
			isUpStairs = false;
			isDownStairs = false;
			if(isbianshen){
				setState(0);
			}else{
				ag.setAction(HERO_LAND[WeaponId]);
				setState(49);
			}
		} else if (isColledeHead(map)) {
			setState(15);
		} else {
			isOrgan = false;
			if (right || left) {
				switch (getDirect()) {
				case 2:
					if (map.getPassableExtraJump(xTile, yTile, direct)) {
						x -= 10;
					}
					break;
				case 3:
					if (map.getPassableExtraJump(xTile, yTile, direct)) {
						x += 10;
					}
					break;
				}
			}
		}
		// Falls 2 × speed_y per call until the current tile is 1 or 6, the tile below is 1, 6, 10
		// or 5, or a diagonal below is 1. Landing snaps y to the next row while the current tile
		// is open and to the current row otherwise: with yTile 5 that is 96 or 80. Coming from 19
		// it lands in 50 with HERO_BANG_LAND, otherwise in 49 with HERO_LAND.
		if (act_state == 15 || act_state == 19) {
			if (map.pass[yTile][xTile] != 1
					&& map.pass[yTile + 1][xTile + 1] != 1
					&& map.pass[yTile + 1][xTile - 1] != 1
					&& map.pass[yTile + 1][xTile] != 1
					&& map.pass[yTile + 1][xTile] != 6
					&& map.pass[yTile][xTile] != 6
					&& map.pass[yTile + 1][xTile] != 10
					&& map.pass[yTile + 1][xTile] != 5) {
				y += speed_y * 2;
			} else {
				isJump = false;
				if (map.pass[yTile][xTile] != 1
						&& map.pass[yTile][xTile] != 6) {
					y = (yTile + 1) * 16;
				} else {
					y = (yTile) * 16;
				}
				if (act_state == 19) {
					ag.setAction(HERO_BANG_LAND[WeaponId]);
					setState(50);
				} else {
					ag.setAction(HERO_LAND[WeaponId]);
					setState(49);
				}
			}
		}
	}

	/**
	 * Tests organs in array order and stops at the first hit, snapping y to that organ's vertical
	 * centre and recording its index. map.organ must be non-null, which updateJumpCollide checks
	 * first.
	 */
	public boolean isCollideOrgan(PMap map) {
		for (int i = 0; i < map.organ.length; i++) {
			if (isJumpCollideOrgan(map.viewX, map.viewY, map.organ[i].x,
					map.organ[i].y, map.organ[i].w, map.organ[i].h)) {
				y = map.organ[i].y + map.organ[i].h / 2;
				jiluOrgan = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Only states 0 and 22 allow starting an attack.
	 */
	public boolean canAttack() {
		return act_state == 0 || act_state == 22;
	}

	/**
	 * Lists the states that block walking, plus a tile 7 directly ahead (canRunPass); a new state
	 * that must block walking has to be added here.
	 */
	public boolean canRun(PMap map) {
		return act_state != 50 && act_state != 11
				&& act_state != 19 && act_state != 49
				&& act_state != 16 && act_state != 17
				&& act_state != 4 && act_state != 5
				&& act_state != 14 && act_state != 8
				&& act_state != 15 && act_state != 29
				&& act_state != 28 && act_state != 22
				&& !canRunPass(map) &&act_state != 10&& act_state != 51&& act_state != 52
				&& act_state != 12&& act_state != 53&& act_state != 30&& act_state != 54&& act_state != 7
				&& act_state != 20 && act_state != 32 && act_state != 41;
	}

	/**
	 * True only when the tile directly ahead in the facing direction is 7, the state is not 11
	 * (which always yields false), and xTile lies strictly between 1 and tileXSum − 1, so the
	 * neighbour index stays in range.
	 */
	public boolean canRunPass(PMap map) {
		boolean flag = false;
		if (xTile > 1 && xTile < map.tileXSum - 1) {
			if (direct == 3) {
				if (act_state == 11) {
					if (map.pass[yTile][xTile - 1] == 7) {
					}
				} else if (map.pass[yTile][xTile + 1] == 7) {
					flag = true;
				}
			} else {
				if (act_state == 11) {
					if (map.pass[yTile][xTile + 1] == 7) {
					}
				} else if (map.pass[yTile][xTile - 1] == 7) {
					flag = true;
				}
			}
		}
		return flag;
	}

	// 向上：连击、爬或跳
	public void moveUp(PMap map) {
		if (ishit && nowAction == 22) {
			if (SimpleGame.sms_save[4]) {// 连击
				setLianJiChuan(4);
				setState(16);
				Global.delkeyS();
			}
		} else {
			if (isClimb) {
				y -= 4;
				isDownClimb = false;
				isUpClimb = true;
				isMoveClimb = true;
			} else {
				if (act_state == 0 || act_state == 1
						|| act_state == 2) {
					setState(4);
					isJump = true;
					MyGameCanvas.isJumpLong = true;
					right = false;
					left = false;
					Global.delkeyS();
				}
			}
		}
	}

	/**
	 * Acts only while climbing, moving 4 pixels down.
	 */
	public void moveDown(PMap map) {
		if (isClimb) {
			y += 4;
			isJump = false;
			isDownClimb = true;
			isUpClimb = false;
			isMoveClimb = true;
		}
	}

	/**
	 * Moves in whole steps of getSpeed1(), testing the tile under the bottom edge after each step.
	 * A blocked step sets state 15 but still uses up its share of d. With d = 10 and a step of 4
	 * the loop runs three times and can move 12 pixels. getSpeed1() must be positive or the loop
	 * never ends.
	 */
	public void moveVer(PMap map, int d) {// 调坐标
		int xtile, ytile;
		if (d > 0) {// 向下
			while (d > 0) {
				xtile = x / PMap.tileWH;
				ytile = (getBottomY() + getSpeed1()) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					y += getSpeed1();
				} else {
					setState(15);
				}
				d -= getSpeed1();
			}
		} else if (d < 0) {
			while (d < 0) {
				xtile = x / PMap.tileWH;
				ytile = (getBottomY() - getSpeed1()) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					y -= getSpeed1();
				} else {
					setState(15);
				}
				d += getSpeed1();
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	// 扩展水平移动
	public void moveExtra(PMap map, int d) {// 调坐标
		int xtile, ytile;
		if (direct == 3) {
			d = -d;
		}
		int speed = (getSpeed());
		if (d > 0) {
			while (d >= speed) {
				xtile = (x + (speed)) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x += (speed);
					d -= speed;
				} else {
					break;
				}
			}
			if (d > 0) {
				xtile = (x + d) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x += d;
				}
			}
		} else if (d < 0) {
			while (d <= -speed) {
				xtile = (x - (speed)) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x -= (speed);
					d += speed;
				} else {
					break;
				}
			}
			if (d < 0) {
				xtile = (x + d) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x += d;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Variant of moveExtra that always steps by getSpeed() and never stops early. A blocked step
	 * sets state 15 off tile 1 or state 0 on it, and d is still consumed, so like moveVer it can
	 * move up to one step past d.
	 */
	public void moveExtra1(PMap map, int d) {// 调坐标
		int xtile, ytile;
		if (direct == 3) {
			d = -d;
		}
		if (d > 0) {
			while (d > 0) {
				xtile = (x + (getSpeed())) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x += (getSpeed());
				} else {
					if (map.pass[yTile][xTile] != 1) {
						setState(15);
					} else {
						setState(0);
					}
				}
				d -= getSpeed();
			}
		} else if (d < 0) {
			while (d < 0) {
				xtile = (x - (getSpeed())) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.getPassableExtra(xtile, ytile)) {
					x -= (getSpeed());
				} else {
					if (map.pass[yTile][xTile] != 1) {
						setState(15);
					} else {
						setState(0);
					}
				}
				d += getSpeed();
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	/**
	 * Walks d pixels in the facing direction (facing 2 inverts d) in steps of speed. A step
	 * canPassRole refuses is still taken, with state 15, when the tile beside xTile in that
	 * direction is neither 1 nor 10. Otherwise the step is skipped but d is still consumed.
	 * moveRight/moveLeft pass d equal to speed, so the loop runs once.
	 */
	public void moveHor(PMap map, int d, int speed) {
		int xtile, ytile;
		if (direct == 2) {
			d = -d;
		}
		if (d > 0) {// 向右移动
			while (d > 0) {// d为移动的位移
				xtile = (x + speed) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.canPassRole(this, xtile, ytile)) {
					x += speed;
				} else if(xTile > 0 && yTile > 0 && xTile < map.pass[0].length-1 && yTile <= map.pass.length && map.pass[yTile][xTile+1] != 1 && map.pass[yTile][xTile+1] != 10 ){
					x += speed;
					setState(15);
				}
				d -= speed;
			}
		} else if (d < 0) {
			while (d < 0) {
				xtile = (x - speed) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.canPassRole(this, xtile, ytile)) {
					x -= speed;
				} else if(xTile > 0 && yTile > 0 && xTile < map.pass[0].length-1 && yTile <= map.pass.length && map.pass[yTile][xTile-1] != 1 && map.pass[yTile][xTile-1] != 10 ){
					x -= speed;
					setState(15);
				}
				d += speed;
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	/**
	 * Like moveHor, but it stops at the first refused step and never falls. BSmoveLeft/BSmoveRight
	 * pass 10 and 10, a single step.
	 */
	public void moveHorBOSS(PMap map, int d, int speed) {
		int xtile, ytile;
		if (direct == 2) {
			d = -d;
		}
		if (d > 0) {// 向右移动
			while (d > 0) {// d为移动的位移
				xtile = (x + speed) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.canPassRole(this, xtile, ytile)) {
					x += speed;
					d -= speed;
				} else {
					break;
				}
			}
		} else if (d < 0) {
			while (d < 0) {// 向左移动
				xtile = (x - speed) / PMap.tileWH;
				ytile = (getBottomY()) / PMap.tileWH;
				if (map.canPassRole(this, xtile, ytile)) {
					x -= speed;
					d += speed;
				} else {
					break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	/**
	 * From states 0 to 2 only, cycles WeaponId 0 → 1 → 2 → 0. It wraps once WeaponId reaches
	 * changeWeaponId, so with changeWeaponId 1 it cycles only 0 and 1.
	 */
	public void changeWeapon(PMap map) {// 参数改变
		if (act_state == 0 || act_state == 1
				|| act_state == 2) {
			if (WeaponId >= changeWeaponId) {
				WeaponId = 0;
				System.out.println("   *************武器ID清除*************** ");
			} else {
				WeaponId++;
			}
			changeWp(map);
		}
	}

	/**
	 * Toggles the transformed form on Global.walkHero, so it expects this hero to be that one.
	 * Transforming goes through changeBoss; reverting sets map.mm.bsLQ to the inverse of
	 * sms_save[2] and reloads the weapon through changeWp.
	 */
	public void bianshen(PMap map) {
		if (!isbianshen) {
			changeBoss();
		} else {
			if(SimpleGame.sms_save[2]){
				map.mm.bsLQ = false;
			}else{
				map.mm.bsLQ = true;
			}
			changeWp(map);
		}
		// When changeBoss lacked physical it already set isbianshen true, so this flip returns it
		// to false and the hero stays untransformed while the message window shows.
		Global.walkHero.isbianshen = !Global.walkHero.isbianshen ? true : false;
	}

	/**
	 * Rebuilds what depends on WeaponId: attack data for id 0, state 0 and a fresh sprite. The old
	 * animation is cleared first, so changeweaponSave starts from null.
	 */
	public void changeWp(PMap map) {
		dongzuoData = DongZuoXinXi.getData(0, 0, WeaponId);// 获得攻击动作信息
		setState(0);
		if (ag != null) {
			ag.clear();
			ag = null;
		}
		changeweaponSave();
		getAttack(WeaponId);
		getSpAttackTotal(WeaponId);
		getCrit(WeaponId);
		Global.delkeyS();
	}

	/**
	 * Same as changeWp, except the state becomes 15.
	 */
	public void changeWp1(PMap map) {// 参数改变
		dongzuoData = DongZuoXinXi.getData(0, 0, WeaponId);// 获得攻击动作信息
		setState(15);
		if (ag != null) {
			ag.clear();
			ag = null;
		}
		changeweaponSave();
		getAttack(WeaponId);
		getSpAttackTotal(WeaponId);
		getCrit(WeaponId);
		Global.delkeyS();
	}

	/**
	 * 男主变超人
	 */
	public void changeBoss() {
		if (!SimpleGame.sms_save[2]) {
			if(getPhysical()>= wastephysical[4]){
				ag = new Playerr(ag, "/n97/rpg/sprite/BOSS5");
				dongzuoData = DongZuoXinXi.getData(0, 0, WeaponId);// 获得攻击动作信息
				setState(55);
				ag.setAction(4);
				setPhysical(-wastephysical[4]);
			}else{
				isbianshen = true;
				Global.isxianshi = true;//显示窗口
				Global.xianshi_info = 0;
			}
		} else {
			ag = new Playerr(ag, "/n97/rpg/sprite/BOSS5");
			dongzuoData = DongZuoXinXi.getData(0, 0, WeaponId);// 获得攻击动作信息
			setState(55);
			ag.setAction(4);
		}
		getAttack(WeaponId);
		getSpAttackTotal(WeaponId);
		getCrit(WeaponId);
		Global.delkeyS();
	}

	/**
	 * Only starts the throw. The grenade is spent and the Bullet created when state 32 reaches
	 * frame 3 in extraMove. Requires the hero untransformed, at least one grenade, states 0 to 2,
	 * and no bomb already active. Without a grenade it opens the "手雷不足,是否购买" dialog.
	 */
	public void SHOULEI(PMap map) {
		if (!Global.walkHero.isbianshen) {
			if (Global.walkHero.getShoulei() > 0) {
				if (act_state == 0 || act_state == 1
						|| act_state == 2) {
					if(!MapManager.isbomb){
						setState(32);
						Global.resetKeyState();
					}
				}
			} else {
				map.mm.state = MapManager.SHOULEI;
			}
		}
	}

	/**
	 * Starts the skill only on tile 1, 10 or 6 where map.getStand agrees. It runs chain
	 * jineng[WeaponId] (5, 5 or 10) in state 28 with isbati set, costs wastephysical[WeaponId]
	 * (300 for WeaponId 0) and sets mm.jnLQ. guang and rentou are created even when the skill does
	 * not start; paint draws them only while isjineng.
	 */
	public void JINENG(PMap map) {
		if (map.pass[yTile][xTile] == 1 || map.pass[yTile][xTile] == 10
				|| map.pass[yTile][xTile] == 6) {
			if (map.getStand(xTile, yTile)) {
				setLianJiChuan(jineng[WeaponId]);
				setState(28);
				isbati = true;
				recordY = y;
				setPhysical(-wastephysical[WeaponId]);
				SimpleGame.instance.mm.jnLQ = true;
			}
		}
		guang = new Playerr("/n97/rpg/sprite/JNTX");
		rentou = new Playerr("/n97/rpg/sprite/BF");
		Global.delkeyS();
	}

	/**
	 * Diagonal jump from states 0 to 2, state 7 or while isLeftGan: state 4, facing 2, left drift
	 * on. The take-off tile is recorded for tile 14 in updateJumpCollide.
	 */
	public void moveL_Up(PMap map) {
		if (act_state == 0 || act_state == 1
				|| act_state == 2 || isLeftGan
				|| act_state == 7) {
			setState(4);
			Global.delkeyS();
			direct = 2;
			left = true;
			MyGameCanvas.isJumpLong = true;
			isJump = true;
			jiluxTile = xTile;
			jiluyTile = yTile;
			isLeftGan = false;
		}
	}

	/**
	 * Mirror of moveL_Up using isRightGan, facing 3 and right drift.
	 */
	public void moveR_Up(PMap map) {
		if (act_state == 0 || act_state == 1
				|| act_state == 2 || isRightGan
				|| act_state == 7) {
			setState(4);
			Global.delkeyS();
			direct = 3;
			right = true;
			MyGameCanvas.isJumpLong = true;
			isJump = true;
			jiluxTile = xTile;
			jiluyTile = yTile;
			isRightGan = false;
		}
	}

	/**
	 * Facing turns to 3 only outside the listed states. During the ishit window, with nowAction 22
	 * and sms_save[4], the press starts chain 1 instead of moving. Otherwise, in states canRun
	 * allows and not grabbing, MyGameCanvas.ReleaRight starts a dash (state 14, 50 physical);
	 * short of physical the hero walks and the message window may show. The ramp grows 2 per call
	 * until it reaches getSpeed(): with getSpeed() 5 the moves are 2, 4, 6, then 5 from then on.
	 */
	public void moveRight(PMap map) {
		MyGameCanvas.ReleaLeft = false;
		if (!(isClimb || act_state == 14 || act_state == 28 || act_state == 22 || act_state == 19
				|| act_state == 50
				|| act_state == 11 || act_state == 10
				|| act_state == 51 || act_state == 16
				|| act_state == 17 || act_state == 52
				|| act_state == 12|| act_state == 53|| act_state == 30|| act_state == 54
				|| act_state == 32 || act_state == 41)) {
			direct = 3;
		}
		if (ishit && direct == 3 && nowAction == 22) {
			if (SimpleGame.sms_save[4]) {// 连击
				setLianJiChuan(1);
				ishit = false;
			}
		} else {
			if (isGrab) {
				isMoveGrab = true;
			}
			if (isJump) {
				right = true;
			}
			if (canRun(map)) {
				if (MyGameCanvas.ReleaRight && !isGrab) {
					if (getPhysical() >= wastephysical[3]) {
						MyGameCanvas.TimeRight[0] = 0L;
						MyGameCanvas.TimeRight[1] = 0L;
						setState(14);
						jiluxTile = xTile;
						jiluyTile = yTile;
						setPhysical(-wastephysical[3]);
					}else{
						if(!Global.xianshiLQ){
							Global.isxianshi = true;
							Global.xianshi_info = 0;
						}
						setState(1);
					}
				} else if (!isClimb && !isGrab) {
					setState(1);
				}

				if (speedRight >= getSpeed()) {
					speedRight = getSpeed();
					jiasu = true;
				} else {
					speedRight ++;
					speedRight += speedA;// 加速
				}
				// On a stair tile whose right neighbour is neither 1 nor 10, the step goes through
				// updateStars instead of moveHor.
				if(map.pass[yTile][xTile] == 5
						&& map.pass[yTile][xTile + 1] != 1&& map.pass[yTile][xTile + 1] != 10){
					updateStars(map);
				}else{
					moveHor(map, speedRight, speedRight);
				}
			}
		}
	}

	/**
	 * Mirror of moveRight for facing 2, using ReleaLeft, TimeLeft and speedLeft.
	 */
	public void moveLeft(PMap map) {
		MyGameCanvas.ReleaRight = false;
		if (!(isClimb || act_state == 14 || act_state == 28 || act_state == 22 
				|| act_state == 19 
				|| act_state == 50
				|| act_state == 11 || act_state == 10 
				|| act_state == 51
				|| act_state == 16|| act_state == 17|| act_state == 52|| act_state == 12
				|| act_state == 53|| act_state == 30|| act_state == 54 || act_state == 32 || act_state == 41)) {
			direct = 2;
		}
		if (ishit && direct == 2 && nowAction == 22) {
			if (SimpleGame.sms_save[4]) {// 连击
				setLianJiChuan(1);
				ishit = false;
			}
		} else {
			if (isGrab) {
				isMoveGrab = true;
			}
			if (isJump ) {
				left = true;
			}
			if (canRun(map)) {
				if (MyGameCanvas.ReleaLeft && !isGrab) {
					if (getPhysical() >= wastephysical[3]) {
						MyGameCanvas.TimeLeft[0] = 0L;
						MyGameCanvas.TimeLeft[1] = 0L;
						setState(14);
						jiluxTile = xTile;
						jiluyTile = yTile;
						setPhysical(-wastephysical[3]);
					}else{
						if(!Global.xianshiLQ){
							Global.isxianshi = true;
							Global.xianshi_info = 0;
						}
						setState(1);
					}
				} else if (!isClimb && !isGrab) {
					setState(1);
				}

				if (speedLeft >= getSpeed()) {
					speedLeft = getSpeed();
					jiasu = true;
				} else {
					speedLeft ++;
					speedLeft += speedA;// 加速
				}
				if(map.pass[yTile][xTile] == 5
						&& map.pass[yTile][xTile - 1] != 1&& map.pass[yTile][xTile - 1] != 10){
					updateStars(map);
				}else{
					moveHor(map, speedLeft, speedLeft);
				}
			}
		}
	}

	/**
	 * Form used with moveHorBOSS: no state locks, no ramp, always state 1 and a fixed 10-pixel
	 * step, or a stair step through updateStars.
	 */
	public void BSmoveLeft(PMap map) {
		direct = 2;
		setState(1);
		if(map.pass[yTile][xTile] == 5
				&& map.pass[yTile][xTile - 1] != 1){
			updateStars(map);
		}else{
			moveHorBOSS(map, 10, 10);
		}
	}

	public void BSmoveRight(PMap map) {
		direct = 3;
		setState(1);
		if(map.pass[yTile][xTile] == 5
				&& map.pass[yTile][xTile + 1] != 1){
			updateStars(map);
		}else{
			moveHorBOSS(map, 10, 10);
		}
	}

	@Override
	public void playAniState(PMap map) {
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		if (playActionForce) {
			ag.playAction();
			if (ag.isEnd()) {
				resetAction();
			}
		} else {
			map.sortSpr(this, false);
			if (!isrelive) {
				attackEffect(map);
				if (nowAction != getNowAction()) {
					setAction();
				}
				switch (act_state) {
				case 0:
					if (!isbianshen) {
						ag.playAction(nowAction, -1);
						isJump = false;
						left = false;
						right = false;
						Ytile = yTile;
						speedRight = 0;
						speedLeft = 0;
						jiasu = false;
						isbati = false;
					} else {
						ag.playAction(4, -1);
					}
					break;
				case 1:
					if (!isbianshen) {
						ag.playAction(nowAction, -1);
						if (!roleMoved) {
						if(jiasu){
							setState(2);
						}else{
							setState(0);
						}
						}
					} else {
						ag.playAction(6, -1);
						if (!roleMoved) {
							setState(0);
						}
					}
					break;
				case 2:
					ag.playAction(nowAction, 1);
					if (ag.isLastFrame()) {
						setState(0);
					}
					break;
				case 6:
					if (isMoveGrab) {
						ag.playAction(nowAction, -1);
					} else {
						ag.playAction(HERO_GRAB[WeaponId], 1);
					}
					break;
				case 7:
					ag.playAction(nowAction, -1);
					break;
				case 8:
					if (isMoveClimb) {
						ag.playAction(nowAction, -1);
					} else {
						ag.playAction(HERO_CLIMB[WeaponId],
								-1);
					}
					break;
				}
			}
		}
	}

	/**
	 * Draws a map.five marker for tile codes 21 to 24, 26 and 28 at the hero's tile or the one
	 * above: 21 to 24 map to actions 10 to 13, 26 to 14, and 28 to 11. Both rows are checked, so
	 * two markers can be drawn. Nothing is drawn near the map edges or when yTile is 4 or less.
	 */
	public void fanwei_info(Graphics g) {
		if (xTile <= 1 || yTile <= 4 || xTile > SimpleGame.instance.mm.map.tileXSum - 1 || yTile > SimpleGame.instance.mm.map.tileYSum - 1) {
			return;
		} else {
			for (int i = 0; i < 2; i++) {
				if (SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 21) {
					SimpleGame.instance.mm.map.five.playAction(10, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				} else if (SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 22) {
					SimpleGame.instance.mm.map.five.playAction(11, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				} else if (SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 23) {
					SimpleGame.instance.mm.map.five.playAction(12, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				} else if (SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 24) {
					SimpleGame.instance.mm.map.five.playAction(13, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				} else if (SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 26){
					SimpleGame.instance.mm.map.five.playAction(14, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				}else if(SimpleGame.instance.mm.map.pass[yTile - i][xTile] == 28){
					SimpleGame.instance.mm.map.five.playAction(11, -1);
					SimpleGame.instance.mm.map.five.paint(g, xTile
							* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
							yTile * PMap.tileWH - SimpleGame.instance.mm.map.viewY);
				}
			}
		}
	}

	/**
	 * While Global.walkHero grabs, draws map.five action 12 for isRightGan and 10 for isLeftGan,
	 * four tiles above the hero.
	 */
	public void gan_info(Graphics g) {
		if (Global.walkHero.isGrab) {
			if (Global.walkHero.isRightGan) {
				SimpleGame.instance.mm.map.five.playAction(12, -1);
				SimpleGame.instance.mm.map.five.paint(g, xTile
						* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
						(yTile - 4) * PMap.tileWH - 0);
			}
			if (Global.walkHero.isLeftGan) {
				SimpleGame.instance.mm.map.five.playAction(10, -1);
				SimpleGame.instance.mm.map.five.paint(g, xTile
						* PMap.tileWH - SimpleGame.instance.mm.map.viewX,
						(yTile - 4) * PMap.tileWH - 0);
			}
		}
	}

	/**
	 * Only stores the code; the animation follows once extraMove or playAniState sees nowAction
	 * differ from getNowAction.
	 */
	@Override
	public void setState(int state) {
		act_state = state;
	}

	@Override
	public void paint(Graphics g, int offx, int offy) {
		if (ag != null) {
			if(!isbianshen&&SimpleGame.instance.mm.map.pass[yTile][xTile] == 1
					||SimpleGame.instance.mm.map.pass[yTile][xTile] == 10
					||SimpleGame.instance.mm.map.pass[yTile][xTile] == 5
					||SimpleGame.instance.mm.map.pass[yTile][xTile] == 6){
				g.drawImage(yingzi, x - yingzi.getWidth()/2-offx, yTile*16 - yingzi.getHeight()/2 -offy, Graphics.TOP|Graphics.LEFT);
			}
			if (isstar) {
				if (isstarnum % 2 == 0) {
					super.paint(g, offx, offy);
				}
			} else {
				super.paint(g, offx, offy);
			}
			fanwei_info(g);
			gan_info(g);
			if (isjineng) {
				if (guang != null) {
					guang.playAction(0, 1);
					guang.paint(g, x - offx, y - offy - 20);
				}
				kuang++;
				if(kuang == 1){
					ScFuncLib.shock(2, 0);
				}else if (kuang == 2) {
					rentou.playAction(0, 1);
					rentou.paint(g, 0, 120);
				} else if (kuang >= 4 && kuang <= 11) {
					rentou.playAction(1, 1);
					rentou.paint(g, 0, 120);
					if (kuang == 9) {
						g.setColor(0x000000);
						g.fillRect(0, 40, Global.scrWidth, 20);// 上

						g.fillRect(0, 110, Global.scrWidth, 20);// 下
					}else if (kuang == 10) {
						g.setColor(0x000000);
						g.fillRect(0, 50, Global.scrWidth, 20);// 上

						g.fillRect(0, 100, Global.scrWidth, 20);// 下
					}else if (kuang == 11) {
						g.setColor(0x000000);
						g.fillRect(0, 40, Global.scrWidth, 90);
					}
				} else if (kuang == 12) {
					isjineng = false;
					rentou.clear();
					rentou = null;
				}
				if (guang != null && guang.isLastFrame()) {
					guang.clear();
					guang = null;
				}
			}
		}
	}

	int MaxV = 36;
	int Gg = 4;
	int V0 = 0;
	int Vt = -24;
	int huoqiuDelay = 0;

	/**
	 * V0 grows by Gg (4) per call up to MaxV (36), giving 4, 8, … 36; temp_y then gains V0 plus
	 * the current vertical displacement.
	 */
	public void makeweight() {
		V0 += Gg;
		if (V0 > MaxV) {
			V0 = MaxV;
		}
		temp_y += V0 + movement[1];// 实际往上跳的高度
	}

	@Override
	public void setAction() {
		nowAction = getNowAction();
		ag.setAction(nowAction);
	}

	/**
	 * Most states map to their own number, 22 to the current combo step, 55 to 9 and the
	 * transformed death to 11; per-weapon tables supply the rest. An unlisted state such as 3
	 * gives 0.
	 */
	private int getNowAction() {
		int temp = 0;
		switch (act_state) {
		case 0:
			temp = 0;
			break;
		case 1:
			temp = 1;
			break;
		case 2:
			temp = 2;
			break;
		case 4:
			temp = 4;
			break;
		case 5:
			temp = 5;
			break;
		case 6:
			temp = 6;
			break;
		case 7:
			temp = 7;
			break;
		case 8:
			temp = 8;
			break;
		case 10:
			temp = 10;
			break;
		case 11:
			temp = 11;
			break;
		case 12:
			temp = 12;
			break;
		case 14:
			temp = 14;
			break;
		case 15:
			temp = 15;
			break;
		case 16:
			temp = 16;
			break;
		case 17:
			temp = 17;
			break;
		case 18:
			temp = 18;
			break;
		case 19:
			temp = 19;
			break;
		case 20:
			temp = 20;
			break;
		case 22:
			temp = lianjiAction;
			break;
		case 28:
			temp = HERO_SKILL[WeaponId];
			break;
		case 29:
			temp = HERO_JUMP_SKILL[WeaponId];
			break;
		case 30:
			if(isBossQte){
				System.out.println("  BOSS   QTE");
				temp = HERO_BOSS_QTE[WeaponId];
			}else{
				System.out.println("  ENEMY   QTE ========"+enemyQteId);
				temp = HERO_ENEMY_QTE[WeaponId];
			}
			break;
		case 32:
			temp = HERO_BOMB[WeaponId];
			break;
		case 41:
			if (isbianshen) {
				temp = 11;
			} else {
				temp = HERO_DEAD[WeaponId];
			}
			break;
		case 49:
			temp = HERO_LAND[WeaponId];
			break;
		case 50:
			temp = HERO_BANG_LAND[WeaponId];
			break;
		case 51:
			temp = 51;
			break;
		case 52:
			temp = HERO_BAOJI[WeaponId];
			break;
		case 53:
			temp = HERO_FANTUI[WeaponId];
			break;
		case 54:
			temp = HERO_FANTUI[WeaponId];
			break;
		case 55:
			temp = 9;
			break;
		case 56:
			temp = HERO_WALL[WeaponId];
			break;
		}
		return temp;
	}

	@Override
	public boolean extraMove(PMap map) {
		if (act_state < 4 || act_state == 6
				|| act_state == 7 || act_state == 8) {
			nowAction = act_state;
			return false;
		} else {
			if (nowAction != getNowAction()) {
				setAction();
			}
			switch (act_state) {
			// On the last frame the state becomes 15, and the grab and pop flags drop.
			case 4:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(15);
					ag.setAction(15);
					isGrab = false;
					isPop = false;
				}
				break;
			case 5:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(15);
					ag.setAction(15);
					isGrab = false;
					isPop = false;
				}
				break;
			// Loops while isheroQte; otherwise it plays once and returns to 0. kuang resets on
			// every call.
			case 10:
				if (isheroQte) {
					ag.playAction(nowAction, -1);
				} else {
					ag.playAction(nowAction, 1);
					if (ag.isLastFrame()) {
						setState(0);
					}
				}
				kuang = 0;
				break;
			// On its last frame it goes to 0 on tile 1, 6, 10 or 5, and to 15 otherwise.
			case 11:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					if (map.pass[yTile][xTile] != 1
							&& map.pass[yTile][xTile] != 6
							&& map.pass[yTile][xTile] != 10
							&& map.pass[yTile][xTile] != 5) {
						setState(15);
					} else {
						setState(0);
					}
				}
				break;
			case 12:
				ag.playAction(nowAction, -1);
				break;
			case 14:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			case 15:
				ag.playAction(nowAction, 1);
				break;
			// Second part of the moveUp combo: chain 3 in state 17, which returns to 0 and resets
			// sce_rise.
			case 16:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setLianJiChuan(3);
					ag.setAction(17);
					setState(17);
				}
				break;
			case 17:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
					sce_rise = 15;
				}
				break;
			case 19:
				ag.playAction(nowAction, 1);
				break;
			case 20:
				ag.playAction(20, 1);
				if (ag.isLastFrame()) {
					setState(15);
					right = false;
					left = false;
					isJump = false;
				}
				break;
			// The overlay starts at frame 2 while kuang is below 12, and kuang resets after frame
			// 2 and at the end. The state then returns to 0 on tile 1, 10 or 6, or to 15.
			case 28:
				ag.playAction(nowAction, 1);
				isbati = true;
				if (ag.currentFrameID == 2) {
					if(kuang < 12){
						isjineng = true;
					}
				} else if (ag.currentFrameID > 2) {
					kuang= 0 ;
				}
				if (ag.isLastFrame()) {
					kuang= 0 ;
					isbati = false;
					if (map.pass[yTile][xTile] == 1
							|| map.pass[yTile][xTile] == 10
							|| map.pass[yTile][xTile] == 6) {
						setState(0);
					} else {
						setState(15);
					}
				}
				break;
			case 29:
				ag.playAction(HERO_JUMP_SKILL[WeaponId], 1);
				if (ag.currentFrameID == 0) {
					if(kuang < 12){
						isjineng = true;
					}
				}
				if (ag.isEnd()) {
					kuang= 0 ;
					setState(15);
					right = false;
					left = false;
					isbati = false;
				}
				break;
			// On the last frame it returns to 0 with isOverQte set and the QTE flags cleared.
			case 30:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
					isOverQte = true;
					isQte = false;
					isbati = false;
					
					isBossQte = false;
				}
				break;
			// Frame 3 spends a grenade, refreshes the item bag and creates the Bullet;
			// MapManager.isbomb keeps SHOULEI from starting another throw.
			case 32:
				ag.playAction(nowAction, 1);
				if (ag.currentFrameID == 3) {
					Global.walkHero.setShoulei(-1);
					SimpleGame.instance.gamemenu.initYaopinBeibao();
					MapManager.isbomb = true;

					SimpleGame.instance.mm.but = new Bullet(-100,
							this,null,map); // 人物的子弹
					SimpleGame.instance.mm.but.init(map, direct);
				}
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			// Plays the death action (11 when transformed) and clears the QTE flags. It falls 2 ×
			// speed_y per call until on tile 1, 6, 10 or 5, then counts siwangtime. On the 16th
			// grounded call it resets siwangtime, sets mm.state to 1, clears both script buffers
			// and loads map.siwang.
			case 41:
				if (!isbianshen) {
					ag.playAction(nowAction, -1);
				} else {
					ag.playAction(11, -1);
				}
				Global.walkHero.isheroQte = false;
				Global.walkHero.isQte = false;
				if (map.pass[yTile][xTile] == 1 || map.pass[yTile][xTile] == 6
						|| map.pass[yTile][xTile] == 10 || map.pass[yTile][xTile] == 5) {
					isJump = false;
					y = yTile * 16;
					siwangtime++;
					if (siwangtime >15) {
						siwangtime = 0;
						SimpleGame.instance.mm.state = 1;
						ScInterPreter.clearScript();
						ScInterPreter.clearBufScript();
						map.siwang = new Playerr("/n97/rpg/sprite/texiao");
					}
				} else {
					y += speed_y * 2;
				}
				break;
			case 49:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			case 50:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			case 51:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					isbati = false;
					setState(0);
				}
				break;
			case 52:
				ag.playAction(nowAction, 1);
				// isPbaoji turns true at frame 3 for WeaponId 0 and at frame 4 for the others.
				if (WeaponId == 0) {
					if (ag.currentFrameID == 3) {
						isPbaoji = true;
					}
				} else {
					if (ag.currentFrameID == 4) {
						isPbaoji = true;
					}
				}
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			case 53:
				ag.playAction(nowAction, -1);
				break;
			case 54:
				ag.playAction(nowAction, -1);
				break;
			case 55:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			case 56:
				ag.playAction(nowAction, 1);
				if (ag.isLastFrame()) {
					setState(0);
				}
				break;
			default:
				ag.playAction(nowAction, 1);
				break;
			}
			if (isbianshen) {
				getV(RoleMovement.enemy_m[4][ag.currActionId][0][ag.currentFrameID],RoleMovement.enemy_m[4][ag.currActionId][1][ag.currentFrameID]);
			} else {
				getV(RoleMovement.hero_m[WeaponId][ag.currActionId][0][ag.currentFrameID],RoleMovement.hero_m[WeaponId][ag.currActionId][1][ag.currentFrameID]);
			}
			if (ag.currLast == Sys.FRAME_PER_MM) {
				moveExtra(map, movement[0]);
				moveVer(map, movement[1]);
			}
			// ishit lasts 15 extraMove calls; after that moveUp, moveRight and moveLeft no longer
			// offer their follow-up chains.
			if (ishit) {
				sce_rise--;
				if (sce_rise <= 0) {
					sce_rise = 15;
					ishit = false;
				}
			}
			// While isJumpLong, isJump is set from frame 2, and frame 3 switches to state 5 and
			// ends the hold.
			if (act_state == 4) {
				if (MyGameCanvas.isJumpLong) {
					if (ag.currentFrameID > 1) {
						isJump = true;
						if (ag.currentFrameID == 3) {
							MyGameCanvas.isJumpLong = false;
							setState(5);
						}
					}
				}
			}
			// States 10 and 11 during a jump fall 2 × speed_y per call. On tile 1, 6, 10 or 5 they
			// land in 49 with y snapped to the row top.
			if ((act_state == 10 || act_state == 11) && isJump) {
				if (map.pass[yTile][xTile] != 1
						&& map.pass[yTile][xTile] != 6
						&& map.pass[yTile][xTile] != 10
						&& map.pass[yTile][xTile] != 5) {
					y += speed_y * 2;
				} else {
					isJump = false;
					y = yTile * 16;
					ag.setAction(HERO_LAND[WeaponId]);
					setState(49);
				}
			}
			// Airborne collision runs after this frame's displacement, so grabs and landings use
			// the new position.
			if (act_state == 4 || act_state == 5
					|| act_state == 15 || act_state == 19) {
				updateJumpCollide(map);
			}
			updateLianji(map);
			return true;
		}
	}
}
