/*
 * Reads the app's packaged data files through AssetDataReader: whole files as entries or as a
 * table, single blocks by index, and a missing file.
 */
package com.sm3.myCom.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDataReaderTest {

	private final AssetDataReader reader = new AssetDataReader(RuntimeEnvironment.getApplication().getAssets());

	@Test
	public void wholeFileEntries() throws Exception {
		reader.setDataName("header");
		assertArrayEquals(new String[] {"1engEnglish^abcdefghijklmnopqrstuvwxyz"}, reader.getEntries());

		reader.setDataName("201eng1");
		// The table is column-wise: row 0 holds the indexes and row 1 the words.
		String[][] table = reader.getEntriesTable();
		assertArrayEquals(new String[] {"0", "1", "2"}, table[0]);
		assertArrayEquals(new String[] {"baby", "bake", "bird"}, table[1]);
	}

	@Test
	public void blockEntriesByIndex() {
		reader.setDataName("601eng1");
		// Blocks are read by index, in any order.
		assertEquals("A bird sang outside my window.", reader.getDecryptedEntry(2));
		assertEquals("The baby is sleeping.", reader.getDecryptedEntry(0));
		// past the last block
		assertNull(reader.getDecryptedEntry(3));
	}

	@Test
	public void missingFile() {
		reader.setDataName("201eng99");
		// A missing file gives no entries and a null block, but the table call throws.
		assertEquals(0, reader.getEntries().length);
		assertNull(reader.getDecryptedEntry(0));
		assertThrows(Exception.class, reader::getEntriesTable);
	}
}
