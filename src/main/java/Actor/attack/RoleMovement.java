package Actor.attack;

/**
 * Displacement per animation frame: [row][action][0 = x, 1 = y][frame].
 * x is in the axis of the left-facing art, so a positive x moves backwards for either facing and
 * a negative x forwards; a positive y moves down. The hero applies an entry once, on the first
 * tick of the frame; an enemy (x only) on every tick of the frame, in its states from 3 up.
 * Rows have room for HERO_ACTIONS (hero) or ENEMY_ACTIONS (enemy) actions of FRAMES frames each;
 * entries not set here are 0. Hero and enemy sprites must stay within that.
 */
public class RoleMovement {
	public static final int FRAMES = 32;
	public static final int HERO_ACTIONS = 81;
	public static final int ENEMY_ACTIONS = 29;

	/** [WeaponId 0 knife, 1 sword, 2 chainsaw][action][axis][frame]. */
	public static int[][][][] hero_m = new int[3][HERO_ACTIONS][2][FRAMES];
	/**
	 * [enemyId 0..13][action][axis][frame]. Row 4 (BOSS5) also moves the transformed hero, who
	 * can still reach hero-only actions such as the landing one, so it has HERO_ACTIONS actions.
	 */
	public static int[][][][] enemy_m = new int[14][][][];

	static {
		for (int id = 0; id < 14; id++) {
			enemy_m[id] = new int[id == 4 ? HERO_ACTIONS : ENEMY_ACTIONS][2][FRAMES];
		}
		int[] skill = { 28, 27, 26 };
		int[] crit = { 47, 42, 45 };
		for (int w = 0; w < 3; w++) {
			int[][][] m = hero_m[w];
			// jump, then the held long jump from frame 3 of the jump
			y(m[4], new int[] { 0, -16, -16, -8, -8 });
			y(m[5], new int[] { -16, -16, -8, -8 });
			x(m[10], new int[] { 4, 4 });	// hit
			x(m[11], new int[] { 10, 10, 10, 6, 4 });	// knocked flying
			x(m[14], new int[] { -10, -20, -20, -20, -10 });	// dash
			// launcher rises, the air follow-up comes down by the same amount
			y(m[16], new int[] { 0, -10, -10, -20, -20 });
			y(m[17], new int[] { 0, 0, 20, 20, 10, 10 });
			// combo steps
			x(m[21], new int[] { -4, -4 });
			x(m[22], new int[] { -4, -6 });
			x(m[23], new int[] { -6, -6 });
			x(m[24], new int[] { -6, -8, -4 });
			x(m[25], new int[] { -4, -4, -4, -4 });
			x(m[18], new int[] { -8, -12, -8 });
			x(m[skill[w]], new int[] { 0, 0, -10, -10, -10, -10 });
			x(m[crit[w]], new int[] { -4, -4, -4, -4 });
		}
		x(hero_m[1][26], new int[] { -6, -10, -4 });	// sword slam

		int[][][][] e = enemy_m;
		// run attacks: bosses 0-2 action 3, BOSS5 action 8, fat man 5, dog 3, bat 4
		int[] charge = { -6, -6, -6, -6, -6, -6 };
		x(e[0][3], charge);
		x(e[1][3], charge);
		x(e[2][3], charge);
		x(e[4][8], charge);
		x(e[6][5], charge);
		x(e[12][5], charge);
		x(e[8][3], new int[] { -8, -8, -8, -8 });
		x(e[10][3], new int[] { -8, -8, -8, -8 });
		x(e[9][4], new int[] { -6, -6, -6 });
		x(e[11][4], new int[] { -6, -6, -6 });
		// near attacks step in
		int[] step = { -2, -2 };
		x(e[0][4], step);
		x(e[1][4], step);
		x(e[2][4], step);
		x(e[3][2], step);
		x(e[4][7], step);
		x(e[5][4], step);
		x(e[7][4], step);
		x(e[13][4], step);
		// boss 0 jump attack and pounce
		x(e[0][11], new int[] { -6, -6, -6, -6 });
		x(e[0][12], new int[] { -4, -4 });
		// hit reactions step back
		int[] hit = { 3, 2 };
		x(e[0][6], hit);
		x(e[1][8], hit);
		x(e[2][5], hit);
		x(e[3][4], hit);
		x(e[4][10], hit);
		x(e[5][7], hit);
		x(e[5][8], hit);
		for (int id = 6; id <= 13; id++) {
			x(e[id][id == 9 || id == 11 ? 1 : 2], hit);
		}
		// transformed hero's combo (BOSS5 actions 0-3)
		x(e[4][0], new int[] { -4, -6 });
		x(e[4][1], new int[] { -4, -6 });
		x(e[4][2], new int[] { -6, -8 });
		x(e[4][3], new int[] { -8, -12, -8 });
	}

	private static void x(int[][] action, int[] v) {
		System.arraycopy(v, 0, action[0], 0, v.length);
	}

	private static void y(int[][] action, int[] v) {
		System.arraycopy(v, 0, action[1], 0, v.length);
	}
}
