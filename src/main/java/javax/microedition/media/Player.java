package javax.microedition.media;

/** MIDP (JSR 135) player: the states and controls the game uses. */
public interface Player {
	int CLOSED = 0;
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	/** @param count times to play; -1 loops until stopped */
	void setLoopCount(int count);

	/** Starts, or resumes where stop() left off; after the end of media, from the beginning. */
	void start() throws MediaException;

	/** Pauses: the player goes back to PREFETCHED. */
	void stop() throws MediaException;

	/** Releases the player; it becomes CLOSED. */
	void close();

	int getState();
}
