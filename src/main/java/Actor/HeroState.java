/*
 * Shared constants for the hero: state codes, animation indices, three-entry animation tables and
 * fixed-point direction vectors. As interface fields they are all implicitly public static final,
 * including those written without modifiers, so implementing classes read them by bare name. A
 * state code is an int or byte value that is compared by number, so equal values cannot be told
 * apart.
 */
package Actor;

public interface HeroState{
	/**
	 * Many state codes equal their animation index (RUN and ANI_RUN are both 1, FALL and ANI_FALL
	 * both 15), so a state can double as the animation to play.
	 */
	public byte STAND = 0;
	public byte RUN = 1;
	public byte STOP = 2;
	public int GRAB = 6;
	public int CLIMB = 8;
	public int POP = 7;
	/**
	 * ATTACK2 and FALL are both 15, and S_JI2 and GAN are both 17, so a check for one of these
	 * also matches its twin.
	 */
	public byte ATTACK1 = 22;
	public int ATTACK2 = 15;
	public int ATTACK3 = 16;
	public int S_SI = 19;
	public int S_JI2 = 17;
	public int S_JI3 = 18;
	public int S_AIDA = 20;
	public int S_AIDAFEI = 21;
	public byte BEATT = 10;
	public byte BEDAZE = 36;
	public int FALL = 15;
	public byte STAND_SKILL = 51;
	public byte BOMB = 32;
	public byte QTE = 30;//压制
	public byte BOSS_QTE = 54;
	public byte REST = 37;
	public byte CURRENCy1 = 39;
	public byte CURRENCy2 = 40;
	public byte CURRENCy3 = 41;
	public byte CURRENCy4 = 42;
	public byte CURRENCy5 = 43;
	public byte CURRENCy6 = 44;
	public byte CURRENCy7 = 45;
	public byte CURRENCy8 = 46;
	public byte CURRENCy9 = 47;
	public int JUPM1 = 4;
	public byte JUMP_LONG = 5;
	public int REBOUND = 9;
	public int ROLL = 14;
	public byte SKILL = 28;
	public byte JUMP_SKILL = 29;
	public byte BAOJI = 52;
	public int BE_DOWN = 12;
	public byte LAND = 49;
	public int DIZZY = 13;
	public byte BANG_LAND = 50;
	public byte GAN = 17;
	public byte RISE = 16;
	public byte JUMP_BANG = 19;
	public int ATTFLY = 11;
	/**
	 * Animation indices start here; values past ANI_ATTACK depend on the variant, and several
	 * names share a number (ANI_JIAN_SKILL and ANI_DJ_JUMP_SKILL are both 27).
	 */
	public byte ANI_STAND = 0;
	public byte ANI_RUN = 1;
	public byte ANI_STOP = 2; // 停
	public byte ANI_SQUAT_DOWN = 3; // 蹲下
	public byte ANI_JUPM1 = 4; // 跳一
	public byte ANI_JUPM1_LONG = 5;// 长跳
	public byte ANI_GRAB = 6;
	public byte ANI_POP = 7;
	public byte ANI_CLIMB = 8;
	public byte ANI_REBOUND = 9;
	public byte ANI_HURT = 10;
	public byte ANI_ATTFLY = 11; 
	public byte ANI_BE_DOWN = 12; // 倒地
	public byte ANI_DIZZY = 13; // 眩晕
	public byte ANI_ROLL = 14; // 空中前翻
	public byte ANI_FALL = 15; // 下降
	public byte ANI_RISE = 16; // 上升
	public byte ANI_GAN = 17;
	public byte ANI_BANG = 18;
	public byte ANI_JUMP_BANG = 19;
	public byte ANI_ATTACK = 20;
	public byte ANI_STAND_SKILL = 51;
	public byte ANI_DJ_SKILL = 26;
	public byte ANI_DJ_JUMP_SKILL = 27;
	public byte ANI_JIAN_SKILL = 27;
	public byte ANI_JIAN_JUMP_SKILL = 28;
	public byte ANI_JIAN_ENEMY_QTE = 29;
	public byte ANI_JIAN_QTE = 30;
	public byte ANI_JIAN_BOMB = 31;
	public byte ANI_JIAN_FANTUI = 33;
	public byte ANI_ENEMY_QTE = 30;
	public byte ANI_DJ_BOMB = 30;
	public byte ANI_DJ_FANTUI = 32;
	public byte ANI_ENEMY_QTE_DIANJU = 27;
	public byte ANI_DIANJU_QTE = 43;
	public byte ANI_DJ_WALL = 39;
	public byte ANI_JIAN_WALL = 41;
	public byte ANI_JIAN_BAOJI = 42;
	public byte ANI_DJ_BAOJI = 45;
	public byte ANI_DJ_LAND = 47;
	public byte ANI_JIAN_LAND = 37;
	public byte ANI_DJ_BANG_LAND = 48;
	public byte ANI_JIAN_BANG_LAND = 43;
	public byte ANI_JIAN_DIE = 44;
	public byte ANI_DJ_DIE = 50;
	public byte ANI_JIAN_GRAB = 46;
	public byte ANI_DJ_GRAB = 52;
	public byte ANI_JIAN_CLIMB = 45;
	public byte ANI_DJ_CLIMB = 51;
	
