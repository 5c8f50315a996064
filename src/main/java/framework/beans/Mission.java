package framework.beans;

/**
 * A mission of the mission def file. Scripts find it by name or by index and test its state.
 */
public class Mission {
	/** Not taken yet. */
	private static final int NONE = 0;
	/** Taken and running. */
	private static final int ACCEPTED = 1;
	private static final int FINISHED = 2;

	public String name;
	public int state = NONE;

	/**
	 * One def record: two ints, then the name and a text. Only the name is used by the game.
	 */
	public Mission(int id, int type, String name, String info) {
		this.name = name;
	}

	public void putMission() {
		state = ACCEPTED;
	}

	public void finishMission() {
		state = FINISHED;
	}

	/** Gives the mission up; it can be taken again. */
	public void dropMission() {
		state = NONE;
	}
}
