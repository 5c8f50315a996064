package javax.microedition.media;

import java.io.File;

/**
 * A Player over android.media.MediaPlayer playing a file. The Android player is built and
 * prepared on the first start(), so players that are never started hold no native resources.
 */
class FilePlayer implements Player {
	private final File file;
	private android.media.MediaPlayer mp;
	private int state = UNREALIZED;
	private int loopCount = 1;
	/** Times played to the end since the last start from the beginning. */
	private int played;

	FilePlayer(File file) {
		this.file = file;
	}

	public synchronized void realize() {
		checkOpen();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void setLoopCount(int count) {
		loopCount = count;
		if (mp != null) {
			mp.setLooping(count == -1);
		}
	}

	public synchronized void start() throws MediaException {
		prefetch();
		if (state == STARTED) {
			return;
		}
		try {
			if (mp == null) {
				mp = create();
			}
			mp.start();
		} catch (Exception e) {
			close();
			throw new MediaException(file.getName() + ": " + e);
		}
		state = STARTED;
	}

	public synchronized void stop() throws MediaException {
		checkOpen();
		if (state != STARTED) {
			return;
		}
		try {
			mp.pause();
		} catch (Exception e) {
			throw new MediaException(file.getName() + ": " + e);
		}
		state = PREFETCHED;
	}

	public synchronized void close() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		file.delete();
		state = CLOSED;
	}

	public synchronized int getState() {
		return state;
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException("player closed");
		}
	}

	private android.media.MediaPlayer create() throws Exception {
		android.media.MediaPlayer p = new android.media.MediaPlayer();
		try {
			p.setDataSource(file.getPath());
			p.setLooping(loopCount == -1);
			p.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
				public void onCompletion(android.media.MediaPlayer player) {
					completed(player);
				}
			});
			p.prepare();
			return p;
		} catch (Exception e) {
			p.release();
			throw e;
		}
	}

	/** End of media: play again while loops remain, else back to PREFETCHED. */
	private synchronized void completed(android.media.MediaPlayer player) {
		if (player != mp || state != STARTED) {
			return;
		}
		played++;
		if (loopCount > played) {
			mp.seekTo(0);
			mp.start();
		} else {
			played = 0;
			state = PREFETCHED;
		}
	}
}
