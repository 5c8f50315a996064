package javax.microedition.media;

import com.nordanex.ShanZhaiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** MIDP media manager: players over android.media.MediaPlayer. */
public class Manager {
	private Manager() {
	}

	/**
	 * Copies the stream to a file in the cache folder, which the player then plays.
	 *
	 * @param type the content type, e.g. "audio/midi" (the Android player finds it itself)
	 * @throws MediaException when the stream is null or empty (an absent asset)
	 */
	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException {
		if (stream == null) {
			throw new MediaException("no media stream");
		}
		byte[] buf = new byte[8192];
		int n = stream.read(buf);
		if (n <= 0) {
			throw new MediaException("empty media stream");
		}
		File dir = ShanZhaiActivity.getInstance().getCacheDir();
		File file = File.createTempFile("media", ".tmp", dir);
		FileOutputStream out = new FileOutputStream(file);
		try {
			do {
				out.write(buf, 0, n);
			} while ((n = stream.read(buf)) > 0);
		} finally {
			out.close();
		}
		return new FilePlayer(file);
	}
}
