package Actor;

/**
 * One step of a combo chain: the action the hero plays and what a hit of that step does.
 */
public class DongZuoXinXi {
	/** Hero action played for this step. */
	public int dongzuoid;
	/** Screen shake type when not 0 (1 = SimpleGame.shockType_V). */
	public int zhenpingweiyi;
	/** Hit-stop ticks. */
	public int tingdundelay;
	/** Speed-line ticks. */
	public int suduxiandelay;
	/** Screen flash: 0 none, 1 dark, 2 white/red. */
	public int shanpingdelay;
	/** Height a hit enemy is launched to when above 0. */
	public int tiaokong;
	/** Knock-back distance given to a hit enemy when above 0. */
	public int aidatuiweiyi;
	/** Super-armour for the hero while the step hits. */
	public boolean batiflag;

	// A step: action, shake, hit-stop, speed lines, flash, launch, knock-back, super-armour.
	// Knock-back stays 0: AEnemy clears isjitui only when a launched enemy lands, so a boss
	// (never launched) would keep sliding back, even while walking.
	private static final int[] A21 = { 21, 0, 1, 0, 0, 0, 0, 0 };
	private static final int[] A22 = { 22, 0, 1, 0, 0, 0, 0, 0 };
	private static final int[] A23 = { 23, 0, 2, 0, 0, 0, 0, 0 };
	private static final int[] A24 = { 24, 0, 2, 0, 0, 0, 0, 0 };
	private static final int[] A25 = { 25, 0, 2, 0, 0, 0, 0, 0 };
	/** Heavy finisher (the BANG action); it can also launch by chance (AEnemy.isJiFei). */
	private static final int[] A18 = { 18, 1, 3, 0, 1, 40, 0, 1 };
	/** Sword slam finisher; AEnemy sends the hit enemy to its landing state. */
	private static final int[] A26 = { 26, 1, 3, 0, 1, 0, 0, 1 };
	/** Launcher (hero state 16) and the air follow-up (state 17). */
	private static final int[] A16 = { 16, 1, 2, 0, 0, 80, 0, 1 };
	private static final int[] A17 = { 17, 0, 1, 0, 0, 0, 0, 1 };
	/** Transformed hero (BOSS5 actions 0..3). */
	private static final int[][] BIANSHEN = { { 0, 0, 2, 0, 0, 0, 0, 1 }, { 1, 0, 2, 0, 0, 0, 0, 1 },
			{ 2, 0, 2, 0, 0, 0, 0, 1 }, { 3, 1, 3, 0, 1, 40, 0, 1 } };
	private static final int[][] NONE = {};

	/**
	 * Chains per weapon, indexed as AHero does: level chains start at kaiqilianji (9, 6, 5) and
	 * grow with the combo level 0..3; chain 0 is the full combo, 1 the sideways follow-up from
	 * action 22, 3/4 the air juggle and launcher, then the skill (jineng), the QTE (suduQte),
	 * the transformed chain (bianshenlianji) and, for the knife, the skill's grab-throw (6).
	 * Unused chains are empty.
	 */
	private static final int[][][][] HERO = {
		// knife
		{ { A21, A22, A23, A24, A25, A18 }, { A23, A25, A18 }, NONE, { A17 }, { A16 },
				{ { 28, 1, 3, 8, 2, 0, 0, 1 } }, { { 51, 1, 2, 0, 1, 0, 0, 1 } }, NONE,
				{ { 30, 2, 2, 6, 2, 0, 0, 1 } },
				{ A21, A22 }, { A21, A22, A23 }, { A21, A22, A23, A24 }, { A21, A22, A23, A24, A18 },
				BIANSHEN },
		// sword
		{ { A21, A22, A23, A24, A25, A26 }, { A23, A25, A26 }, NONE, { A17 }, { A16 },
				{ { 27, 1, 3, 8, 2, 0, 0, 1 } },
				{ A21, A22 }, { A21, A22, A23 }, { A21, A22, A23, A24 }, { A21, A22, A23, A24, A26 },
				BIANSHEN, { { 29, 2, 2, 6, 2, 0, 0, 1 } } },
		// chainsaw
		{ { A21, A22, A23, A24, A25, A18 }, { A23, A25, A18 }, NONE, { A17 }, { A16 },
				{ A21, A22 }, { A21, A22, A23 }, { A21, A22, A23, A24 }, { A21, A22, A23, A24, A18 },
				BIANSHEN, { { 26, 1, 3, 8, 2, 0, 0, 1 } }, { { 27, 2, 2, 6, 2, 0, 0, 1 } } }
	};

	/**
	 * Returns [chain][step]. roleId >= 0 gives the hero chains of weaponId; a negative roleId
	 * (an enemy) gives no chains, as enemies never start one.
	 */
	public static DongZuoXinXi[][] getData(int roleId, int enemyId, int weaponId) {
		if (roleId < 0) {
			return new DongZuoXinXi[0][];
		}
		int[][][] chains = HERO[weaponId];
		DongZuoXinXi[][] data = new DongZuoXinXi[chains.length][];
		for (int i = 0; i < chains.length; i++) {
			data[i] = new DongZuoXinXi[chains[i].length];
			for (int j = 0; j < chains[i].length; j++) {
				int[] s = chains[i][j];
				DongZuoXinXi d = new DongZuoXinXi();
				d.dongzuoid = s[0];
				d.zhenpingweiyi = s[1];
				d.tingdundelay = s[2];
				d.suduxiandelay = s[3];
				d.shanpingdelay = s[4];
				d.tiaokong = s[5];
				d.aidatuiweiyi = s[6];
				d.batiflag = s[7] != 0;
				data[i][j] = d;
			}
		}
		return data;
	}
}
