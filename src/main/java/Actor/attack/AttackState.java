/*
 * Defines the integer codes and lookup tables for ordinary enemies and bosses in one constant
 * interface. The codes cover enemy types 0–13, enemy states 0–29 and animation action numbers
 * grouped per enemy kind and per boss. Every field in an interface is implicitly public static
 * final, so any class can read these without an instance, either by name or by implementing the
 * interface. The int tables are built once when the interface is initialized, range through
 * beginRange. The boss QTE and death arrays copy values from the action constants declared above
 * them.
 */
package Actor.attack;

public interface AttackState {
	/**
	 * These fields are written without static, but interface fields are always public static
	 * final, so they are constants like the rest.
	 */
	final  int enemy_bullet1 = 9;
	final  int enemy_bullet2 = 9;
	final  int enemy_bullet3 = 9;
	final  int enemy_bullet4 = 10;
	final  int enemy_bullet5 = 10;
	final  int enemy_bullet6 = 10;
	final  int enemy_bullet7 = 9;
	final  int enemy_bullet8 = 9;
	final int JIESHU=0;
	/**
	 * Holds fourteen entries, the same count as the type codes ENEMY_A (0) through ENEMY_BY_HUSHI
	 * (13). Only the second entry differs from 4.
	 */
	public final static int enemy_step[]=new int[]{4,8,4,4,4,4,4,4,4,4,4,4,4,4};
	/**
	 * Filled by calling beginRange while the interface is initialized. final fixes only the array
	 * reference, so any code can still overwrite its elements, and every reader would see the
	 * change.
	 */
	public final static int range[][]=beginRange();
	/**
	 * Returns a new 14×3 array on each call. Rows 0–4 are {160,50,0}, row 5 is {160,72,32}, row 6
	 * is {80,32,16}, and rows 7–13 are {160,50,16}.
	 */
	static int[][] beginRange() { // 初始化方法
		return new int[][] { 
			{ 160, 50, 0 }, 
			{ 160, 50, 0 }, 
			{ 160, 50, 0 }, 
			{ 160, 50, 0 }, 
			{ 160, 50, 0 }, 
			{ 160, 72, 32 },
			{ 80, 32, 16 }, 
			{ 160, 50, 16 }, 
			{ 160, 50, 16 }, 
			{ 160, 50, 16 }, 
			{ 160, 50, 16 }, 
			{ 160, 50, 16 },
			{ 160, 50, 16 }, 
			{ 160, 50, 16 }
		};
	}
	/**
	 * A jagged table of 21 rows, more than the 14 type codes. Rows 14, 15 and 16 repeat rows 0, 1
	 * and 2.
	 */
	final  int NearAttack[][]={{3,4,4,4,3,3},{13},{3,4},{4,4},{4,3},{4,4,4,4}
	,{4},{4},{5},{5},{5},{5},{4},{4}
	,{3,4,4,4,3,3},{13},{3,4},{4,3},{4,3},{4,3},{4,3}
	};
	
	
	/**
	 * Also 21 rows, and many are empty. Code reading a row must check its length before taking
	 * element 0.
	 */
	final  int farAttack[][] = {
			new int[] {}, new int[] { 5, 4, 5 }, new int[] {},
			new int[] { 5, 5 }, new int[] {}, new int[] {}, new int[] { 5 },
			new int[] {}, new int[] { 5 }, new int[] { 5 }, new int[] { 5 },
			new int[] { 5 }, new int[] { 4, 5 }, new int[] {}, new int[] {},
			new int[] { 5, 4, 5 }, new int[] {}, new int[] { 5, 10 },
			new int[] {}, new int[] { 5, 10 }, new int[] {}
	};

	//敌人类型
	final static int ENEMY_A = 0;
	final static int ENEMY_B = 1;
	final static int ENEMY_C = 2;
	final static int ENEMY_D = 3;
	final static int ENEMY_E = 4;
	final static int ENEMY_JIANGSHI = 5;//僵尸
	final static int ENEMY_PANGZI = 6;
	final static int ENEMY_HUSHI = 7;
	final static int ENEMY_GOU = 8;
	final static int ENEMY_BIANFU = 9;
	final static int ENEMY_BY_GOU = 10;
	final static int ENEMY_BY_BIANFU = 11;
	final static int ENEMY_BY_PANGZI = 12;
	final static int ENEMY_BY_HUSHI  = 13;

