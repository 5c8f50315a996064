package framework.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the game state that goes into a save slot. load must read exactly what save wrote, in
 * the same order.
 */
public interface Saveable {
	void save(DataBase db);

	void load(DataInputStream din) throws IOException;
}
