/*
 * Exercises RecordStore on the files that TestData sets up: ids handed out from 1, records kept
 * across a close and reopen, listing and deleting stores, and RecordStoreNotFoundException when a
 * missing store is opened without create or is deleted.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class RecordStoreTest {
	/** Stores live in the files dir of ShanZhaiActivity.getInstance(), set by onCreate. */
	@Before
	public void createActivity() {
		TestData.open(false);
	}

	@After
	public void close() {
		TestData.close();
	}

	@Test
	public void idsStartAtOneAndRecordsSurviveReopening() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("save", true);
		// The offset and length select bytes 1 and 2 of the array, so only {1, 2} is stored.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		// setRecord replaces record 2's contents with {4, 5} and leaves its id unchanged.
		rs.setRecord(2, new byte[] { 4, 5 }, 0, 2);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("save", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 4, 5 }, rs.getRecord(2));
		// The id counter is saved too: ids are never reused.
		assertEquals(3, rs.addRecord(new byte[0], 0, 0));
		assertArrayEquals(new String[] { "save" }, RecordStore.listRecordStores());
	}

	@Test
	public void missingStoreIsNotCreatedWithoutCreateAndDeleteRemovesIt() throws Exception {
		// With no stores, listRecordStores returns null rather than an empty array.
		assertNull(RecordStore.listRecordStores());
		assertNotFound("save");
		assertNull(RecordStore.listRecordStores());

		RecordStore.openRecordStore("save", true).closeRecordStore();
		RecordStore.deleteRecordStore("save");
		assertNull(RecordStore.listRecordStores());
		assertNotFound("save");
		try {
			RecordStore.deleteRecordStore("save");
			fail("deleted a missing store");
		} catch (RecordStoreNotFoundException expected) {
		}
	}

	/**
	 * Fails the test unless opening without create throws the not-found exception.
	 */
	private static void assertNotFound(String name) throws RecordStoreException {
		try {
			RecordStore.openRecordStore(name, false);
			fail("opened missing store " + name);
		} catch (RecordStoreNotFoundException expected) {
		}
	}
}
