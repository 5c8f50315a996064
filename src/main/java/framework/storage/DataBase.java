package framework.storage;

import framework.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

/**
 * A save slot: the values are collected with the put methods and written by storeRec as record 1
 * of the record store, behind a header of two UTF strings, the save date and time (which
 * Global.rmsExists reads). getRec gives back the values without that header.
 */
public class DataBase {
	private final String name;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/**
	 * @param recordStoreName the record store of the slot, e.g. "rpg_0"
	 */
	public DataBase(String recordStoreName) {
		name = recordStoreName;
	}

	public void putInt(int v) {
		try {
			out.writeInt(v);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public void putBool(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public void putByte(byte v) {
		try {
			out.writeByte(v);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public void putUTF(String v) {
		try {
			out.writeUTF(v);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Writes the header and the values put so far as record 1, creating the store if needed.
	 */
	public void storeRec() {
		try {
			ByteArrayOutputStream rec = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(rec);
			Calendar c = Calendar.getInstance();
			dout.writeUTF(c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-"
					+ two(c.get(Calendar.DAY_OF_MONTH)));
			dout.writeUTF(two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE)));
			out.flush();
			dout.write(bytes.toByteArray());
			byte[] data = rec.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * @return the values of record 1 after the date/time header, or an empty array when the slot
	 *         does not exist or cannot be read
	 */
	public byte[] getRec() {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
			din.readUTF();
			din.readUTF();
			byte[] values = new byte[din.available()];
			din.readFully(values);
			return values;
		} catch (Exception e) {
			CatLog.printError(e);
			return new byte[0];
		}
	}

	private static String two(int v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}
}