	/**
	 * DAO variant indices, which take the first slot of each HERO_ table below.
	 */
	public byte ANI_DAO_BANG_LAND = 50;
	public byte ANI_DAO_LAND = 49;
	public byte ANI_DAO_SKILL = 28;
	public byte ANI_DAO_GRAB = 74;
	public byte ANI_DAO_CLIMB = 73;
	public byte ANI_DAO_DIE = 75;
	public byte ANI_DAO_FANTUI = 34;
	public byte ANI_DAO_JUMP_SKILL = 29;
	public byte ANI_DAO_QTE = 31;
	public byte ANI_DAO_HUSHI_QTE = 40;
	public byte ANI_DAO_BAOJI = 47;
	public byte ANI_DAO_WALL = 38;
	public byte ANI_DAO_BOMB = 32;
	public byte BANG = 18;
	public byte DEAD = 41;
	/**
	 * Each table holds three entries in the order DAO, JIAN, DJ (HERO_BOSS_QTE and HERO_ENEMY_QTE
	 * name their slots differently), so a variant index of 0 to 2 picks the animation; any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	byte[] HERO_BOSS_QTE = new byte[]{ ANI_DAO_QTE, ANI_ENEMY_QTE, ANI_DIANJU_QTE };
	byte[] HERO_ENEMY_QTE = new byte[]{ ANI_ENEMY_QTE, ANI_JIAN_ENEMY_QTE, ANI_ENEMY_QTE_DIANJU };
	byte[] HERO_BOMB = new byte[]{ ANI_DAO_BOMB, ANI_JIAN_BOMB, ANI_DJ_BOMB };
	byte[] HERO_DEAD = new byte[]{ ANI_DAO_DIE, ANI_JIAN_DIE, ANI_DJ_DIE };
	byte[] HERO_LAND = new byte[]{ ANI_DAO_LAND, ANI_JIAN_LAND, ANI_DJ_LAND };
	byte[] HERO_BANG_LAND = new byte[]{ ANI_DAO_BANG_LAND, ANI_JIAN_BANG_LAND, ANI_DJ_BANG_LAND };
	byte[] HERO_SKILL = new byte[]{ ANI_DAO_SKILL, ANI_JIAN_SKILL, ANI_DJ_SKILL };
	byte[] HERO_JUMP_SKILL = new byte[]{ ANI_DAO_JUMP_SKILL, ANI_JIAN_JUMP_SKILL, ANI_DJ_JUMP_SKILL };
	byte[] HERO_BAOJI = new byte[]{ ANI_DAO_BAOJI, ANI_JIAN_BAOJI, ANI_DJ_BAOJI };
	byte[] HERO_FANTUI = new byte[]{ ANI_DAO_FANTUI, ANI_JIAN_FANTUI, ANI_DJ_FANTUI };
	byte[] HERO_WALL = new byte[]{ ANI_DAO_WALL, ANI_JIAN_WALL, ANI_DJ_WALL };
	byte[] HERO_GRAB = new byte[]{ ANI_DAO_GRAB, ANI_JIAN_GRAB, ANI_DJ_GRAB };
	byte[] HERO_CLIMB = new byte[]{ ANI_DAO_CLIMB, ANI_JIAN_CLIMB, ANI_DJ_CLIMB };
	/**
	 * Jumping attacks reuse the ground attack animation, 20.
	 */
	byte JUMP_ATTACK = ANI_ATTACK;
	/**
	 * GEAR_n_DEGREE equals n divided by 15 and indexes the matching angleData row. For example
	 * GEAR_90_DEGREE = 6 selects {0, 0x10000}, where 0x10000 = 65536 is 1.0 in 16.16, and
	 * GEAR_30_DEGREE = 2 has y = 0x8000, which is 0.5.
	 */
	byte GEAR_0_DEGREE = 0;
	byte GEAR_15_DEGREE = 1;
	byte GEAR_30_DEGREE = 2;
	byte GEAR_45_DEGREE = 3;
	byte GEAR_60_DEGREE = 4;
	byte GEAR_75_DEGREE = 5;
	byte GEAR_90_DEGREE = 6;
	byte GEAR_105_DEGREE = 7;
	byte GEAR_120_DEGREE = 8;
	byte GEAR_135_DEGREE = 9;
	byte GEAR_150_DEGREE = 10;
	byte GEAR_165_DEGREE = 11;
	byte GEAR_180_DEGREE = 12;
	byte GEAR_195_DEGREE = 13;
	byte GEAR_210_DEGREE = 14;
	byte GEAR_225_DEGREE = 15;
	byte GEAR_240_DEGREE = 16;
	byte GEAR_255_DEGREE = 17;
	byte GEAR_270_DEGREE = 18;
	byte GEAR_285_DEGREE = 19;
	byte GEAR_300_DEGREE = 20;
	byte GEAR_315_DEGREE = 21;
	byte GEAR_330_DEGREE = 22;
	byte GEAR_345_DEGREE = 23;
	/**
	 * 24 selects the last row, which repeats row 0, so 0 and 360 degrees give the same vector.
	 */
	byte GEAR_360_DEGREE = 24;
	/**
	 * These codes sit outside the animation ranges above and need no table lookup.
	 */
	byte BIANSHEN_BOSS = 55;
	byte STANDUP = 38;
	byte FANTUI = 53;
	byte SUPERSKILL1 = 34;
	byte SUPERSKILL2 = 35;
	byte UP_WALL = 56;
	// 16.16 fixed-point direction vectors in 15-degree steps
	int[][] angleData = new int[][] {
			{ 0x10000, 0 },
			{ 0xf747, 0x4242 },
			{ 0xddb4, 0x8000 },
			{ 0xb505, 0xb505 },
			{ 0x8000, 0xddb4 },
			{ 0x4242, 0xf747 },
			{ 0, 0x10000 },
			{ -0x4242, 0xf747 },
			{ -0x8000, 0xddb4 },
			{ -0xb505, 0xb505 },
			{ -0xddb4, 0x8000 },
			{ -0xf747, 0x4242 },
			{ -0x10000, 0 },
			{ -0xf747, -0x4242 },
			{ -0xddb4, -0x8000 },
			{ -0xb505, -0xb505 },
			{ -0x8000, -0xddb4 },
			{ -0x4242, -0xf747 },
			{ 0, -0x10000 },
			{ 0x4242, -0xf747 },
			{ 0x8000, -0xddb4 },
			{ 0xb505, -0xb505 },
			{ 0xddb4, -0x8000 },
			{ 0xf747, -0x4242 },
			{ 0x10000, 0 }
	 };
}