	//敌人状态
	final static int ENEMY_STAND= 0;	//立正
	/**
	 * The first eight states are chained with +1 from ENEMY_STAND, so ENEMY_BE_DOWN resolves to 7.
	 */
	final static int ENEMY_WALK = ENEMY_STAND+1;		//走动
	final static int ENEMY_RUN =ENEMY_WALK+1;			//敌人跑动
	final static int ENEMY_ATTACK =ENEMY_RUN+1;		//攻击
	final static int ENEMY_NEAR_ATTACK = ENEMY_ATTACK+1;	//近距离攻击
	final static int ENEMY_FAR_ATTACK = ENEMY_NEAR_ATTACK+1;	//远距离攻击
	final static int ENEMY_HIT = ENEMY_FAR_ATTACK+1;	//受伤
	final static int ENEMY_BE_DOWN = ENEMY_HIT+1;	//倒地状态
	/**
	 * From here on the states are literal numbers continuing at 8. If ENEMY_STAND were changed to
	 * 1, ENEMY_BE_DOWN would become 8 and collide with ENEMY_QTE.
	 */
	final static int ENEMY_QTE = 8;	//QTE
	final static int ENEMY_DIE = 9;	//死亡
	final static int ENEMY_JUMP_ATTACK = 10;	//空中攻击
	final static int ENEMY_PUDAO = 11;//扑倒
	final static int ENEMY_NIP = 12;//捏
	final static int ENEMY_PREPARE = 13; //预备阶段
	final static int ENEMY_DASH = 14;	//冲刺
	final static int ENEMY_FICKER = 15; //闪烁
	final static int ENEMY_HUSHI_DUAN = 16;
	final static int ENEMY_LAND = 17; //落地
	final static int ENEMY_PREPARE_ATTACK = 18; //预备攻击状态
	final static int ENEMY_FLY = 19; //飞起
	final static int ENEMY_FAST_HIT = 20; //快速连续攻击
	final static int ENEMY_HIT_ROLE_QTE = 21;
	final static int ENEMY_HIT_BOSS2_QTE = 22;
	final static int ENEMY_HIT_BOSS2_CHIXU_QTE = 23;
	final static int ENEMY_HIT_BOSS2_BEIDA_QTE = 24;
	final static int ENEMY_FALL = 25;
	final static int ENEMY_QTE_DIE = 26;
	final static int ENEMY_YUANLI = 27;
	final static int ENEMY_FUKONG = 28;//空中浮空
	final static int ENEMY_QTE_DAO = 29; //QTE倒地

	//敌人动作
	final static int ENEMY_ACT_STAND = 0;
	/**
	 * The general action codes run from 0 to 13 but skip 10. Each group below reuses numbers from
	 * the same range.
	 */
	final static int ENEMY_ACT_WALK = 1;
	final static int ENEMY_ACT_RUN = 2;
	final static int ENEMY_ACT_RUN_ATTACK = 3;
	final static int ENEMY_ACT_NEAR_ATTACK = 4;
	final static int ENEMY_ACT_FAR_ATTACK = 5;
	final static int ENEMY_ACT_HIT = 6;
	final static int ENEMY_ACT_BE_DOWN = 7;
	final static int ENEMY_ACT_QTE = 8;
	final static int ENEMY_ACT_DIE = 9;
	final static int ENEMY_ACT_JUMP_ATTACK = 11;
	final static int ENEMY_ACT_PUDAO = 12;
	final static int ENEMY_ACT_NIP = 13;

	/**
	 * Action numbers repeat across groups. For example, 7 is ENEMY_ACT_BE_DOWN,
	 * ENEMY_ACT_BIANFU_LAND and ENEMY_ACT_BIANFU_DIE, so a bare number doesn't show which group it
	 * belongs to.
	 */
	final static int ENEMY_ACT_BIANFU_LAND = 7;
	final static int ENEMY_ACT_BIANFU_DIE = 7;
	final static int ENEMY_ACT_BIANFU_FLY = 8;
	final static int ENEMY_ACT_BIANFU_QTE = 9;
	final static int ENEMT_ACT_BIANFU_QTEDIE = 3;

	final static int ENEMY_ACT_GOU_FLY = 4;
	final static int ENEMY_ACT_GOU_DIE = 6;
	final static int ENEMY_ACT_GOU_LAND = 9;
	final static int ENEMY_ACT_GOU_QTE = 10;

	final static int ENEMY_ACT_HUSHI_RUN = 1;
	final static int ENEMY_ACT_HUSHI_HIT = 2;
	final static int ENEMT_ACT_HUSHI_QTEDIE = 3;
	final static int ENEMY_ACT_HUSHI_ACCTACK = 4;
	final static int ENEMY_ACT_HUSHI_DUAN = 5;
	final static int ENEMY_ACT_HUSHI_CLIMB = 6;
	final static int ENEMY_ACT_HUSHI_CLIMB_ATTACK = 7;
	final static int ENEMY_ACT_HUSHI_GAN = 8;
	final static int ENEMY_ACT_HUSHI_QTE = 9;
	final static int ENEMY_ACT_HUSHI_DIE = 10;
	final static int ENEMY_ACT_HUSHI_LAND = 11;
	final static int ENEMY_ACT_HUSHI_FLY = 13;

