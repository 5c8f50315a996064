/*
 * Runs the in-game menu as a state machine. logic() passes each tick's keys to one handler chosen
 * by gameMenuState, and paint() draws the matching page. pointerPressed turns taps inside
 * collision areas into state changes, or into replayed key codes that logic() then handles. The
 * menu spends and credits hero energy for ability upgrades from the tisheng tables, for gem inlay,
 * replacement and hole upgrades tracked in jilubaoshi, xiangqiankou_level and the baoshi totals,
 * and for buying and selling items counted in num. Dialog states draw the page beneath them first,
 * and tishistate records which page a cost dialog returns to. init() must run before paint, clear
 * or pointerPressed, because it builds xuni and the collision arrays they read.
 */
package framework.map;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.script.ScFuncLib;
import framework.snd.MediaPlayer;
import framework.storage.DataBase;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class GameMenu implements SubSys{
	/**
	 * Back reference used for several jobs: switching subsystems through setCurrSys, reaching
	 * game.mm for the item cooldown flag and the hun sprite drawn beside the energy count,
	 * reaching game.cover for help scrolling and the return to the cover, and replaying taps as
	 * key codes.
	 */
	public SimpleGame game;
	public boolean isselect = false;
	/**
	 * True while a SYSTEM sub-page such as save, shop or exit is open. drawGameUi draws the
	 * sub-page only while it is set, and the SYSTEM tabs and sub-page buttons ignore taps while it
	 * is set. RightCmd in caseGameSystem clears it instead of leaving the menu.
	 */
	public boolean issysselect = false;
	public Playerr gameMenu;
	public Playerr gameMenuxian;
	/**
	 * Its frames, picked through walkHero.xianshiwuqi, draw the current weapon on the STATE and
	 * GENE pages. It is created in the constructor and again in init().
	 */
	public Playerr gameMenujingtai;
	public Playerr gameMenuBlack;
	//角色状态图片集
	public Playerr gameMenu_state_Role;
	public Playerr gameMenu_state_quan;
	//圆环显示数字
	public Playerr gameMene_ability_quan;
	//能力里面的小三角 （选择能力图标是绘制小三角）
	public Playerr gameMenu_ability_select;
	public Playerr gameMenu_ability_select_trangle;
	//基因里面的小三角
	public Playerr gameMenu_gene_select_trangle;
	//背包圆圈
	public Playerr gameMenu_beibao_quan;
	//音乐图片
	public Playerr gameMenu_music_quan;
	//杀戮
	public Playerr gameMenu_shalubaoshi;
	//精华
	public Playerr gameMenu_jinghuabaoshi;
	//致死
	public Playerr gameMenu_zhisibaoshi;
	//主角状态三角框
	public Playerr gameMenu_STATE_JIANTOU;
	//血条
	public Playerr gameMenuxintiao;
	//虚拟框
	public Playerr xuni;
	/**
	 * Separate sprite instances let the three gem animations (actions 7 and 8 here, 6 on xuni3)
	 * play side by side on the GENE and XIANGQIAN pages without resetting the action on xuni.
	 */
	public Playerr xuni1;
	public Playerr xuni2;
	public Playerr xuni3;
	
	/**
	 * Each array holds the collision areas of one xuni frame and is filled in init(). Its entries
	 * serve both as layout anchors offset from the scene centre and as tap targets. collisionAreas
	 * goes with the STATE page frame, 1 with ABILITY, 2 with GENE, 3 with the bag, 4 with SYSTEM,
	 * 6 with the shop, 22 with the gem picker, 30 with the use box and 31 with the count picker.
	 */
	public CollisionArea[] collisionAreasxuni;
	public CollisionArea[] collisionAreas;
	public CollisionArea[] collisionAreas1;
	public CollisionArea[] collisionAreas2;
	public CollisionArea[] collisionAreas3;
	public CollisionArea[] collisionAreas4;
	/**
	 * collisionAreas5 and collisionAreas21 both come from frame 131, the frame painted behind the
	 * confirmation dialogs. Their areas 1 and 2 are the yes and no tap boxes in pointerPressed.
	 */
	public CollisionArea[] collisionAreas5;
	public CollisionArea[] collisionAreas6;
	public CollisionArea[] collisionAreas21;
	public CollisionArea[] collisionAreas22;
	public CollisionArea[] collisionAreas30;
	public CollisionArea[] collisionAreas31;

	
	/**
	 * Row of the ability button just tapped, 0 to 3, or -1 for none. While it is 0 or more,
	 * caseGameAbility acts on the next tick: it opens the cost dialog or, at level 4, shows a
	 * notice and resets the row to -1.
	 */
	public int gameMenu_ability_point = -1;
	/**
	 * Row used by the cost dialog's confirm and by the level-up animation in drawAbility. It keeps
	 * its value after the dialog closes, so drawAbility knows which level to raise once the
	 * animation ends.
	 */
	public int gameMenu_ability_point1 =-2;
	/**
	 * Column within the ability row, 0 or 1. Row 0 picks blood (0) or physical (1). Rows 1 to 3
	 * pick the sha attack (0) or the teshu attack (1) of weapon row minus one.
	 */
	public int gameMenu_ability_WeaponPoint = 0;
	/**
	 * Shop item id 0 to 6, used to index num, yaopin_jiage and the YaoPin names. caseGameshop
	 * wraps it within that range.
	 */
	public int gameMenu_shop_point = 0;
	/**
	 * Shared yes/no cursor, 0 for yes and 1 for no. It is reused by the music, save, read, back
	 * and exit dialogs, and each of those handlers clamps it to 0..1.
	 */
	public int gameMenu_music_point = 0;
	/**
	 * Index into beibao, not an item id. beibao[gameMenu_beibao_point] gives the id used for num
	 * and prices.
	 */
	public int gameMenu_beibao_point = 0;
	/**
	 * Weapon shown on the GENE page, 0 to 2. It is the first index into jilubaoshi, xianjian and
	 * xiangqiankou_level, and the id passed to the baoshi setters.
	 */
	public int gameMenu_weapon_point = 0;
	/**
	 * Hole chosen on the GENE page, 0 to 2. Besides indexing the per-weapon tables, it is the row
	 * of shengji_enegry, so a hole's upgrade cost depends on the hole number and not on the
	 * weapon.
	 */
	public int gameMenu_baoshi_point =0;
	/**
	 * Choice in the BAOSHI dialog: 0 upgrades the hole and 1 opens the gem picker. It is set by
	 * taps, and set to -1 after the top level is reached so that neither option is highlighted.
	 */
	public int gameMenu_baoshi_cur_point =0;
	/**
	 * Stays -1 while idle. A tap on the FUGAI yes box sets it to 0; the next caseGameFuGai tick
	 * then performs the replacement and sets it back to -1.
	 */
	public int gameMenu_fugai_cur_point =-1;
	public int gameMenu_use_point = 0;
	
	/**
	 * Gem kind chosen in the picker, 0 to 2. The switches in this class map 0 to the attack
	 * totals, 1 to the energy-per-kill totals and 2 to the special attack totals.
	 */
	public int gameMenu_baoshi_zhonglei_point = 0;
	/**
	 * Yes/no choice for the gem cost dialogs (tishistate 2 and 3), where 0 means yes.
	 */
	public int gameMenu_tishi_point = 0;
	public int gameMenu_shoptishi_point =0;
	//主角武器点
	public int gameRoleWeapomPoint = 0;
	/**
	 * Cursor of the energy purchase dialog: 0 calls game.jiFei(1) and 1 declines. Left and Right
	 * wrap it.
	 */
	public int gameMenu_jifei_point =0;
	//影响功能确定
	public boolean isTisheng = false;
	/**
	 * True while a hole is selected on the GENE page. It blocks weapon switching and further hole
	 * taps, and drawGene highlights the hole while it is set.
	 */
	public boolean xuanzebaoshi = false;


	//主面板状态
	public int gameMenuState = 0;
	/**
	 * With XIANGQIAN = 6 and SELL = 10 declared further down, these page ids cover 0 to 11 without
	 * gaps. logic() and paint() both switch on them.
	 */
	public static final int STATE = 0;
	public static final int ABILITY = 1;
	public static final int BIEBAO = 2;
	public static final int GENE = 3;
	public static final int SYSTEM = 4;
	public static final int BAOSHI = 5;
	public static final int TISHI = 7;
	public static final int JIFEI = 8;
	public static final int USE = 9;
	public static final int FUGAI= 11;

	
	/**
	 * Sub-page of SYSTEM, one of the constants save to shop_buy below. caseGameSystem routes keys
	 * to its handler on every SYSTEM tick, while drawGameUi draws it only when issysselect is set.
	 */
	public int gameSystemState = 0;
	public int gameSystemPoint = 0;
	/**
	 * Counts chosen in the shop_buy and SELL pickers. Each is reset to 0 when its picker closes.
	 */
	public int buy;
	public int sell;
	
	//系统
	public static final int save = 0;
	public static final int read = 1;
	public static final int shop = 2;
	public static final int help = 3;
	public static final int music = 4;
	public static final int back = 5;
	public static final int exit = 6;
	public static final int shop_tishi = 7;
	public static final int jifei_tishi = 8;
	public static final int shop_buy = 9;
	
	//提示来源
	public int tishistate = 0;
	
	//丹药数量
	public int[] num = new int[7];
	
	/**
	 * Slot i of hp_type holds item id i while that item is in stock, and 0 after useYao empties
	 * it. mp_type does the same for ids 3 to 5, at slot id minus 3. For id 0 the stocked value and
	 * the emptied value are both 0.
	 */
	public int[] hp_type = new int[3]; 
	public int[] mp_type = new int[3];
	/**
	 * Ids of items with a positive count, in ascending id order, rebuilt by initYaopinBeibao. It
	 * stays null until the first rebuild, which drawBeiBao and the bag taps check for.
	 */
	public int[] beibao;
	/**
	 * Item id remembered when useYao raises a timed notice with isCD set.
	 */
	public int type_yao;
	//镶嵌
	public static final int XIANGQIAN = 6;
	//出售
	public static final int SELL = 10;
	
	//基因库是否有几个位置
	public boolean[][] xianjian = {{false,false,false},{false,false,false},{false,false,false}};
	//记录每个武器孔镶嵌的宝石物品索引
	public int[][] jilubaoshi = {{-1,-1,-1},{-1,-1,-1},{-1,-1,-1},};
	//记录每个孔的级别
	public int[][] xiangqiankou_level = {{1,1,1},{1,1,1},{1,1,1},};
	//宝石属性
	public int[][] baoshishuxing = {{10,25,45},{5,35,55},{5,8,15}};
	//宝石覆盖属性
	public int[][] baoshishuxingfugai = {{10,25,45},{5,35,55},{5,8,15}};
	
	/**
	 * The -1 start value is the marker init() tests. Gem totals are rebuilt from jilubaoshi only
	 * while it is still -1, and init() sets it to 0 before adding them.
	 */
	public int baoshiAttackDAO = -1,baoshiAttackJIAN,baoshiAttackDJ;
	/**
	 * Like the attack totals, these are indexed by weapon 0 (DAO), 1 (JIAN) or 2 (DJ) through the
	 * setters and getters below. They change only by the deltas those setters add.
	 */
	public int baoshiSpAttackDAO,baoshiSpAttackJIAN,baoshiSpAttackDJ;
	public int baoshiEneryDAO,baoshiEneryJIAN,baoshiEneryDJ;
	
	/**
	 * Adds att to the attack total of weapon id; gem removal passes a negative value. Ids outside
	 * 0 to 2 change nothing. Example: setBaoshiAttack(25, 1) followed by setBaoshiAttack(-10, 1)
	 * leaves the JIAN total 15 higher.
	 */
	public void setBaoshiAttack(int att,int id){
		switch (id) {
		case 0:
			baoshiAttackDAO += att;
			break;
		case 1:
			baoshiAttackJIAN += att;
			break;
		case 2:
			baoshiAttackDJ += att;
			break;
		default:
			break;
		}
	}
	/**
	 * Returns the weapon's gem attack total, or 0 for an id outside 0 to 2.
	 */
	public int getBaoshiAttack(int id){
		int att =0;
		switch (id) {
		case 0:
			att = baoshiAttackDAO;
			break;
		case 1:
			att = baoshiAttackJIAN;
			break;
		case 2:
			att = baoshiAttackDJ;
			break;
		default:
			break;
		}
		return att;
	}
	/**
	 * Same pattern as setBaoshiAttack, for the energy-per-kill bonus of gem kind 1.
	 */
	public void setBaoshiEnery(int en,int id){
		switch (id) {
		case 0:
			baoshiEneryDAO += en;
			break;
		case 1:
			baoshiEneryJIAN += en;
			break;
		case 2:
			baoshiEneryDJ += en;
			break;
		default:
			break;
		}
	}
	/**
	 * Returns 0 for an id outside 0 to 2. drawGene prints this value beside the kill-energy label.
	 */
	public int getBaoshiEnery(int id){
		int en =0;
		switch (id) {
		case 0:
			en = baoshiEneryDAO;
			break;
		case 1:
			en = baoshiEneryJIAN;
			break;
		case 2:
			en = baoshiEneryDJ;
			break;
		default:
			break;
		}
		return en;
	}
	/**
	 * Same pattern, for the special attack bonus of gem kind 2.
	 */
	public void setBaoshiSpAttack(int sp,int id){
		switch (id) {
		case 0:
			baoshiSpAttackDAO += sp;
			break;
		case 1:
			baoshiSpAttackJIAN += sp;
			break;
		case 2:
			baoshiSpAttackDJ += sp;
			break;
		default:
			break;
		}
	}
	/**
	 * Returns 0 for an id outside 0 to 2. drawGene prints this value as a percentage.
	 */
	public int getBaoshiSpAttack(int id){
		int spAtt =0;
		switch (id) {
		case 0:
			spAtt = baoshiSpAttackDAO;
			break;
		case 1:
			spAtt = baoshiSpAttackJIAN;
			break;
		case 2:
			spAtt = baoshiSpAttackDJ;
			break;
		default:
			break;
		}
		return spAtt;
	}
	//镶嵌每个宝石需要的能量
	public static int[] xiangqian_enegry = {1000,1000,1000};
	/**
	 * Hole upgrade cost, indexed by [hole][current level - 1]. caseGameBaoshi opens the upgrade
	 * only below level 3, so the cost comes from column 0 or 1. Example: hole 1 at level 2 costs
	 * shengji_enegry[1][1] = 300.
	 */
	public static int[][] shengji_enegry = {{200,300,500},{200,300,500},{200,300,500}};
	
	//药品价格
	public static int[] yaopin_jiage = {20,40,100, 30,50,105, 300};
	
	/**
	 * Builds only gameMenujingtai. Every other sprite and all collision arrays stay null until
	 * init().
	 */
	public GameMenu(SimpleGame game) {
		this.game = game;
		gameMenuState = STATE;
		gameMenujingtai = new Playerr("/n97/rpg/sprite/UI");
	}
	
	/**
	 * The row index is Global.blood_level 0 to 3. Column 0 is added to max blood and column 1 is
	 * the energy cost. Example: at level 1 the upgrade costs 720 and adds 1200. caseGameAbility
	 * opens the dialog only below level 4, so four rows suffice.
	 */
	public static int[][] tisheng_blood = {{700,430},{1200,720},{1800,910},{2600,1330},};
	/**
	 * Same layout for max physical, indexed by Global.physical_level. Example: at level 0 the
	 * upgrade costs 415 and adds 250.
	 */
	public static int[][] tisheng_physecal = {{250,415},{450,685},{750,880},{1100,1250},};
	/* 每项为 <数值, 附加值, 所需能量> */
	public static int[][][][] tisheng_gongji ={
												{	
													//DAO
													{
														//sha
														{15,1,300},{25,0,450},{40,1,700},{60,1,850},
													},
													{
														//teshu
														{7,1,400},{8,1,650},{15,1,800},{23,1,950},
													},			
												},
														  
												{		
													//jian
													{
														{25,1,450},{30,1,715},{45,0,865},{70,1,1325},
													},
													{
														{7,1,550},{14,1,780},{20,1,960},{30,1,1540},
													},																					
												},	
												{	
													//dj
													{
														{35,0,500},{50,1,800},{70,1,1400},{90,1,2300},
													},
													{
														{15,1,700},{20,1,1100},{27,1,1500},{32,2,2500},
													},

												},						
	};
	
	/**
	 * Indexed by [weapon][walkHero.wuqizhonglei of that weapon] to build the hero sprite path on
	 * the STATE page. The third row has only two entries, so the DJ kind must be 0 or 1.
	 */
	private String[][] RoleSte = {
									{"DAO","DAO1","DAO2"},
									{"JIAN","JIAN1","JIAN2"},
									{"DJ","DJ1"}
									};
	
	/**
	 * Adds cur of item type, caps the count at 99 and drops the excess, then rebuilds beibao.
	 * Example: 95 in stock plus 10 bought leaves 99. Item 6 also passes the uncapped cur to
	 * walkHero.setShoulei. The println lines trace the count before and after.
	 */
	public void addYaopin(int type,int cur){
		System.out.println("  type ----------------------- " + type + "  cur ================= " + cur);
		System.out.println("000   物品ID     ======== " + type + "  数量 === " + num[type]);
		num[type] += cur;
		System.out.println("111   物品ID     ======== " + type + "  数量 === " + num[type]);
		if(num[type] > 99){
			num[type] = 99;
		}
		System.out.println("222   物品ID     ======== " + type + "  数量 === " + num[type]);
		if(type == 6){
			Global.walkHero.setShoulei(cur);
		}
		initYaopinBeibao();
	}
	
	/**
	 * Frames indexed by item id supply the bag icons in drawBeiBao.
	 */
	public Playerr yaoPlayerr = new Playerr("/n97/rpg/sprite/wuping");
	/**
	 * Works in two passes. The first counts items in stock so beibao can be sized exactly, and the
	 * second fills it in ascending id order. Example: num = {0,3,0,0,2,0,1} gives beibao =
	 * {1,4,6}, hp_type[1] = 1 and mp_type[1] = 4. hp_type and mp_type entries for ids now at zero
	 * are left as they are; useYao clears those.
	 */
	public void initYaopinBeibao(){
		int temp = 0;
		for (int i = 0; i < num.length; i++) {
			if(num[i]> 0){
				temp++;
			}
		}
		beibao = new int[temp];
		int a = 0;
		for (int i = 0; i < num.length; i++) {
			if(num[i] > 0){
				beibao[a] = i;
				if(beibao[a] < 3){
					hp_type[beibao[a]] = beibao[a];
				}else 
				if(beibao[a] >= 3 && beibao[a] < 6){
					mp_type[beibao[a] - 3] = beibao[a];
				}
				a++;
			}
		}
	}
	/**
	 * Labels for the three stat lines that drawGene prints for the current weapon.
	 */
	private String[] wuqi_shuxing = {"杀伤力:","特殊攻击:","暴击:"};
	/**
	 * drawXiangqian reads only row 0, by gem kind, as the description under the picker.
	 */
	private String[][] baoshi_info ={
										{
											"提升武器杀伤力10", 
											"杀敌获能量+5","提升特技伤害5%"
										},
										{
											"提升武器杀伤力25", 
											"杀敌获能量+35","提升特技伤害8%"
										},
										{
											"提升武器杀伤力45", 
											"杀敌获能量+55","提升特技伤害15%"
										},
										};
	/**
	 * Pressed flags for up to six touch buttons. checkButton sets one, and every pointer release
	 * clears them all.
	 */
	boolean[] checkbutton = new boolean[6];
	/**
	 * cur is the amount removed. isSell skips the effect and the full-bar checks. isCD raises the
	 * timed notice instead of the plain message and sets the cooldown flag that the first check
	 * here returns on for a use. A sale is not held by it: its energy is already credited.
	 */
	public void useYao(int type,int cur,boolean isSell,boolean isCD){
		if(game.mm.yaoLQ && !isSell){
			return ;
		}
		// Nothing happens when the item is out of stock, so neither a use nor a sale of a missing
		// item touches num or beibao.
		if(num[type] <= 0){
			System.out.println("   type ============= "+ type + "  num[type] ============" +num[type]);
			return ;
		}
		if (!isSell) {
			switch (type) {
			case 0:
			case 1:
			case 2:
					// Both stat branches return before num is reduced, so nothing is used up when
					// the bar is already full.
					if(Global.walkHero.getBlood() >= Global.walkHero.getBloodMax()){
						ScFuncLib.showInfo("血量己满",true);
						return;
					}
					// YaoPin.getValue gives the amount for this item id and passes it to setBlood.
					// Ids 3 to 5 go to setPhysical below in the same way.
					Global.walkHero.setBlood(YaoPin.getValue(type));
				if (!isCD) {
					ScFuncLib.showInfo("使用成功",true);
				}else {
					// While Global.xianshiLQ is set, no new timed notice is raised, but the item
					// is still consumed.
					if (!Global.xianshiLQ) {
						Global.isxianshi = true;
						Global.xianshi_info = 1;
						type_yao = type;
					}
				}
				break;
			case 3:
			case 4:
			case 5:
				if(Global.walkHero.getPhysical() >= Global.walkHero.getphysicalMax()){
					ScFuncLib.showInfo("体力己满",true);
					return;
				}
				Global.walkHero.setPhysical(YaoPin.getValue(type));
				if (!isCD) {
					ScFuncLib.showInfo("使用成功",true);
				}else {
					if (!Global.xianshiLQ) {
						Global.isxianshi = true;
						Global.xianshi_info = 2;
						type_yao = type;
					}
				}
				break;
			// Other ids have no use effect and fall through to the stock deduction.
			default:
				break;
			} 
		}
		// A sale removes exactly the chosen count, which caseGameSell checks against the stock
		// before calling.
		num[type] -= cur;
		
		// When the count reaches zero, the matching hp_type or mp_type slot is reset to 0 before
		// beibao is rebuilt.
		if(num[type] <= 0){
			if(type < 3){
				hp_type[type] = 0;
			}else 
			if(type >= 3 && type< 6){
				mp_type[type - 3] = 0;
			}
		}
		
		// Rebuilding drops an emptied id from beibao, so the bag slots after it shift down by one.
		initYaopinBeibao();
		
		if(isCD){
			game.mm.yaoLQ = true;
		}
	}
	
	/**
	 * 提升血量或体力上限
	 * @param id
	 */
	public void caseSetshuxing(int id){
		
		// Spends energy from tisheng_blood or tisheng_physecal at the current level and raises the
		// maximum at once, then starts the one-shot xuni action 3. The level counter itself rises
		// only when drawAbility sees that animation end. Example: at blood level 0 with 500
		// energy, the cost of 430 is paid, 70 remains and max blood grows by 700. When energy is
		// short, it opens JIFEI with tishistate 1 and spends nothing.
		switch (id) {
		case 0: //hp  
			
			if(Global.walkHero.getenergy() >= tisheng_blood[Global.blood_level][1]){
				// setenergy takes a change, so the cost is passed negated; sales and refunds pass
				// positive values.
				Global.walkHero.setenergy(-tisheng_blood[Global.blood_level][1]);
				Global.walkHero.setBloodMax(tisheng_blood[Global.blood_level][0]);
				isTisheng = true;
				// Returning to ABILITY with the row cleared keeps caseGameAbility from reopening
				// the dialog. isTisheng makes drawAbility play the animation and blocks the page
				// taps.
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				gameMenuState = JIFEI;
				//能量不足，是否购买
				tishistate = 1;
			}
			
			break;
		case 1: //体力
			if(Global.walkHero.getenergy() >= tisheng_physecal[Global.physical_level][1]){
				Global.walkHero.setenergy(-tisheng_physecal[Global.physical_level][1]);
				Global.walkHero.setphysicalMax(tisheng_physecal[Global.physical_level][0]);
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				gameMenuState = JIFEI;
				//能量不足，是否购买
				tishistate = 1;
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Upgrades weapon 0. Id 0 adds the sha value to its attack; id 1 adds the teshu value to
	 * special attack and column 1 to crit. The cost always comes from column 2 at the current
	 * level. Example: at dao_sha_level 1 the row {25,0,450} costs 450 and adds 25 attack, and
	 * because column 1 is 0 the combo count does not change.
	 */
	public void caseSetDao(int id){
		switch (id) {
		case 0: //攻击
			if(Global.walkHero.getenergy() >= tisheng_gongji[0][id][Global.dao_sha_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[0][id][Global.dao_sha_level][2]);
				Global.walkHero.setWeaponAtt(tisheng_gongji[0][id][Global.dao_sha_level][0], 0);
				
				// Only rows whose column 1 is 1 raise daolianji, capped at 3, and the raised value
				// is copied into lianjilevel[0].
				if(tisheng_gongji[0][id][Global.dao_sha_level][1] == 1){
					if(Global.walkHero.daolianji < 3){
						Global.walkHero.daolianji ++;
						Global.walkHero.lianjilevel[0] = Global.walkHero.daolianji; 
					}else {
						Global.walkHero.daolianji = 3;
					}
				}
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				//能量不足，是否购买
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			
			break;
		case 1: //特殊
			if(Global.walkHero.getenergy() >=tisheng_gongji[0][id][Global.dao_teshu_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[0][id][Global.dao_teshu_level][2]);
				Global.walkHero.setSpAttack(tisheng_gongji[0][id][Global.dao_teshu_level][0], 0);
				// In the teshu rows, column 1 is passed to setCrit for weapon 0 rather than read
				// as a combo flag.
				Global.walkHero.setCrit(tisheng_gongji[0][id][Global.dao_teshu_level][1], 0);
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				//能量不足，是否购买
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Same flow as caseSetDao for weapon 1 with the jian levels. Here every sha upgrade raises
	 * jianlianji up to 3, without reading column 1 of the row.
	 */
	public void caseSetJian(int id){
		switch (id) {
		case 0: //攻击

			if(Global.walkHero.getenergy() >=tisheng_gongji[1][id][Global.jian_sha_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[1][id][Global.jian_sha_level][2]);
				Global.walkHero.setWeaponAtt(tisheng_gongji[1][id][Global.jian_sha_level][0], 1);
				if(Global.walkHero.jianlianji < 3){
					Global.walkHero.jianlianji ++;
					Global.walkHero.lianjilevel[1] = Global.walkHero.jianlianji; 
				}else {
					Global.walkHero.jianlianji = 3;
				}
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				//能量不足，是否购买
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			
			break;
		case 1: //特殊
			if(Global.walkHero.getenergy() >= tisheng_gongji[1][id][Global.jian_teshu_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[1][id][Global.jian_teshu_level][2]);
				Global.walkHero.setSpAttack(tisheng_gongji[1][id][Global.jian_teshu_level][0], 1);
				Global.walkHero.setCrit(tisheng_gongji[1][id][Global.jian_teshu_level][1], 1);
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			
			break;
		default:
			break;
		}
	}
	/**
	 * Same flow for weapon 2 with the dianju levels; like caseSetJian, each sha upgrade raises
	 * djlianji up to 3. Example: at dianju_teshu_level 3 the row {32,2,2500} costs 2500 and adds
	 * 32 special attack and 2 crit.
	 */
	public void caseSetDj(int id){
		switch (id) {
		case 0: //攻击

			if(Global.walkHero.getenergy() >= tisheng_gongji[2][id][Global.dianju_sha_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[2][id][Global.dianju_sha_level][2]);
				Global.walkHero.setWeaponAtt(tisheng_gongji[2][id][Global.dianju_sha_level][0], 2);
				if(Global.walkHero.djlianji < 3){
					Global.walkHero.djlianji ++;
					Global.walkHero.lianjilevel[2] = Global.walkHero.djlianji; 
				}else {
					Global.walkHero.djlianji = 3;
				}
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			
			break;
		case 1: //特殊
			if(Global.walkHero.getenergy() >= tisheng_gongji[2][id][Global.dianju_teshu_level][2]){
				Global.walkHero.setenergy(-tisheng_gongji[2][id][Global.dianju_teshu_level][2]);
				Global.walkHero.setSpAttack(tisheng_gongji[2][id][Global.dianju_teshu_level][0], 2);
				Global.walkHero.setCrit(tisheng_gongji[2][id][Global.dianju_teshu_level][1], 2);
				isTisheng = true;
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				xuni.setAction(3);
				xuni.setLoopCount(1);
				if (xuni == null)
				xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
			}else {
				gameMenuState = JIFEI;
				tishistate = 1;
			}
			
			
			break;
		default:
			break;
		}
	}
	
	
	///////////////////////////////////////////////////////////

	public void clear(){
		isselect = false;
	    issysselect = false;
		gameMenuState = STATE;
		gameMenu_ability_point = -1;
		gameMenu_ability_WeaponPoint = 0;
		gameMenu_shop_point = 0;
		gameMenu_music_point = 0;
		gameMenu_beibao_point = 0;
		gameMenu_weapon_point = 0;
		gameMenu_baoshi_point = 0;
		gameMenu_baoshi_cur_point = 0;
		gameMenu_baoshi_zhonglei_point = 0;
		gameMenu_tishi_point = 0;
		gameMenu_shoptishi_point = 0;
		gameRoleWeapomPoint = 0;
		gameMenu_jifei_point = 0;
		isTisheng = false;
		xuanzebaoshi = false;
		gameSystemPoint = 0;
		gameSystemState = 0;
		tishistate = 0;
		xuni.clear();
		xuni1.clear();
		xuni2.clear();
		xuni3.clear();
	}
	
	
	/**
	 * Creates fresh sprites on every call and takes the tap and layout rectangles from fixed xuni
	 * frames, so the collision arrays follow the loaded sprite data. The gem totals are rebuilt at
	 * most once, guarded by the -1 marker.
	 */
	public void init() {
		gameMenu = new Playerr("/n97/rpg/sprite/UI");
		gameMenuxian = new Playerr("/n97/rpg/sprite/UI");
		gameMenuBlack = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_state_Role = new Playerr("/n97/rpg/sprite/HERO_DAO");
		
		gameMenu_state_quan = new Playerr("/n97/rpg/sprite/UI");
		gameMene_ability_quan = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_ability_select = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_ability_select_trangle = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_gene_select_trangle = new Playerr("/n97/rpg/sprite/UI");
		gameMenujingtai = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_beibao_quan = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_music_quan =  new Playerr("/n97/rpg/sprite/UI");
		gameMenu_shalubaoshi =  new Playerr("/n97/rpg/sprite/UI");
		gameMenu_jinghuabaoshi =  new Playerr("/n97/rpg/sprite/UI");
		gameMenu_zhisibaoshi = new Playerr("/n97/rpg/sprite/UI");
		gameMenu_STATE_JIANTOU = new Playerr("/n97/rpg/sprite/UI");
		gameMenuxintiao = new Playerr("/n97/rpg/sprite/xuetiao");
		xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");
		xuni1 = new Playerr("/n97/rpg/sprite/UI_XNJP");
		xuni2 = new Playerr("/n97/rpg/sprite/UI_XNJP");
		xuni3 = new Playerr("/n97/rpg/sprite/UI_XNJP");
		collisionAreasxuni = xuni.getFrame(37).getCollisionAreas();
		collisionAreas = xuni.getFrame(77).getCollisionAreas();
		collisionAreas1 = xuni.getFrame(78).getCollisionAreas();
		collisionAreas2 = xuni.getFrame(83).getCollisionAreas();
		collisionAreas3 = xuni.getFrame(84).getCollisionAreas();
		collisionAreas4 = xuni.getFrame(85).getCollisionAreas();
		collisionAreas5 = xuni.getFrame(131).getCollisionAreas();
		
		collisionAreas21 = xuni.getFrame(131).getCollisionAreas();
		collisionAreas22 = xuni.getFrame(132).getCollisionAreas();
		collisionAreas30 = xuni.getFrame(112).getCollisionAreas();
		collisionAreas31 = xuni.getFrame(139).getCollisionAreas();
		collisionAreas6 = xuni.getFrame(86).getCollisionAreas();
		if (baoshiAttackDAO == -1) {
			baoshiAttackDAO = 0;
			// The outer index i walks holes and the inner j walks weapons, reading
			// jilubaoshi[j][i]. Both tables are 3 by 3, so this order covers every cell. Each hole
			// holding kind 0, 1 or 2 adds baoshishuxingfugai[kind][level - 1] to weapon j; holes
			// holding -1 add nothing. Example: jilubaoshi[1][0] = 2 at level 2 adds 8 to the JIAN
			// special attack total.
			for (int i = 0; i < jilubaoshi.length; i++) {
				for (int j = 0; j < 3; j++) {
					switch (jilubaoshi[j][i]) {
					case 0:
						setBaoshiAttack(baoshishuxingfugai[0][xiangqiankou_level[j][i] - 1], j);
						break;
					case 1:
						setBaoshiEnery(baoshishuxingfugai[1][xiangqiankou_level[j][i] - 1], j);
						break;
					case 2:
						setBaoshiSpAttack(baoshishuxingfugai[2][xiangqiankou_level[j][i] - 1], j);
						break;
					default:
						break;
					}
				}
			}
			// Keeps the marker value from surviving the rebuild, so a later init() does not add
			// the gem totals a second time.
			if (baoshiAttackDAO == -1) {
				baoshiAttackDAO = 0;
			}
		}
	}

	
	/**
	 * Each handler reads the keys pending for this tick, and most end with Global.delkeyS(), so
	 * one press acts once. BIEBAO has no key handling; the bag is driven by taps in
	 * pointerPressed.
	 */
	public void logic() {
		switch (gameMenuState) {
		case STATE:
			caseGameState();
			break;
		case ABILITY:
			caseGameAbility();
			break;
		case BIEBAO:
			caseGameBeiBao();
			break;
		case GENE:
			caseGameGene();
			break;
		case SYSTEM:
			caseGameSystem();
			break;
		case BAOSHI:
			caseGameBaoshi();
			break;
		case XIANGQIAN:
			caseGamexiangqian();
			break;
		case TISHI:
			caseGameTishi();
			break;
		case JIFEI:
			caseJiFei();
			break;
		case SELL:
			caseGameSell();
			break;
		case USE:
			caseGameUse();
			break;
		case FUGAI:
			caseGameFuGai();
			break;
		default:
			break;
		}
	}

	private void caseGamemenu() {
		
	}

	/**
	 * Left and Right cycle the displayed weapon from 0 to 2 with wraparound and rebuild the hero
	 * sprite from RoleSte. For weapon 1 with kind 2, the path ends in HERO_JIAN2. RightCmd hands
	 * control back to game.mm.
	 */
	private void caseGameState() {
		
		if (Global.Right()) {
			gameRoleWeapomPoint ++;
			if (gameRoleWeapomPoint > 2) {
				gameRoleWeapomPoint = 0;
			}
			gameMenu_state_Role = new Playerr("/n97/rpg/sprite/HERO_" + RoleSte[gameRoleWeapomPoint][Global.walkHero.wuqizhonglei[gameRoleWeapomPoint]]);
		}else if (Global.Left()) {
			gameRoleWeapomPoint --;
			if (gameRoleWeapomPoint < 0) {
				gameRoleWeapomPoint = 2;
			}
			gameMenu_state_Role = new Playerr("/n97/rpg/sprite/HERO_" + RoleSte[gameRoleWeapomPoint][Global.walkHero.wuqizhonglei[gameRoleWeapomPoint]]);
		}else if (Global.RightCmd()) {
			game.setCurrSys(game.mm, -1, true, true,false);
		}
		Global.delkeyS();
	}

	/**
	 * Runs on each tick that shows the ABILITY page, but acts only once a tap has set a row from 0
	 * to 3. Below level 4 it opens the cost dialog with tishistate 1. At level 4 it shows a notice
	 * and sets both row fields to -1. Row 0 checks blood or physical; rows 1 to 3 check the sha or
	 * teshu level chosen by gameMenu_ability_WeaponPoint.
	 */
	private void caseGameAbility() {
		switch (gameMenu_ability_point) {
		case 0:
			if (gameMenu_ability_WeaponPoint == 0) {
				if (Global.blood_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}else {
				if (Global.physical_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}
			break;
		case 1:
			if (gameMenu_ability_WeaponPoint == 0) {
					if (Global.dao_sha_level < 4) {
						gameMenuState = TISHI;
						tishistate = 1;
					}else {
						ScFuncLib.showInfo("满级",true);
						gameMenu_ability_point = -1;
						gameMenu_ability_point1 = -1;
					}
				
			}else {
				if (Global.dao_teshu_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}
			break;
		case 2:
			if (gameMenu_ability_WeaponPoint == 0) {
				if (Global.jian_sha_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}else {
				if (Global.jian_teshu_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}
			break;
		case 3:
			if (gameMenu_ability_WeaponPoint == 0) {
				if (Global.dianju_sha_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}else {
				if (Global.dianju_teshu_level < 4) {
					gameMenuState = TISHI;
					tishistate = 1;
				}else {
					ScFuncLib.showInfo("满级",true);
					gameMenu_ability_point = -1;
					gameMenu_ability_point1 = -1;
				}
				
			}
			break;
		default:
			break;
		}
		Global.delkeyS();
	}

	/**
	 * Weapon switching is frozen while a hole is selected, so the hole index stays tied to the
	 * weapon shown.
	 */
	private void caseGameGene() {
		if (!xuanzebaoshi) {
			if (Global.Right()) {
				gameMenu_weapon_point++;
				if (gameMenu_weapon_point > 2) {
					gameMenu_weapon_point = 0;
				}
			}else if (Global.Left()) {
				gameMenu_weapon_point--;
				if (gameMenu_weapon_point < 0) {
					gameMenu_weapon_point = 2;
				}
			}
		}
		Global.delkeyS();
	}

	/**
	 * Up and Down clamp the cursor to 0 (use) and 1 (sell). Using consumes one of the bag item at
	 * gameMenu_beibao_point through useYao, with no cooldown. Item 6 only shows a notice and stays
	 * in the bag. RightCmd returns to the bag.
	 */
	private void caseGameUse() {
		if (Global.RightCmd()) {
			gameMenuState = BIEBAO;
			gameMenu_use_point = 0;
		}else if (Global.Up()) {
			gameMenu_use_point --;
			if (gameMenu_use_point < 0) {
				gameMenu_use_point = 0;
			}
		}else if (Global.Down()) {
			gameMenu_use_point ++;
			if (gameMenu_use_point > 1) {
				gameMenu_use_point = 1;
			}
		}else if (Global.Confirm()) {
			switch (gameMenu_use_point) {
			case 0:
				if (beibao.length > 0) {
					if (beibao[gameMenu_beibao_point] != 6) {
						useYao(beibao[gameMenu_beibao_point], 1, false,false);
						gameMenuState = BIEBAO;
					} else {
						ScFuncLib.showInfo("不可使用", true);
					}
				}
				break;
			case 1:
				gameMenuState = SELL;
				break;

			default:
				break;
			}
		}
		Global.delkeyS();
	}

	/**
	 * Up and Right raise the count by 10 or by 1, up to the stock; Down and Left lower it to 0.
	 * Confirm credits 30 percent of the list price before useYao removes the items, then returns
	 * to the bag with the cursor on slot 0.
	 */
	private void caseGameSell() {
		if (Global.RightCmd()) {
			gameMenuState = BIEBAO;
			sell = 0;
		}else if (Global.Up()) {
			sell+=10;
			if (sell >= num[beibao[gameMenu_beibao_point]]) {
				sell = num[beibao[gameMenu_beibao_point]];
			}
		}else if (Global.GameMenuDown()) {
			sell -= 10;
			if (sell <= 0) {
				sell = 0;
			}
		}
		else if (Global.Left()) {
			sell -- ;
			if (sell <= 0) {
				sell = 0;
			}
		}else if (Global.Right()) {
			sell ++;
			if (sell >= num[beibao[gameMenu_beibao_point]]) {
				sell = num[beibao[gameMenu_beibao_point]];
			}
		}else if (Global.Confirm()) {
			System.out.println("  sell ====================   "+ sell + " , " + gameMenu_beibao_point + " type === " + beibao[gameMenu_beibao_point]);
			if (sell <= num[beibao[gameMenu_beibao_point]]) {
				// Multiplying before dividing keeps the percentage exact until the final integer
				// division. Example: 7 of item 1 at price 40 yields 40 * 7 * 30 / 100 = 84 energy,
				// and 1 of item 0 yields 6.
				Global.walkHero.setenergy(yaopin_jiage[beibao[gameMenu_beibao_point]] * sell * 30 / 100);
				useYao(beibao[gameMenu_beibao_point], sell,true,false);
				
			}
			gameMenu_beibao_point = 0;
			gameMenuState = BIEBAO;
			sell = 0;
		}
		Global.delkeyS();
	}

	/**
	 * Handles keys for the hole dialog; which option is chosen comes from taps. Option 0 upgrades:
	 * it needs a gem in the hole and a level below 3, and then opens the cost dialog with
	 * tishistate 3. At level 3 it shows a notice and returns to GENE. Option 1 opens the gem
	 * picker.
	 */
	private void caseGameBaoshi() {
		if (Global.RightCmd()) {
			gameMenuState = GENE;
			xuanzebaoshi = false;
			gameMenu_baoshi_cur_point = 0;
		}else if (Global.Confirm()) {
			// Clearing the flag here lets the GENE page accept a new hole tap once the following
			// dialog closes.
			xuanzebaoshi = false;
			if (gameMenu_baoshi_cur_point == 0) {
				if (xianjian[gameMenu_weapon_point][gameMenu_baoshi_point]) {
					if (xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] < 3) {
						gameMenuState = TISHI;
						tishistate = 3;
					}else {
						xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] = 3;
						ScFuncLib.showInfo("最高等级",true);
						gameMenuState = GENE;
						gameMenu_baoshi_cur_point = -1;
					}
					
				}else {
					ScFuncLib.showInfo("没有基因",true);
				}
				
			}else {
				gameMenuState = XIANGQIAN;
			}
		}
		Global.delkeyS();
	}
	/**
	 * RightCmd cancels. A pending tap on yes (gameMenu_fugai_cur_point 0) then replaces the gem in
	 * the selected hole at no energy cost. The old gem's bonus at the hole's level is removed
	 * before the new kind is recorded and its bonus added. The two tables start with equal values,
	 * so the amount removed matches the amount that was added. Example: a level 2 hole on weapon 0
	 * going from kind 0 to kind 2 takes 25 off attack and adds 8 special attack.
	 */
	private void caseGameFuGai(){
		if (Global.RightCmd()) {
			gameMenuState = GENE;
			xuanzebaoshi = false;
			gameMenu_fugai_cur_point = -1;
		}
		if (gameMenu_fugai_cur_point == 0) {
			// Choosing the kind already in the hole changes nothing and only shows a notice.
			if (jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point] != gameMenu_baoshi_zhonglei_point) {
				switch (jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point]) {
				case 0:
					setBaoshiAttack(-baoshishuxingfugai[0][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				case 1:
					setBaoshiEnery(-baoshishuxingfugai[1][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				case 2:
					setBaoshiSpAttack(-baoshishuxingfugai[2][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				default:
					break;
				}
				jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point] = gameMenu_baoshi_zhonglei_point;
				xianjian[gameMenu_weapon_point][gameMenu_baoshi_point] = true;
				switch (gameMenu_baoshi_zhonglei_point) {
				case 0:
					setBaoshiAttack(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				case 1:
					setBaoshiEnery(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				case 2:
					setBaoshiSpAttack(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
					break;
				default:
					break;
				}
				gameMenuState = GENE;
				gameMenu_fugai_cur_point = -1;
				xuanzebaoshi = false;
			}else {
				ScFuncLib.showInfo("已有此基因",true);
				gameMenuState = GENE;
				gameMenu_fugai_cur_point = -1;
				xuanzebaoshi = false;
			}
		}
		Global.delkeyS();
	}
	/**
	 * Cost dialog for three flows: tishistate 1 is an ability upgrade, 2 a gem inlay and 3 a hole
	 * upgrade. RightCmd returns to the page that opened it. Confirm applies the change; when
	 * energy is short, the upgrade helpers and these branches open JIFEI with the same tishistate.
	 */
	private void caseGameTishi() {
		if (Global.RightCmd()) {
			System.out.println("111111111111111111111111111 bbbbbbbbbbbbbbbbbbbbb");
			switch (tishistate) {
			case 1:
				System.out.println("dddddddddddddddddddddddd333333333  ");
				gameMenuState = ABILITY;
				gameMenu_ability_point = -1;
				break;
			case 2:
				gameMenuState = GENE;
				gameMenu_tishi_point = 0;
				xuanzebaoshi = false;
				break;
			case 3:
				gameMenuState = GENE;
				gameMenu_tishi_point = 0;
				xuanzebaoshi = false;
				break;
			default:
				break;
			}
		}else if (Global.Confirm()) {
			System.out.println("111111111111111111111111111 aaaaaaaaaaaaaaaaaaaaa");
			switch (tishistate) {
			case 1:
				// gameMenu_ability_point1 picks the helper and gameMenu_ability_WeaponPoint
				// becomes its id. For example, row 2 with column 1 calls caseSetJian(1).
				switch (gameMenu_ability_point1) {
				case 0:
					caseSetshuxing(gameMenu_ability_WeaponPoint);
					break;
				case 1:
					caseSetDao(gameMenu_ability_WeaponPoint);
					break;
				case 2:
					caseSetJian(gameMenu_ability_WeaponPoint);
					break;
				case 3:
					caseSetDj(gameMenu_ability_WeaponPoint);
					break;
				default:
					break;
				}
				isselect = true;
				break;
			case 2:
				
				if (gameMenu_tishi_point == 0) {
					// A hole reaching here with -1 in jilubaoshi differs from every kind, so its
					// bonus is added and energy is charged. Example: kind 1 into an empty level 1
					// hole costs 1000 energy and adds 5 to kill energy.
					if (Global.walkHero.getenergy() >= xiangqian_enegry[gameMenu_baoshi_zhonglei_point]) {
						if (jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point] != gameMenu_baoshi_zhonglei_point) {
							jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point] = gameMenu_baoshi_zhonglei_point;
							xianjian[gameMenu_weapon_point][gameMenu_baoshi_point] = true;
							switch (gameMenu_baoshi_zhonglei_point) {
							case 0:
								setBaoshiAttack(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
								break;
							case 1:
								setBaoshiEnery(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
								break;
							case 2:
								setBaoshiSpAttack(baoshishuxing[gameMenu_baoshi_zhonglei_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1], gameMenu_weapon_point);
								break;
							default:
								break;
							}
							Global.walkHero.setenergy(-xiangqian_enegry[gameMenu_baoshi_zhonglei_point]);
						}
						gameMenuState = GENE;
						xuanzebaoshi = false;
					}else {
						// The hole stays unchanged, and the purchase prompt later returns here
						// with tishistate 2.
						gameMenuState = JIFEI;
						tishistate = 2;
						//能量不足
					}
				}else {
					gameMenuState = GENE;
					xuanzebaoshi = false;
					gameMenu_tishi_point = 0;
				}
				break;
			case 3:
				xuanzebaoshi = false;
				if (gameMenu_tishi_point == 0) {
					// The cost row is the hole index, and the column is the current level minus
					// one. Example: hole 0 at level 1 costs 200 and moves to level 2; for kind 0
					// the attack total grows by 25 - 10 = 15.
					if (Global.walkHero.getenergy() >= shengji_enegry[gameMenu_baoshi_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1]) {
						// The level is raised before the switch, so the bonus column read below is
						// the new level minus one, and the old level's bonus (minus two) is taken
						// back. Going from level 1 to 2 adds column 1 less column 0 of the hole's
						// gem row; the cost charged is the old level's, the one checked above.
						xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] ++;
						switch (jilubaoshi[gameMenu_weapon_point][gameMenu_baoshi_point]) {
						case 0:
							setBaoshiAttack(baoshishuxing[0][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1] - baoshishuxingfugai[0][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 2], gameMenu_weapon_point);
							break;
						case 1:
							setBaoshiEnery(baoshishuxing[1][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1] - baoshishuxingfugai[1][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 2], gameMenu_weapon_point);
							break;
						case 2:
							setBaoshiSpAttack(baoshishuxing[2][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 1] - baoshishuxingfugai[2][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 2], gameMenu_weapon_point);
							break;
						default:
							break;
						}
						Global.walkHero.setenergy(-shengji_enegry[gameMenu_baoshi_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point] - 2]);
						gameMenuState = GENE;
						xuanzebaoshi = false;
					}else {
						//能量不足，是否购买
						gameMenuState = JIFEI;
						tishistate = 3;
					}
					
				}else {
					gameMenuState = GENE;
					xuanzebaoshi = false;
					gameMenu_tishi_point = 0;
				}
				
				break;
			default:
				break;
			}
		}
		Global.delkeyS();
	}

	/**
	 * Energy purchase prompt. RightCmd returns to the page named by tishistate. Confirm on choice
	 * 0 calls game.jiFei(1). Either choice then goes back to TISHI, so the cost prompt shows again
	 * and the energy is checked again on its confirm.
	 */
	private void caseJiFei() {
		if (Global.RightCmd()) {
			switch (tishistate) {
			case 1:
				gameMenuState = ABILITY;
				gameMenu_jifei_point = 0;
				isselect = false;
				break;
			case 2:
				gameMenuState = GENE;
				gameMenu_jifei_point = 0;
				xuanzebaoshi = false;
				break;
			case 3:
				gameMenuState = GENE;
				gameMenu_jifei_point = 0;
				xuanzebaoshi = false;
				break;
			default:
				break;
			}

		} else if (Global.Right()) {
			gameMenu_jifei_point++;
			if (gameMenu_jifei_point > 1) {
				gameMenu_jifei_point = 0;
			}
		} else if (Global.Left()) {
			gameMenu_jifei_point--;
			if (gameMenu_jifei_point < 0) {
				gameMenu_jifei_point = 1;
			}
		} else if (Global.Confirm()) {
			switch (gameMenu_jifei_point) {
			case 0:

				game.jiFei(1);

				break;
			case 1:

				break;
			default:
				break;
			}
			switch (tishistate) {
			case 1:
				gameMenuState = TISHI;
				gameMenu_jifei_point = 0;
				isselect = false;
				break;
			case 2:
				gameMenuState = TISHI;
				gameMenu_jifei_point = 0;
				xuanzebaoshi = false;
				break;
			case 3:
				gameMenuState = TISHI;
				gameMenu_jifei_point = 0;
				xuanzebaoshi = false;
				break;
			default:
				break;
			}
		}
		Global.delkeyS();
	}

	/**
	 * Gem kind picker; Left and Right wrap the kind from 0 to 2. Confirm sends an occupied hole to
	 * the free replacement dialog FUGAI and an empty one to the paid inlay dialog (tishistate 2).
	 * RightCmd goes back to BAOSHI with the hole still selected.
	 */
	private void caseGamexiangqian() {
		if (Global.RightCmd()) {
			gameMenuState = BAOSHI;
			xuanzebaoshi = true;
			gameMenu_baoshi_zhonglei_point = 0;
			
		}else if (Global.Right()) {
			gameMenu_baoshi_zhonglei_point ++;
			if (gameMenu_baoshi_zhonglei_point > 2) {
				gameMenu_baoshi_zhonglei_point = 0;
			}
			
		}else if (Global.Left()) {
			gameMenu_baoshi_zhonglei_point --;
			if (gameMenu_baoshi_zhonglei_point < 0) {
				gameMenu_baoshi_zhonglei_point = 2;
			}
		}else if (Global.Confirm()) {
			if (xianjian[gameMenu_weapon_point][gameMenu_baoshi_point]) {
				gameMenuState = FUGAI;
			}else {
				gameMenuState = TISHI;
				tishistate = 2;
			}
		}
		Global.delkeyS();
	}

	private void caseGameBeiBao() {
		
		
	}

	/**
	 * When no sub-page is open, RightCmd leaves the menu for game.mm; otherwise it closes the
	 * sub-page. The same key is still pending for the sub-page handler called next, because
	 * delkeyS runs only at the end. Several sub-page handlers do not consume keys themselves and
	 * rely on that final call.
	 */
	private void caseGameSystem() {
		if (Global.RightCmd()) {
			if (!issysselect) {
				game.setCurrSys(game.mm, -1, true, true,false);
			}else {
				issysselect = false;
			}
			
		}
		switch (gameSystemState) {
		case save:
			keySave();
			break;
		case read:
			keyRms();
			break;
		case shop:
			caseGameshop();
			break;
		case help:
			caseGameHelp();
			break;
		case music:
			caseGameMusic();
			break;
		case back:
			caseGameBack();
			break;
		case exit:
			caseGameExit();
			break;
		case shop_tishi:
			caseShopTishi();
			break;
		case jifei_tishi:
			casejifeiTishi();
			break;
		case shop_buy:
			caseGameshopBuy();
			break;
		default:
			break;
		}
		Global.delkeyS();
	}

	/**
	 * Up adds 10 and is then cut back to the room left below 99. With 90 in stock and 3 chosen, it
	 * gives 9 rather than 13. Down and Left floor at 0. Confirm moves to the price prompt only for
	 * a positive count.
	 */
	private void caseGameshopBuy() {
		if (Global.RightCmd()) {
			gameSystemState = shop;
			buy = 0;
			issysselect = true;
		}else if (Global.Up()) {
			buy+=10;
			if (buy+num[gameMenu_shop_point]>=99) {
				buy = 99 - num[gameMenu_shop_point];
			}
		}else if (Global.GameMenuDown()) {
			buy -= 10;
			if (buy <= 0) {
				buy = 0;
			}
		}
		else if (Global.Left()) {
			buy -- ;
			if (buy <= 0) {
				buy = 0;
			}
		}else if (Global.Right()) {
			// Right stops when stock plus the count reaches exactly 99 and pins buy to the room
			// left; with 95 in stock buy stops at 4. Up stops at the same room.
			if (buy+num[gameMenu_shop_point] == 99) {
				ScFuncLib.showInfo("物品数量已达上限",false);
				buy = 99 - num[gameMenu_shop_point];
			}else {
				buy++;
			}
		}else if (Global.Confirm()) {
			if (buy > 0) {
				gameSystemState = shop_tishi;
			}
		}
		Global.delkeyS();
	}

	/**
	 * Only RightCmd is handled here; the text scrolls by itself in drawHelp.
	 */
	private void caseGameHelp() {
		if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
		}
		
	}
	
	/**
	 * Shown when a shop purchase lacks energy. Yes calls game.jiFei(1) and returns to the price
	 * prompt, so the purchase must be confirmed again. No or RightCmd returns to the shop with the
	 * count cleared.
	 */
	private void casejifeiTishi() {
		
		if (Global.Right()) {
			
			gameMenu_shoptishi_point++;
			if (gameMenu_shoptishi_point > 1) {
				gameMenu_shoptishi_point = 1;
			}
			
		}else if (Global.Left()) {
			
			gameMenu_shoptishi_point--;
			if (gameMenu_shoptishi_point < 0) {
				gameMenu_shoptishi_point = 0;
			}
			
		}else if (Global.Confirm()) {
			
			if (gameMenu_shoptishi_point == 0) {
				
				game.jiFei(1);
				gameSystemState = shop_tishi;
			}else {
				gameSystemState = shop;
				gameMenu_shoptishi_point = 0;
				buy = 0;
			}
			
		}else if (Global.RightCmd()) {
			gameSystemState = shop;
			gameMenu_shoptishi_point = 0;
			buy = 0;
		}
		
	}
	
	/**
	 * Price prompt, where the cost is buy times the item price; for example, 3 of item 2 needs 300
	 * energy. With enough energy, the items are added through addYaopin, the cost is charged and
	 * the shop reopens. Otherwise it moves to the energy purchase prompt.
	 */
	private void caseShopTishi() {
		
		if (Global.Right()) {
			
			gameMenu_shoptishi_point++;
			if (gameMenu_shoptishi_point > 1) {
				gameMenu_shoptishi_point = 1;
			}
			
		}else if (Global.Left()) {
			
			gameMenu_shoptishi_point--;
			if (gameMenu_shoptishi_point < 0) {
				gameMenu_shoptishi_point = 0;
			}
			
		}else if (Global.Confirm()) {
			
			if (gameMenu_shoptishi_point == 0) {
				
				if (Global.walkHero.getenergy() >= buy * yaopin_jiage[gameMenu_shop_point]) {
					if (gameMenu_shop_point < 7) {
						addYaopin(gameMenu_shop_point, buy);
						Global.walkHero.setenergy(-(buy*yaopin_jiage[gameMenu_shop_point]));
						gameSystemState = shop;
						buy = 0;
					}
					ScFuncLib.showInfo("购买成功", true);
				}else {
					// 能量不足，跳转到购买提示
					gameSystemState = jifei_tishi;
				}
			}else {
				gameSystemState = shop;
				gameMenu_shoptishi_point = 0;
				buy = 0;
			}
			
		}else if (Global.RightCmd()) {
			gameSystemState = shop;
			gameMenu_shoptishi_point = 0;
			buy = 0;
		}
		
	}
	
	/**
	 * Exit dialog that reuses gameMenu_music_point as its yes/no cursor. Yes stops the game
	 * through SimpleGame.instance.
	 */
	private void caseGameExit() {
		if (Global.Right()) {
			gameMenu_music_point++;
			if (gameMenu_music_point > 1) {
				gameMenu_music_point = 1;
			}
		}else if (Global.Left()) {
			gameMenu_music_point--;
			if (gameMenu_music_point < 0) {
				gameMenu_music_point = 0;
			}
		}else if (Global.Confirm()) {
			if (gameMenu_music_point == 0) {
				issysselect = false;
				SimpleGame.instance.stop();
			}else {
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}
		}else if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_music_point = 0;
		}
		
		
	}
	/**
	 * Yes switches the current subsystem to game.cover and sets its state to 2 and its menucount
	 * to 0. No or RightCmd closes the dialog.
	 */
	private void caseGameBack() {
		
		if (Global.Right()) {
			gameMenu_music_point++;
			if (gameMenu_music_point > 1) {
				gameMenu_music_point = 1;
			}
		}else if (Global.Left()) {
			gameMenu_music_point--;
			if (gameMenu_music_point < 0) {
				gameMenu_music_point = 0;
			}
		}else if (Global.Confirm()) {
			if (gameMenu_music_point == 0) {
				issysselect = false;
				game.setCurrSys(game.cover, -1, true, true,true);
				game.cover.state = 2;
				game.cover.menucount = 0;
			}else {
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}
		}else if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_music_point = 0;
		}
		Global.delkeyS();
	}
	/**
	 * Yes turns sound on with looping playback and starts it; no turns sound off and stops it.
	 * Both close the dialog and reset the cursor.
	 */
	private void caseGameMusic() {
		if (Global.Right()) {
			gameMenu_music_point++;
			if (gameMenu_music_point > 1) {
				gameMenu_music_point = 1;
			}
		}else if (Global.Left()) {
			gameMenu_music_point--;
			if (gameMenu_music_point < 0) {
				gameMenu_music_point = 0;
			}
		}else if (Global.Confirm()) {
			if (gameMenu_music_point == 0) {
				Global.enableSound = true;
				MediaPlayer.setPlayBackLoop(true);
				game.playSound();
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}else {
				Global.enableSound = false;
				game.stopSound();
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}
		}else if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_music_point = 0;
		}
		Global.delkeyS();
	}
	/**
	 * The seven items sit on a grid. Down from 0 or 1 jumps to 5 or 6, Up from 5 or 6 jumps back,
	 * and items 2 to 4 have no vertical move. Left and Right wrap across 0 to 6. Confirm opens the
	 * count picker for the item.
	 */
	private void caseGameshop() {
		
		if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_shop_point = 0;
		}else if (Global.Right()) {
			gameMenu_shop_point++;
			if (gameMenu_shop_point > 6) {
				gameMenu_shop_point = 0;
			}
		}else if (Global.Left()) {
			gameMenu_shop_point--;
			if (gameMenu_shop_point < 0) {
				gameMenu_shop_point = 6;
			}
		}else if (Global.GameMenuDown()) {
			if (gameMenu_shop_point <=1) {
				gameMenu_shop_point +=5;
			}
			
		}else if (Global.Up()) {
			if (gameMenu_shop_point >= 5) {
				gameMenu_shop_point -=5;
			}
		}
		else if (Global.Confirm()) {
			gameSystemState = shop_buy;
			
		}
		Global.delkeyS();
	}

	/**
	 * The five main pages share drawGameUi. Each dialog state paints the page beneath it and then
	 * its own box.
	 */
	public void paint(Graphics g) {
			switch (gameMenuState) {
			case STATE:
				drawGameUi(g);
				break;
			case ABILITY:
				drawGameUi(g);
				break;
			case BIEBAO:
				drawGameUi(g);
				break;
			case GENE:
				drawGameUi(g);
				break;
			case SYSTEM:
				drawGameUi(g);
				break;
			case BAOSHI:
				drawBaoshi(g);
				break;
			case XIANGQIAN:
				drawXiangqian(g);
				break;
			case TISHI:
				drawTishi(g);
				break;
			case JIFEI:
				drawJifei(g);
				break;
			case USE:
				drawUse(g);
				break;
			case SELL:
				drawSell(g);
				break;
			case FUGAI:
				drawFuGai(g);
				break;
			default:
				break;
			}
	}

	public void drawGameUi(Graphics g) {
		
		switch (gameMenuState) {
		case STATE:

			// Page frames are painted at the scene centre, and every collision area offset is
			// added to the same centre, so the frame's areas line up with what is drawn.
			xuni.getFrame(77).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);

			if (gameMenu_state_Role != null) {
				gameMenu_state_Role.playAction(0,-1);
				gameMenu_state_Role.paint(g, Global.sceneWidth/2 + collisionAreas[0].x+collisionAreas[0].width/2, Global.sceneHeight/2 + collisionAreas[0].y + collisionAreas[0].height/2 +25);
			}
			xuni.playAction(4,-1);
			xuni.paint(g, Global.sceneWidth/2 +collisionAreas[12].x +15, Global.sceneHeight/2+ collisionAreas[12].y+20);
			gameMenujingtai.getFrame(Global.walkHero.xianshiwuqi[gameRoleWeapomPoint][Global.walkHero.wuqizhonglei[gameRoleWeapomPoint]]).paintFrame(g,
					Global.sceneWidth/2 + collisionAreas[1].x+collisionAreas[1].width/2-25,Global.sceneHeight/2+ collisionAreas[1].y+collisionAreas[1].height/2-15);

			
			// The bar action depends on the blood share: above 60 percent gives action 2, strictly
			// between 30 and 60 percent gives action 1, and anything else gives 0. With a max of
			// 1000, 700 gives 2 and 450 gives 1, while exactly 600 matches neither test and gives
			// 0.
			if(Global.walkHero.getBlood() >Global.walkHero.getBloodMax()*6/10){
				gameMenuxintiao.playAction(2,-1);
				
			}else if (Global.walkHero.getBlood() < Global.walkHero.getBloodMax()*6/10 && Global.walkHero.getBlood() > Global.walkHero.getBloodMax()*3/10) {
				gameMenuxintiao.playAction(1,-1);
				
				
			}else{
				gameMenuxintiao.playAction(0,-1);
				
			}
			
			g.drawString("+"+Global.walkHero.getAttack(gameRoleWeapomPoint),Global.sceneWidth/2+ collisionAreas[5].x-35,
					Global.sceneHeight/2 + collisionAreas[5].y+200,0); 
			g.drawString("+"+Global.walkHero.getSpAttackTotal(gameRoleWeapomPoint)+"%",Global.sceneWidth/2+ collisionAreas[5].x-35,
					Global.sceneHeight/2 + collisionAreas[5].y+240,0);
			g.drawString("+"+Global.walkHero.getCrit(gameRoleWeapomPoint)+"%",Global.sceneWidth/2+ collisionAreas[5].x-35,
					Global.sceneHeight/2 + collisionAreas[5].y+280,0);
			
			g.drawString(String.valueOf(Global.walkHero.getBlood())+"/"+ String.valueOf(Global.walkHero.getBloodMax()),Global.sceneWidth/2 + collisionAreas[10].x+20,
					Global.sceneHeight/2 + collisionAreas[10].y+25,0);
			g.drawString(String.valueOf(Global.walkHero.getPhysical())+"/"+ String.valueOf(Global.walkHero.getphysicalMax()),Global.sceneWidth/2 + collisionAreas[11].x+20,
					Global.sceneHeight/2 + collisionAreas[11].y+25,0);
			
			
			game.mm.map.hun.playAction(0, -1);
			game.mm.map.hun.paint(g,Global.sceneWidth/2+collisionAreas[6].x,Global.sceneHeight/2 + collisionAreas[6].y);
			//显示酸
			g.drawString(Global.walkHero.getenergy()+"",Global.sceneWidth/2+collisionAreas[7].x + 1,Global.sceneHeight/2 + collisionAreas[7].y-12,0);
			
			g.setColor(0x000000);
			
			// The frame index runs from 59 when empty down to 44 when full, using integer
			// division. Example: 500 of 1000 blood gives 59 - 7 = 52. The max must be above zero.
			xuni.getFrame(59 - Global.walkHero.getBlood() * 15
					/ Global.walkHero.getBloodMax()).paintFrame(g,
					Global.sceneWidth / 2 + collisionAreas[10].x,
					Global.sceneHeight / 2 + collisionAreas[10].y + 5);
			// Same scheme for physical, from frame 74 when empty down to 59 when full.
			xuni.getFrame(74 - Global.walkHero.getPhysical() * 15
					/ Global.walkHero.getphysicalMax()).paintFrame(g,
					Global.sceneWidth / 2 + collisionAreas[11].x,
					Global.sceneHeight / 2 + collisionAreas[11].y + 5);
			
			
			break;
		case ABILITY:
			drawAbility(g);
			break;
		case BIEBAO:
			drawBeiBao(g);
			break;
		case GENE:
			drawGene(g);
			break;
		case SYSTEM:
			// The SYSTEM background is drawn first, and the sub-page box is added on top only
			// while issysselect is set.
			xuni.getFrame(85).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
			if (issysselect) {
				switch (gameSystemState) {
				case save:
					// 存档
					drawSave(g);
					break;
				case read:
					// 读档
					drawRms(g);
					break;
				case shop:
					// 商店
					drawShop(g);
					break;
				case help:
					// 帮助
					drawHelp(g);
					break;
				case music:
					//音乐 
					draMusic(g);
					
					break;
				case back:
					drawBack(g);
					
					break;
				case exit:
					// 退出游戏
					drawExit(g);
					break;
				case shop_tishi:
					drawshopTishi(g);
					break;
				case jifei_tishi:
					drawjifeiTishi(g);
					break;
				case shop_buy:
					drawbuy(g);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Bag slots start at collisionAreas3[6], one per beibao entry, and frame 76 marks the selected
	 * one. Only the selected item's name and description are printed. Each icon shows its count
	 * near the slot's lower-right corner.
	 */
	private void drawBeiBao(Graphics g){
		xuni.getFrame(84).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
		xuni.getFrame(76).paintFrame(g, Global.sceneWidth/2+collisionAreas3[gameMenu_beibao_point+6].x, Global.sceneHeight/2+collisionAreas3[gameMenu_beibao_point+6].y);
		if (beibao != null) {
			for (int i = 0; i < beibao.length; i++) {
				if (num[beibao[i]] > 0) {
					if (i == gameMenu_beibao_point) {
						g.drawString(YaoPin.name_yao[beibao[i]], Global.sceneWidth/2+collisionAreas3[21].x, Global.sceneHeight/2+collisionAreas3[21].y + 100, 20);
						g.drawString(YaoPin.info_yao[beibao[i]], Global.sceneWidth/2+collisionAreas3[21].x, Global.sceneHeight/2+30 + collisionAreas3[21].y +100, 20);
					}
				}
			}
			for (int i = 0; i < beibao.length; i++) {
				yaoPlayerr.getFrame(beibao[i]).paintFrame(g, Global.sceneWidth/2+collisionAreas3[i+6].x+18, Global.sceneHeight/2+collisionAreas3[i+6].y + 15);
				g.drawString(num[beibao[i]] + "", Global.sceneWidth/2+collisionAreas3[i + 6].x + collisionAreas3[i + 6].width - 20, Global.sceneHeight/2 + collisionAreas3[i + 6].y + collisionAreas3[i + 6].height - 18, 0);
			}
		}
		game.mm.map.hun.playAction(0, -1);
		game.mm.map.hun.paint(g,Global.sceneWidth/2+collisionAreas3[4].x, Global.sceneHeight/2 + collisionAreas3[4].y-1);
		//显示酸
		g.drawString(Global.walkHero.getenergy()+"",Global.sceneWidth/2+collisionAreas3[5].x ,Global.sceneHeight/2 + collisionAreas3[5].y - 10 ,0);
	}
	/**
	 * Each of the eight stat levels is shown as frame 107 plus the level, so levels 0 to 4 use
	 * frames 107 to 111.
	 */
	private void drawAbility(Graphics g){
		xuni.getFrame(78).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
		xuni.getFrame(107+Global.blood_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[6].x, Global.sceneHeight/2 + collisionAreas1[6].y, 20);
		xuni.getFrame(107+Global.physical_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[7].x, Global.sceneHeight/2 + collisionAreas1[7].y, 20);
		xuni.getFrame(107+Global.dao_sha_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[26].x, Global.sceneHeight/2 + collisionAreas1[26].y, 20);
		xuni.getFrame(107+Global.dao_teshu_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[27].x, Global.sceneHeight/2 + collisionAreas1[27].y, 20);
		xuni.getFrame(107+Global.jian_sha_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[28].x, Global.sceneHeight/2 + collisionAreas1[28].y, 20);
		xuni.getFrame(107+Global.jian_teshu_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[29].x, Global.sceneHeight/2 + collisionAreas1[29].y, 20);
		xuni.getFrame(107+Global.dianju_sha_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[30].x, Global.sceneHeight/2 + collisionAreas1[30].y, 20);
		xuni.getFrame(107+Global.dianju_teshu_level).paintFrame(g, Global.sceneWidth/2+collisionAreas1[31].x, Global.sceneHeight/2 + collisionAreas1[31].y, 20);
		
		// While isTisheng is set, the level-up animation plays over the upgraded button. When it
		// reaches its last frame, the level for that row and column rises, the game saves to slot
		// 0 and a notice shows. The level therefore rises during painting, after caseSet* has
		// already charged the energy and applied the stat.
		if (isTisheng) {
			switch (gameMenu_ability_point1) {
			case 0:
				xuni.paint(g, Global.sceneWidth/2+collisionAreas1[gameMenu_ability_WeaponPoint + 4].x - 15, Global.sceneHeight/2+collisionAreas1[gameMenu_ability_WeaponPoint + 4].y);
				xuni.playAction();
				break;
			case 1:
				xuni.paint(g, Global.sceneWidth/2+collisionAreas1[gameMenu_ability_WeaponPoint + 12].x - 15, Global.sceneHeight/2+collisionAreas1[gameMenu_ability_WeaponPoint + 12].y);
				xuni.playAction();
				break;
			case 2:
				if (gameMenu_ability_WeaponPoint == 0) {
					xuni.paint(g, Global.sceneWidth/2+collisionAreas1[14].x-15, Global.sceneHeight/2+collisionAreas1[14].y);
					xuni.playAction();
				}else if (gameMenu_ability_WeaponPoint == 1) {
					xuni.paint(g, Global.sceneWidth/2+collisionAreas1[16].x-15, Global.sceneHeight/2+collisionAreas1[16].y);
					xuni.playAction();
				}
				break;
			case 3:
				if (gameMenu_ability_WeaponPoint == 0) {
					xuni.paint(g, Global.sceneWidth/2+collisionAreas1[15].x-15, Global.sceneHeight/2+collisionAreas1[15].y);
					xuni.playAction();
				}else if (gameMenu_ability_WeaponPoint == 1) {
					xuni.paint(g, Global.sceneWidth/2+collisionAreas1[17].x-15, Global.sceneHeight/2+collisionAreas1[17].y);
					xuni.playAction();
				}
				break;
			default:
				break;
			}
			if (xuni.isLastFrame()) {
				isTisheng = false;
				switch (gameMenu_ability_point1) {
				case 0:
					switch (gameMenu_ability_WeaponPoint) {
					case 0:
						// 提升血量等级
						Global.blood_level ++;
						break;
					case 1:
						// 提升体力等级
						Global.physical_level ++;
						break;
					default:
						break;
					}
					break;
				case 1:
					switch (gameMenu_ability_WeaponPoint) {
					case 0:
						//刀杀伤能力
						Global.dao_sha_level ++;
						break;
					case 1:
						//刀特殊能力
						Global.dao_teshu_level ++;
						break;
					default:
						break;
					}
					break;
				case 2:
					switch (gameMenu_ability_WeaponPoint) {
					case 0:
						//剑的杀伤
						Global.jian_sha_level ++;
						break;
					case 1:
						//剑的特殊
						Global.jian_teshu_level ++;
						break;
					default:
						break;
					}
					break;
				case 3:
					switch (gameMenu_ability_WeaponPoint) {
					case 0:
						//电局的杀伤
						Global.dianju_sha_level++;
						break;
					case 1:
						//电局的特殊
						Global.dianju_teshu_level ++;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				SimpleGame.save.saveGame(0);
				ScFuncLib.showInfo("升级成功", true);
			}
		}
		
		game.mm.map.hun.playAction(0, -1);
		game.mm.map.hun.paint(g,Global.sceneWidth/2+collisionAreas1[8].x, Global.sceneHeight/2 + collisionAreas1[8].y);
		//显示酸
		g.drawString(Global.walkHero.getenergy()+"",Global.sceneWidth/2+collisionAreas1[9].x ,Global.sceneHeight/2 + collisionAreas1[9].y - 12 ,0);
	}
	/**
	 * Draws the selected weapon, its name, the highlighted hole, an animated gem for each filled
	 * hole, the base stats, the gem bonuses in red and each hole's level as frame 106 plus the
	 * level.
	 */
	private void drawGene(Graphics g){
		xuni.getFrame(83).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
		gameMenujingtai.getFrame(Global.walkHero.xianshiwuqi[gameMenu_weapon_point][Global.walkHero.wuqizhonglei[gameMenu_weapon_point]]).paintFrame(g, Global.sceneWidth/2+collisionAreas2[14].x+25, Global.sceneHeight/2+collisionAreas2[14].y+20);
		
		drawGameMenuNewUi(g, Global.walkHero.wuqi_name[gameMenu_weapon_point][Global.walkHero.wuqizhonglei[gameMenu_weapon_point]],
				collisionAreas2[4]);
		
		if (xuanzebaoshi) {
			xuni.getFrame(76).paintFrame(g, Global.sceneWidth/2+collisionAreas2[gameMenu_baoshi_point+6].x, Global.sceneHeight/2+collisionAreas2[gameMenu_baoshi_point+6].y);
			
		}
		xuni.playAction(4,-1);
		xuni.paint(g, Global.sceneWidth/2 + collisionAreas2[5].x+78, Global.sceneHeight/2+collisionAreas2[5].y);
		for (int i = 0; i < jilubaoshi[gameMenu_weapon_point].length; i++) {
			if (jilubaoshi[gameMenu_weapon_point][i] != -1) {
				switch (jilubaoshi[gameMenu_weapon_point][i]) {
				case 0:
					xuni3.playAction(6, -1);
					xuni3.paint(g, Global.sceneWidth/2+collisionAreas2[i+6].x-5+collisionAreas2[i+6].width/2, Global.sceneHeight/2+collisionAreas2[i+6].y - 5 +collisionAreas2[i+6].height/2);
					break;
				case 1:
					xuni1.playAction(7, -1);
					xuni1.paint(g, Global.sceneWidth/2+collisionAreas2[i+6].x-5+collisionAreas2[i+6].width/2, Global.sceneHeight/2+collisionAreas2[i+6].y - 5 +collisionAreas2[i+6].height/2);
					break;
				case 2:
					xuni2.playAction(8, -1);
					xuni2.paint(g, Global.sceneWidth/2+collisionAreas2[i+6].x-5+collisionAreas2[i+6].width/2, Global.sceneHeight/2+collisionAreas2[i+6].y - 5 +collisionAreas2[i+6].height/2);
					break;
				default:
					break;
				}
				
			}
			
		}
		for (int i = 0; i < wuqi_shuxing.length; i++) {
			switch (i) {
			case 0:
				g.drawString(wuqi_shuxing[i] + " + " + Global.walkHero.weaponAttack[gameMenu_weapon_point][Global.walkHero.wuqizhonglei[gameMenu_weapon_point]], Global.sceneWidth/2+collisionAreas2[11].x, Global.sceneHeight/2+collisionAreas2[11].y + 80, 20);
				break;
			case 1:
				g.drawString(wuqi_shuxing[i] +" + "+  Global.walkHero.weaponAttack_teshu[gameMenu_weapon_point][Global.walkHero.wuqizhonglei[gameMenu_weapon_point]]+" %", Global.sceneWidth/2+collisionAreas2[11].x, Global.sceneHeight/2+collisionAreas2[11].y + 120, 20);
				break;
			case 2:
				g.drawString(wuqi_shuxing[i] +" + "+  Global.walkHero.weaponAttack_baoji[gameMenu_weapon_point][Global.walkHero.wuqizhonglei[gameMenu_weapon_point]]+" %", Global.sceneWidth/2+collisionAreas2[11].x, Global.sceneHeight/2+collisionAreas2[11].y + 160, 20);
				break;
			default:
				break;
			}
		}
		g.setColor(0xFF0000);
		// Each filled hole prints its kind's bonus total at a fixed spot, so two holes of the same
		// kind print the same total twice in one place.
		for (int i = 0; i < 3; i++) {
			if (jilubaoshi[gameMenu_weapon_point][i] == 1) {
				g.drawString("杀敌获能量" + " +" + getBaoshiEnery(gameMenu_weapon_point), Global.sceneWidth/2+collisionAreas2[11].x, Global.sceneHeight/2+collisionAreas2[11].y + 200, 20);
			}else 
				if(jilubaoshi[gameMenu_weapon_point][i] == 0){
				g.drawString(" (+"+getBaoshiAttack(gameMenu_weapon_point)+")", Global.sceneWidth/2+collisionAreas2[11].x +92, Global.sceneHeight/2+collisionAreas2[11].y + 80, 20);
			}else if(jilubaoshi[gameMenu_weapon_point][i] == 2){
				g.drawString(" (+"+getBaoshiSpAttack(gameMenu_weapon_point)+"%)", Global.sceneWidth/2+collisionAreas2[11].x +70, Global.sceneHeight/2+collisionAreas2[11].y + 140, 20);
			}
		}
		
		for (int i = 0; i < 3; i++) {
			xuni.getFrame(106+xiangqiankou_level[gameMenu_weapon_point][i]).paintFrame(g, Global.sceneWidth/2 + collisionAreas2[i+16].x, Global.sceneHeight/2+collisionAreas2[i+16].y, 20);
		}
		
		// 画能量
		game.mm.map.hun.playAction(0, -1);
		game.mm.map.hun.paint(g, Global.sceneWidth / 2+collisionAreas2[9].x, Global.sceneHeight / 2+collisionAreas2[9].y);
		// 显示酸
		g.drawString(Global.walkHero.getenergy()+"", Global.sceneWidth / 2 + collisionAreas2[10].x, Global.sceneHeight / 2 + collisionAreas2[10].y-12, 0);
		
	}
	/**
	 * Repaints the page named by tishistate under the dialog, so the purchase prompt appears over
	 * the flow that ran short of energy.
	 */
	private void drawJifei(Graphics g){
		switch (tishistate) {
		case 1:
			drawAbility(g);
			
			break;
		case 2:
			drawGene(g);
			
			break;
		case 3:
			drawGene(g);
			
			break;

		default:
			break;
		}
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, "能量不足，是否购买", 
				collisionAreas5[0]);
		
	}
	private void drawFuGai(Graphics g){
		drawGene(g);
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, "是否覆盖", 
				collisionAreas21[0]);
	}
	/**
	 * The amount shown is read from the same table cell that the confirm path checks, so the
	 * prompt and the charge agree for each tishistate.
	 */
	private void drawTishi(Graphics g){
		switch (tishistate) {
		case 1:
			drawAbility(g);
			
			break;
		case 2:
			drawGene(g);
			
			break;
		case 3:
			drawGene(g);
			
			break;

		default:
			break;
		}
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		switch (tishistate) {
		case 1:
			switch (gameMenu_ability_point) {
			case 0:
				
				if (gameMenu_ability_WeaponPoint == 0) {
					drawGameMenuNewUi(g, "是否花费" + tisheng_blood[Global.blood_level][1] + "能量升级", 
							collisionAreas5[0]);
					}else {
					drawGameMenuNewUi(g, "是否花费" + tisheng_physecal[Global.physical_level][1] + "能量升级", 
							collisionAreas5[0]);
				}
				
				break;
			case 1:
				if (gameMenu_ability_WeaponPoint == 0) {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[0][gameMenu_ability_WeaponPoint][Global.dao_sha_level][2]
							+ "能量升级", 
							collisionAreas5[0]);
					}else {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[0][gameMenu_ability_WeaponPoint][Global.dao_teshu_level][2] 
							+ "能量升级", 
							collisionAreas5[0]);
				}
				
				break;
			case 2:
				if (gameMenu_ability_WeaponPoint == 0) {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[1][gameMenu_ability_WeaponPoint][Global.jian_sha_level][2] 
							+ "能量升级", 
							collisionAreas5[0]);
					}else {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[1][gameMenu_ability_WeaponPoint][Global.jian_teshu_level][2] 
							+ "能量升级", 
							collisionAreas5[0]);
				}
				
				break;
			case 3:
				if (gameMenu_ability_WeaponPoint == 0) {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[2][gameMenu_ability_WeaponPoint][Global.dianju_sha_level][2] 
							+ "能量升级", 
							collisionAreas5[0]);
					}else {
					drawGameMenuNewUi(g, "是否花费" + tisheng_gongji[2][gameMenu_ability_WeaponPoint][Global.dianju_teshu_level][2] 
							+ "能量升级", 
							collisionAreas5[0]);
				}
				
				break;
			default:
				break;
			}
			break;
		case 2:
			drawGameMenuNewUi(g, "是否花费" + xiangqian_enegry[gameMenu_baoshi_zhonglei_point] + "能量", 
					
					collisionAreas5[0]);
			break;
		case 3:
			drawGameMenuNewUi(g, "是否花费" + shengji_enegry[gameMenu_baoshi_point][xiangqiankou_level[gameMenu_weapon_point][gameMenu_baoshi_point]-1] + "能量", 
					
					collisionAreas5[0]);
			break;

		default:
			break;
		}
		
		
	}
	/**
	 * Shows the three gem kinds as separate animated sprites, circles the chosen one and prints
	 * its description from row 0 of baoshi_info.
	 */
	private void drawXiangqian(Graphics g){
		drawGene(g);
		
		xuni.getFrame(132).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
		xuni3.playAction(6, -1);
		xuni3.paint(g, Global.sceneWidth/2+collisionAreas22[0].x+15, Global.sceneHeight/2+collisionAreas22[0].y+10);
		xuni1.playAction(7, -1);
		xuni1.paint(g, Global.sceneWidth/2+collisionAreas22[3].x+10, Global.sceneHeight/2+collisionAreas22[3].y+10);
		xuni2.playAction(8, -1);
		xuni2.paint(g, Global.sceneWidth/2+collisionAreas22[4].x+10, Global.sceneHeight/2+collisionAreas22[4].y+10);

		gameMenu_beibao_quan.playAction(35, -1);
		switch (gameMenu_baoshi_zhonglei_point) {
		case 0:
			gameMenu_beibao_quan.paint(g, Global.sceneWidth/2+collisionAreas22[0].x+7, Global.sceneHeight/2+collisionAreas22[0].y+2);
			break;
		case 1:
			gameMenu_beibao_quan.paint(g, Global.sceneWidth/2+collisionAreas22[3].x+2, Global.sceneHeight/2+collisionAreas22[3].y+2);
			break;	
		case 2:
			gameMenu_beibao_quan.paint(g, Global.sceneWidth/2+collisionAreas22[4].x+2, Global.sceneHeight/2+collisionAreas22[4].y+2);
			break;	
		
		default:
			break;
		}
		

		g.drawString(baoshi_info[0][gameMenu_baoshi_zhonglei_point], Global.sceneWidth/2+collisionAreas22[5].x+15, Global.sceneHeight/2+collisionAreas22[5].y, 20);
	}
	/**
	 * Draws the bag and the use box, then the count picker with the sell count centred in its
	 * first area.
	 */
	private void drawSell(Graphics g){
		drawUse(g);
		
		xuni.getFrame(139).paintFrame(g, Global.scrWidth / 2 , Global.scrHeight / 2);
		g.drawString(sell + "", Global.sceneWidth / 2 + collisionAreas31[0].x + collisionAreas31[0].width / 2,
				Global.sceneHeight / 2 + collisionAreas31[0].y + collisionAreas31[0].height -5, 0);
	}
	private void drawUse(Graphics g){
		drawBeiBao(g);
		xuni.getFrame(112).paintFrame(g, Global.sceneWidth / 2 , Global.sceneHeight / 2);
	}
	private void drawBaoshi(Graphics g){
		drawGene(g);
		xuni.getFrame(131).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
		xuni.getFrame(140).paintFrame(g, collisionAreas21[0].x + (Global.scrWidth >> 1) - 15 + collisionAreas21[0].width / 2, 
				collisionAreas21[0].y + (Global.scrHeight >> 1) - 11+  collisionAreas21[0].height / 2);
		xuni.getFrame(141).paintFrame(g, collisionAreas21[3].x + (Global.scrWidth >> 1) - 15 + collisionAreas21[3].width / 2, 
				collisionAreas21[3].y + (Global.scrHeight >> 1) - 11+  collisionAreas21[3].height / 2);
		gameMenu_music_quan.playAction(33, -1);
		if (gameMenu_baoshi_cur_point == 0) {
			gameMenu_music_quan.paint(g, collisionAreas21[0].x + (Global.scrWidth >> 1) - 20 + collisionAreas21[0].width / 2, 
					collisionAreas21[0].y + (Global.scrHeight >> 1) - 15+  collisionAreas21[0].height / 2);
		}else if (gameMenu_baoshi_cur_point == 1) {
			gameMenu_music_quan.paint(g, collisionAreas21[3].x + (Global.scrWidth >> 1) - 20 + collisionAreas21[3].width / 2, 
					collisionAreas21[3].y + (Global.scrHeight >> 1) - 15+  collisionAreas21[3].height / 2);
		}
	}
	/**
	 * Scrolls the help text up by movingSpeed on each paint. Once all lines have left the top, it
	 * restarts just below the text box. Example: with a font height of 20 and ten lines, the
	 * restart comes when offsetY drops below -200. Drawing is clipped to the box, and the clip is
	 * reset to the whole screen afterwards.
	 */
	private void drawHelp(Graphics g){
		
		xuni.getFrame(142).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		game.cover.offsetY -= game.cover.movingSpeed;
		// 文字滚出顶部后从底部重新开始
		if (game.cover.offsetY < -Global.fontHeight * CoverManager.help.length) {
			game.cover.offsetY = (Global.scrHeight >> 1) + game.cover.simColl_3[1].y + game.cover.simColl_3[1].height;
		}
		
		g.setColor(0xffffff);
		g.setClip((Global.scrWidth >> 1) + game.cover.simColl_3[1].x,
				(Global.scrHeight >> 1) + game.cover.simColl_3[1].y,
				Global.scrWidth,
				game.cover.simColl_3[1].height);
		int yy = game.cover.offsetY;
		for (int i = 0; i < CoverManager.help.length; i++) {
			// Lines above the top are skipped, and the loop stops at the first line past the
			// bottom band.
			if (yy>0 && yy < Global.scrHeight - Global.fontHeight) {
				g.drawString(CoverManager.help[i], (Global.scrWidth >> 1) + game.cover.simColl_3[1].x, yy, 20);
			} else if(yy > Global.scrHeight - Global.fontHeight){
				break;
			}
			yy += Global.fontHeight;
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}
	private void draMusic(Graphics g){
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		

		drawGameMenuNewUi(g, 	"是否开启音乐", 
				
				collisionAreas5[0]);
	}
	private void drawjifeiTishi(Graphics g){
		drawShop(g);
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, 	"能量不足，是否购买", 
				
				collisionAreas5[0]);
		
	}
	private void drawbuy(Graphics g){
		drawShop(g);
		if (gameMenu_shop_point< 7) {
			xuni.getFrame(139).paintFrame(g, Global.sceneWidth / 2 , Global.sceneHeight / 2);
			g.drawString(buy + "", Global.sceneWidth / 2 + collisionAreas31[0].x + collisionAreas31[0].width / 2,
					Global.sceneHeight / 2 + collisionAreas31[0].y + collisionAreas31[0].height -5, 0);
		}
		
	}
	/**
	 * Shows buy times the item price, the same amount that caseShopTishi checks against energy.
	 */
	private void drawshopTishi(Graphics g){
		drawShop(g);
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, 	"是否花费" + buy*yaopin_jiage[gameMenu_shop_point]+"能量", 
				
				collisionAreas5[0]);
	}
	private void drawExit(Graphics g){
		// 是否退出游戏提示框
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, 	"是否退出游戏", 
				
				collisionAreas5[0]);
		
	}
	private void drawBack(Graphics g){
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, 	"返回主菜单", 
				
				collisionAreas5[0]);
		
	}
	/**
	 * Shop page. The cursor frame sits at collisionAreas6[item + 2], matching the tap cases 2 to
	 * 8, followed by the item's name and description and the energy count.
	 */
	public void drawShop(Graphics g){
		xuni.getFrame(86).paintFrame(g, Global.sceneWidth/2, Global.sceneHeight/2);
		xuni.getFrame(76).paintFrame(g, Global.sceneWidth/2+collisionAreas6[gameMenu_shop_point+2].x, Global.sceneHeight/2+collisionAreas6[gameMenu_shop_point+2].y);
		if (gameMenu_shop_point < 7) {
			g.drawString(YaoPin.name_yao[gameMenu_shop_point], Global.sceneWidth/2+collisionAreas6[17].x, Global.sceneHeight/2+collisionAreas6[17].y + 80, 20);
			g.drawString(YaoPin.info_yao[gameMenu_shop_point], Global.sceneWidth/2+collisionAreas6[17].x, Global.sceneHeight/2+30 + collisionAreas6[17].y + 80, 20);
		}
		
		// 画能量
		game.mm.map.hun.playAction(0, -1);
		game.mm.map.hun.paint(g, Global.sceneWidth / 2+collisionAreas6[0].x, Global.sceneHeight / 2+collisionAreas6[0].y);
		// 显示酸
		g.drawString(Global.walkHero.getenergy()+"", Global.sceneWidth / 2 + collisionAreas6[1].x, Global.sceneHeight / 2 + collisionAreas6[1].y, 0);
	}
	public void drawSave(Graphics g){
		// 是否存档提示框
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		drawGameMenuNewUi(g, 	"是否存档", 
				
				collisionAreas5[0]);
	}
	public void drawRms(Graphics g){
		
		
		// 是否读档提示框
		xuni.getFrame(131).paintFrame(g, Global.scrWidth >> 1, Global.scrHeight >> 1);


		drawGameMenuNewUi(g, 	"是否读档", 
				
				collisionAreas5[0]);
	}

	/**
	 * Splits str into lines no wider than ar.width. When there are several lines, they are drawn
	 * left-aligned from the top of ar, 20 pixels apart. A single line is centred in ar both ways.
	 * Positions are offsets from the screen centre: with ar.x = -100, a width of 200 and text 80
	 * wide, the line starts at scrWidth/2 - 40.
	 */
	public void drawGameMenuNewUi(Graphics g, String str, CollisionArea ar) {
		String[] _str = Tool.cutString(Global.font, str, ar.width);
		if (_str.length > 1) {
			for (int i = 0; i < _str.length; i++) {
				g.drawString(_str[i],Global.scrWidth/2+ar.x,Global.scrHeight/2+ar.y+ i*20,0);
			}
		}else {
				g.drawString(_str[0],Global.scrWidth/2+ar.x+(ar.width-Global.font.stringWidth(str))/2,
						Global.scrHeight/2+ar.y+ (ar.height-Global.font.getHeight())/2,0);
		}
		
		
	}
	
	/**
	 * Save dialog. Yes shows a notice, saves slot 0 and closes the sub-page; no or RightCmd closes
	 * it and resets the cursor.
	 */
	public void keySave(){
		if (Global.Right()) {
			gameMenu_music_point++;
			if (gameMenu_music_point > 1) {
				gameMenu_music_point = 1;
			}
		}else if (Global.Left()) {
			gameMenu_music_point--;
			if (gameMenu_music_point < 0) {
				gameMenu_music_point = 0;
			}
		}else if (Global.Confirm()) {
			if (gameMenu_music_point == 0) {
				issysselect = false;
				ScFuncLib.showInfo("存档成功", true);
				SimpleGame.save.saveGame(0);
				
				gameMenuState = SYSTEM;
			}else {
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}
		}else if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_music_point = 0;
		}
	}
	/**
	 * Load dialog. Yes loads slot 0 when a record exists under Global.rmsRoot + 0 and otherwise
	 * shows a notice. game.mm.initDefaultStart() is called after either outcome.
	 */
	public void keyRms(){
		if (Global.Right()) {
			gameMenu_music_point++;
			if (gameMenu_music_point > 1) {
				gameMenu_music_point = 1;
			}
		}else if (Global.Left()) {
			gameMenu_music_point--;
			if (gameMenu_music_point < 0) {
				gameMenu_music_point = 0;
			}
		}else if (Global.Confirm()) {
			if (gameMenu_music_point == 0) {
				
				if (Global.haveRecord(Global.rmsRoot + 0)) {
					
					ScFuncLib.loadGame(game, 0 );
					
					issysselect = false;
				}else {
					gameMenuState = SYSTEM;
					issysselect = false;
					ScFuncLib.showInfo("没有存档", true);
				}
				game.mm.initDefaultStart();
			}else {
				gameMenuState = SYSTEM;
				issysselect = false;
				gameMenu_music_point = 0;
			}
		}else if (Global.RightCmd()) {
			gameMenuState = SYSTEM;
			issysselect = false;
			gameMenu_music_point = 0;
		}
	}

	public void load(DataInputStream din) throws IOException {
		
	}
	public void save(DataBase dataBase) {
		
	}

	/**
	 * Taps are ignored while Global.notifing is set. Otherwise the branch for the current page
	 * either changes state directly or sets a cursor and replays a key code through
	 * game.keyPressed. Either way, logic() applies the choice under the same rules as the keypad.
	 */
	public void pointerPressed(int x, int y) {
		if (Global.notifing) {
			return ;
		}
		// The yes and no boxes set the cursor to match and replay the raw codes -5 and -6.
		if (this.gameMenuState == JIFEI) {
			if (Tool.dianInKuang(new Point(x,y), collisionAreas5[1])) {
				gameMenu_jifei_point = 0;
				game.keyPressed(-5);
				
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas5[2])) {
				gameMenu_jifei_point = 1;
				game.keyPressed(-6);
			}
		}else if (this.gameMenuState == STATE) {
			// Tabs 2 to 5 open ABILITY, GENE, the bag and SYSTEM. Area 8 replays RightCmd, and 12
			// and 13 replay Left and Right to switch weapon. Area 9 is claimed but does nothing,
			// so taps there do not reach the later areas.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas[2])) {
				gameMenuState = ABILITY;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[3])) {
				gameMenuState = GENE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[4])) {
				gameMenuState = BIEBAO;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[5])) {
				gameMenuState = SYSTEM;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[9])) {
				// 此区域不响应
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[8])) {
				this.game.keyPressed(Global.ORG_KEY_CMDRIGHT);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[12])) {
				this.game.keyPressed(Global.ORG_KEY_LEFT);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas[13])) {
				this.game.keyPressed(Global.ORG_KEY_RIGHT);
			}
			
		}else if (this.gameMenuState == ABILITY) {
			// The page tabs are ignored while the level-up animation runs.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas1[0]) && !isTisheng) {
				gameMenuState = STATE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas1[1]) && !isTisheng) {
				gameMenuState = GENE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas1[2]) && !isTisheng) {
				gameMenuState = BIEBAO;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas1[3]) && !isTisheng) {
				gameMenuState = SYSTEM;
			}
			// The array overload of Tool.dianInKuang yields the index of the hit area. Areas 18 to
			// 25 select row (index - 18) / 2 and column (index - 18) % 2, and caseGameAbility
			// opens the dialog on the next tick. Area 10 leaves the menu.
			switch (Tool.dianInKuang(new Point(x,y), collisionAreas1)) {
			case 10:
				if (!isTisheng) {
					game.setCurrSys(game.mm, -1, true, true,false );
				}
				
				break;
			case 18:
				if (!isTisheng) {
					this.gameMenu_ability_point = 0;
					this.gameMenu_ability_WeaponPoint = 0;
					this.gameMenu_ability_point1 = 0;
					System.out.println("dddddddddddddddddddddddd111111111  ");
				}
				
				break;
			case 19:
				if (!isTisheng) {
					this.gameMenu_ability_point = 0;
					this.gameMenu_ability_WeaponPoint = 1;
					this.gameMenu_ability_point1 = 0;
					tishistate = 1;
				}
				
				break;
			case 20:
				if (!isTisheng) {
					this.gameMenu_ability_point = 1;
					this.gameMenu_ability_WeaponPoint = 0;
					this.gameMenu_ability_point1 = 1;
				}
				
				break;
			case 21:
				if (!isTisheng) {
					this.gameMenu_ability_point = 1;
					this.gameMenu_ability_WeaponPoint = 1;
					this.gameMenu_ability_point1 = 1;
				}
				
				break;
			case 22:
				if (!isTisheng) {
					this.gameMenu_ability_point = 2;
					this.gameMenu_ability_WeaponPoint = 0;
					this.gameMenu_ability_point1 = 2;
				}
				
				break;
			case 23:
				if (!isTisheng) {
					this.gameMenu_ability_point = 2;
					this.gameMenu_ability_WeaponPoint = 1;
					this.gameMenu_ability_point1 = 2;
				}
				
				break;
			case 24:
				if (!isTisheng) {

					this.gameMenu_ability_point = 3;
					this.gameMenu_ability_WeaponPoint = 0;
					this.gameMenu_ability_point1 = 3;
				}
				
				break;
			case 25:
				if (!isTisheng) {

					this.gameMenu_ability_point = 3;
					this.gameMenu_ability_WeaponPoint = 1;
					this.gameMenu_ability_point1 = 3;
				}
				
				break;

			default:
				break;
			}
		}else if (this.gameMenuState == GENE) {
			
			if (Tool.dianInKuang(new Point(x,y), collisionAreas2[0])) {
				gameMenuState = STATE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas2[1])) {
				gameMenuState = ABILITY;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas2[2])) {
				gameMenuState = BIEBAO;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas2[3])) {
				gameMenuState = SYSTEM;
			}

			// Areas 6 to 8 select holes 0 to 2 and open the hole dialog unless a hole is already
			// selected. Areas 5 and 15 replay Left and Right to change weapon, and area 12 leaves
			// the menu.
			switch (Tool.dianInKuang(new Point(x,y), collisionAreas2)) {
			case 5:
				this.game.keyPressed(Global.ORG_KEY_LEFT);
				break;
			case 6:
				if (!xuanzebaoshi) {
					xuanzebaoshi = true;
					gameMenu_baoshi_point = 0;
					gameMenuState = BAOSHI;
				}
				break;
			case 7:
				if (!xuanzebaoshi) {
					xuanzebaoshi = true;
					gameMenu_baoshi_point = 1;
					gameMenuState = BAOSHI;
				}
				break;
			case 8:
				if (!xuanzebaoshi) {
					xuanzebaoshi = true;
					gameMenu_baoshi_point = 2;
					gameMenuState = BAOSHI;
				}
				break;
			case 12:
				if (!xuanzebaoshi) {
					game.setCurrSys(game.mm, -1, true, true,false );
				}
				break;
			case 15:
				this.game.keyPressed(Global.ORG_KEY_RIGHT);
				break;
			default:
				break;
			}
		}else if (this.gameMenuState == BIEBAO) {
			if (Tool.dianInKuang(new Point(x,y), collisionAreas3[0])) {
				gameMenuState = STATE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas3[1])) {
				gameMenuState = ABILITY;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas3[2])) {
				gameMenuState = GENE;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas3[3])) {
				gameMenuState = SYSTEM;
			}
			// Inside this branch, num is the hit index and not the stock array field it shadows.
			int num = Tool.dianInKuang(new Point(x, y), collisionAreas3);
			switch (num) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				if (beibao != null) {
					// Taps on slots past the last held item are ignored. Area 22 leaves the menu.
					if (num - 6 < beibao.length) {
						gameMenu_beibao_point = num - 6;
						gameMenuState = USE;
					}
				}else {
					gameMenuState = BIEBAO;
					gameMenu_beibao_point = 0;
				}
				
				break;

			case 22:
				game.setCurrSys(game.mm, -1, true, true,false );
				break;
			default:
				break;
			}
		}else if (this.gameMenuState == SYSTEM) {
			switch (gameSystemState) {
			case shop:
				switch (Tool.dianInKuang(new Point(x,y), collisionAreas6)) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					// The area index minus 2 is the item id. The replayed fire key makes
					// caseGameshop open the count picker for it.
					this.gameMenu_shop_point = Tool.dianInKuang(new Point(x,y), collisionAreas6) - 2;
					this.game.keyPressed(Global.ORG_KEY_FIRE);
					break;
				case 18:
					gameMenuState = SYSTEM;
					issysselect = false;
					this.gameSystemState = save;
					break;
				default:

					break;
				}
				
				break;

			case shop_tishi:
				if (Tool.dianInKuang(new Point(x,y), collisionAreas5[1])) {
					gameMenu_shoptishi_point = 0;
					game.keyPressed(Global.ORG_KEY_FIRE);
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas5[2])) {
					gameMenu_shoptishi_point = 1;
					game.keyPressed(Global.ORG_KEY_CMDLEFT);
				}
				
				break;
			case jifei_tishi:
				if (Tool.dianInKuang(new Point(x,y), collisionAreas5[1])) {
					gameMenu_shoptishi_point = 0;
					game.keyPressed(-5);
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas5[2])) {
					gameMenu_shoptishi_point = 1;
					game.keyPressed(-6);
				}
				break;
			case shop_buy:
				// In the count picker, area 1 confirms, area 2 cancels, and areas 5 and 6 replay
				// Right and Left to change the count by one.
				int add = Tool.dianInKuang(new Point(x,y), collisionAreas31);
				switch (add) {
				case 1:
					game.keyPressed(Global.ORG_KEY_FIRE);
					break;
				case 2:
					game.keyPressed(Global.ORG_KEY_CMDRIGHT);
					break;
				case 5:
					game.keyPressed(Global.ORG_KEY_RIGHT);
					break;
				case 6:
					game.keyPressed(Global.ORG_KEY_LEFT);
					break;
				default:
					break;
				}
				break;
			default:
				// Covers the SYSTEM menu and its yes/no dialogs. Tabs and sub-page buttons act
				// only while no sub-page is open, and buttons 6 to 12 open save, read, shop, help,
				// music, back and exit in that order. Area 13 replays RightCmd. Outside area 14,
				// the dialog's yes and no boxes set gameMenu_music_point and replay fire or
				// CMDLEFT.
				if (Tool.dianInKuang(new Point(x,y), collisionAreas4[0])) {
					if (!issysselect) {
						gameMenuState = STATE ;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[1])) {
					if (!issysselect) {
						gameMenuState = ABILITY ;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[2])) {
					if (!issysselect) {
						gameMenuState = GENE ;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[3])) {
					if (!issysselect) {
						gameMenuState = BIEBAO ;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[13])) {
						game.keyPressed(Global.ORG_KEY_CMDRIGHT);
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[6])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = save;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[7])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = read;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[8])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = shop;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[9])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = help;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[10])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = music;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[11])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = back;
					}
				}else if (Tool.dianInKuang(new Point(x,y), collisionAreas4[12])) {
					if (!issysselect) {
						this.issysselect = true;
						this.gameSystemState = exit;
					}
				}else if (!Tool.dianInKuang(new Point(x,y), collisionAreas4[14])) {
					if (Tool.dianInKuang(new Point(x,y), collisionAreas5[1])) {
							gameMenu_music_point = 0;
							game.keyPressed(Global.ORG_KEY_FIRE);
					}else if (Tool.dianInKuang(new Point(x,y), collisionAreas5[2])) {
						game.keyPressed(Global.ORG_KEY_CMDLEFT);
						gameMenu_music_point = 1;
					}
				}
				
				break;
			}
			
		}else if (this.gameMenuState == TISHI) {
			// Yes replays fire and no replays RightCmd; caseGameTishi handles both.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas5[1])) {
				game.keyPressed(Global.ORG_KEY_FIRE);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas5[2])) {
				game.keyPressed(Global.ORG_KEY_CMDRIGHT);
			}
		}else if (this.gameMenuState == BAOSHI) {
			// Areas 0 and 3 only move the choice; areas 1 and 2 replay fire and RightCmd for
			// caseGameBaoshi.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas21[1])) {
				game.keyPressed(Global.ORG_KEY_FIRE);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas21[2])) {
				game.keyPressed(Global.ORG_KEY_CMDRIGHT);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas21[0])) {
				gameMenu_baoshi_cur_point = 0;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas21[3])) {
				gameMenu_baoshi_cur_point =1;
			}
		}else if (this.gameMenuState == XIANGQIAN) {
			if (Tool.dianInKuang(new Point(x,y), collisionAreas21[1])) {
				game.keyPressed(Global.ORG_KEY_FIRE);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas21[2])) {
				game.keyPressed(Global.ORG_KEY_CMDRIGHT);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas22[0])) {
				gameMenu_baoshi_zhonglei_point = 0;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas22[3])) {
				gameMenu_baoshi_zhonglei_point =1;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas22[4])) {
				gameMenu_baoshi_zhonglei_point =2;
			}
		}else if (this.gameMenuState == FUGAI) {
			// Yes only arms gameMenu_fugai_cur_point; the replacement happens in caseGameFuGai on
			// the next tick.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas21[1])) {
				gameMenu_fugai_cur_point = 0;
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas21[2])) {
				game.keyPressed(Global.ORG_KEY_CMDRIGHT);
			}
		}else if (this.gameMenuState == USE) {
			// The use and sell boxes set the cursor and replay fire, so caseGameUse acts on the
			// choice. collisionAreas3[22] closes the box.
			if (Tool.dianInKuang(new Point(x,y), collisionAreas30[0])) {
				gameMenu_use_point = 0;
				game.keyPressed(Global.ORG_KEY_FIRE);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas30[1])) {
				gameMenu_use_point =1;
				game.keyPressed(Global.ORG_KEY_FIRE);
			}else if (Tool.dianInKuang(new Point(x,y), collisionAreas3[22])) {
				gameMenuState = BIEBAO;
				gameMenu_use_point = 0;
			}
		}else if (this.gameMenuState == SELL) {
			int add = Tool.dianInKuang(new Point(x,y), collisionAreas31);
			switch (add) {
			case 1:
				game.keyPressed(Global.ORG_KEY_FIRE);
				break;
			case 2:
				game.keyPressed(Global.ORG_KEY_CMDRIGHT);
				break;
			case 5:
				game.keyPressed(Global.ORG_KEY_RIGHT);
				break;
			case 6:
				game.keyPressed(Global.ORG_KEY_LEFT);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Clears all flags first, so at most one button reads as pressed; i must be 0 to 5.
	 */
	private void checkButton(int i) {
		this.clearCheckButton();
		this.checkbutton[i] = true;
	}
	private void clearCheckButton() {
		for(int i=0;i< this.checkbutton.length;i++) {
			this.checkbutton[i] = false;
		}
	}
	/**
	 * Release drops the button flags and any key still pending.
	 */
	public void pointerReleased(int x, int y) {
		clearCheckButton();
		Global.delkeyS();
		
	}

	public void pointerDragged(int x, int y) {
		
	}
}
