package javax.microedition.rms;

import com.nordanex.ShanZhaiActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * MIDP record store kept as one file per store, files/rms/<name> in the app's own storage, so
 * saves outlive the process. Every change rewrites the file at once. File layout (big-endian,
 * DataOutputStream): int nextId; int count; count x (int id; int length; length bytes).
 * Record ids start at 1. Opens are not counted: closing does nothing and a store can always be
 * deleted.
 */
public class RecordStore {
	private final File file;
	private int nextId = 1;
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/** The folder of all stores, under the activity's files folder. */
	private static File dir() {
		return new File(ShanZhaiActivity.getInstance().getFilesDir(), "rms");
	}

	/**
	 * @param create whether to create the store when it does not exist
	 * @throws RecordStoreNotFoundException when it does not exist and create is false
	 */
	public static RecordStore openRecordStore(String name, boolean create)
			throws RecordStoreException {
		RecordStore rs = new RecordStore(new File(dir(), name));
		if (rs.file.exists()) {
			rs.read();
		} else if (create) {
			rs.write();
		} else {
			throw new RecordStoreNotFoundException(name);
		}
		return rs;
	}

	/** @return the names of all stores, or null when there is none */
	public static String[] listRecordStores() {
		String[] names = dir().list();
		return names == null || names.length == 0 ? null : names;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		File f = new File(dir(), name);
		if (!f.exists()) {
			throw new RecordStoreNotFoundException(name);
		}
		if (!f.delete()) {
			throw new RecordStoreException("cannot delete " + name);
		}
	}

	/** Changes are already on disk, so there is nothing to do. */
	public void closeRecordStore() throws RecordStoreException {
	}

	public int getNumRecords() {
		return ids.size();
	}

	/** @return the id of the new record */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		int id = nextId++;
		ids.add(id);
		records.add(copy(data, offset, numBytes));
		write();
		return id;
	}

	/** @return a copy of the record's data */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] r = records.get(indexOf(recordId));
		return copy(r, 0, r.length);
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		records.set(indexOf(recordId), copy(newData, offset, numBytes));
		write();
	}

	private int indexOf(int recordId) throws RecordStoreException {
		int i = ids.indexOf(recordId);
		if (i < 0) {
			throw new RecordStoreException("no record " + recordId + " in " + file.getName());
		}
		return i;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		return r;
	}

	private void read() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				nextId = in.readInt();
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					ids.add(in.readInt());
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					records.add(r);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + file.getName() + ": " + e);
		}
	}

	/** Writes a temporary file and renames it, so a kill while saving keeps the old store. */
	private void write() throws RecordStoreException {
		// Beside the folder, so that listRecordStores never sees it.
		File tmp = new File(file.getParentFile().getParentFile(), "rms-" + file.getName() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
			try {
				out.writeInt(nextId);
				out.writeInt(ids.size());
				for (int i = 0; i < ids.size(); i++) {
					out.writeInt(ids.get(i));
					out.writeInt(records.get(i).length);
					out.write(records.get(i));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + file.getName() + ": " + e);
		}
		if (!tmp.renameTo(file)) {
			throw new RecordStoreException("cannot write " + file.getName());
		}
	}
}