	/**
	 * This group counts up from 0 to 13, then jumps to 18, 19, 20 and 28.
	 */
	final static int ENEMY_ACT_JIANGSHI_FUZI_STAND = 0;
	final static int ENEMY_ACT_JIANGSHI_STAND = 1;
	final static int ENEMY_ACT_JIANGSHI_FUZI_WALK = 2;
	final static int ENEMY_ACT_JIANGSHI_WALK = 3;
	final static int ENEMY_ACT_JIANGSHI_FUZI_ATTACK = 4;
	final static int ENEMY_ACT_JIANGSHI_FUZI_THROW = 5;
	final static int ENEMY_ACT_JIANGSHI_NIP = 6;
	final static int ENEMY_ACT_JIANGSHI_FUZI_HIT = 7;
	final static int ENEMY_ACT_JIANGSHI_HIT = 8;
	final static int ENEMY_ACT_JIANGSHI_QTE = 9;
	final static int ENEMY_ACT_JIANGSHI_QTE_DIE = 10;
	final static int ENEMY_ACT_JIANGSHI_BEDOWN = 11;
	final static int ENEMY_ACT_JIANGSHI_JINENG = 12;
	final static int ENEMY_ACT_JIANGSHI_KEEP_JINENG = 13;
	final static int ENEMY_ACT_JIANGSHI_FLY = 18;
	final static int ENEMY_ACT_JIANGSHI_LAND = 19;
	final static int ENEMY_ACT_JIANGSHI_FAST_HIT = 20;
	final static int ENEMY_ACT_JIANGSHI_DIE = 28;

	final static int ENEMY_ACT_PANGZI_HIT = 2;
	final static int ENEMY_ACT_PANGZI_QTE = 3;
	final static int ENEMY_ACT_PANGZI_ATTACK = 4;
	final static int ENEMY_ACT_PANGZI_JIN_ATTACK = 5;
	final static int ENEMY_ACT_PANGZI_QTE_DIE = 6;
	final static int ENEMY_ACT_PANGZI_DIE = 9;
	final static int ENEMY_ACT_PANGZI_FLY = 11;
	final static int ENEMY_ACT_PANGZI_LAND = 15;
	
	//Actor.Boss1
	final static int BOSS1_ACT_QTE_DAO = 7;
	
	//Actor.Boss2
	final static int BOSS2_ACT_PREPARE = 2;//准备状态
	final static int BOSS2_ACT_RUNATTACK = 7;//跑动攻击
	final static int BOSS2_ENEMY_FANTUI_QTE = 5; //反推QTE
	final static int BOSS2_ENEMY_FANTUI_CHIXU_QTE = 6; //反推持续QTE
	final static int BOSS2_ENEMY_ACT_HIT = 8;
	final static int BOSS2_ENEMY_ACT_QTE = 9;
	final static int BOSS2_ENEMY_ACT_HIT_QTE = 10;

	//Actor.Boss3
	final static int BOSS3_ACT_BECKON = 4;
	final static int BOSS3_ACT_HIT = 5;
	final static int BOSS3_ACT_QTE = 6;
	final static int BOSS3_ACT_DIE = 7;
	
	//Actor.Boss4
	final static int BOSS4_ACT_ATTACK1 = 2;
	final static int BOSS4_ACT_ATTACK2 = 3;
	final static int BOSS4_ACT_HIT = 4;
	final static int BOSS4_ACT_QTE = 5;
	final static int BOSS4_ACT_DIE = 6;
	
	
	//Actor.Boss5
	final static int BOSS5_ACT_STAND = 4;//姿态 
	final static int BOSS5_ACT_WALK = 5;//移动
	final static int BOSS5_ACT_RUN = 6;//接近人物
	final static int BOSS5_ACT_ACTTACK1 = 7;
	final static int BOSS5_ACT_ACTTACK2 = 8;
	final static int BOSS5_ACT_FLICKER = 9;
	final static int BOSS5_ACT_HIT = 10;//受击
	final static int BOSS5_ACT_DIE = 11;//死亡
	final static int BOSS5_ACT_QTE = 12;//QTE动作

	
	//各BOSS的QTE动作与死亡动作
	final static int[] BoosQte={ENEMY_ACT_QTE,BOSS2_ENEMY_ACT_QTE,BOSS3_ACT_QTE,BOSS4_ACT_QTE,BOSS5_ACT_QTE};
	/**
	 * Both arrays have five entries. Position 0 uses the general enemy codes and positions 1–4 use
	 * the Boss2–Boss5 groups, except BoosDie position 1, which is ENEMY_ACT_DIE again. The arrays
	 * resolve to BoosQte {8,9,6,5,12} and BoosDie {9,9,7,6,11}.
	 */
	final static int[] BoosDie={ENEMY_ACT_DIE,ENEMY_ACT_DIE,BOSS3_ACT_DIE,BOSS4_ACT_DIE,BOSS5_ACT_DIE};
};
