package framework.trailer.keyFrame;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A movie event that runs once when the movie reaches its frame.
 */
public abstract class SpecialFrame {
	public int frame;

	/** Reads short frame; subclasses read their own fields after it. */
	public void read(DataInputStream din) throws IOException {
		frame = din.readShort();
	}

	public abstract void execute();
}
