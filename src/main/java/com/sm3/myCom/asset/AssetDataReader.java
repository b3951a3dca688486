package com.sm3.myCom.asset;

import android.content.res.AssetManager;

import com.sm3.crypto.AesCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Reads encrypted files from assets under "Data/". getEntries and getEntriesTable decrypt a whole
 * file as one block. getDecryptedEntry decrypts only the bytes between two offsets, so the file it
 * reads must hold separately encrypted blocks.
 */
public final class AssetDataReader {
	/**
	 * Used as a terminator: text after the last '|' is dropped, so "a|b|c" yields only "a" and
	 * "b".
	 */
	private final String fieldSeparator = "|";
	private AssetManager assets;
	private String dataName;
	private String cipherKey;
	private final String fileExtension = ".sm3dica";

	public AssetDataReader(final AssetManager assets) {
		this.assets = assets;
		// Padded to at least 16 characters. Since AesCrypto accepts only a 16-byte key, a key
		// longer than 16 characters fails on every decrypt.
		this.cipherKey = padKey("ASSET_KEY_HERE");
	}

	// read portion of bytes from file
	private byte[] readRange(final String fileNameStr, final int offset, final int range) {
		InputStream in = null;
		byte[] buffer = null;
		try {
			in = this.assets.open("Data/" + fileNameStr);
			// One skip or read call may stop short, so both go on until done. If the file ends
			// first, the buffer comes back as range zero bytes, or with trailing zeros, not null.
			long skippedNow = 0, step;
			while (skippedNow < offset && (step = in.skip(offset - skippedNow)) > 0) {
				skippedNow += step;
			}
			buffer = new byte[range];
			if (skippedNow == offset) {
				int readNow = 0, count;
				while (readNow < range && (count = in.read(buffer, readNow, range - readNow)) > 0) {
					readNow += count;
				}
			}
		} catch (final IOException ioex) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final IOException ioEx) {
				ioEx.printStackTrace();
			}
		}
		return buffer;
	}

	/**
	 * Pads key with spaces up to 16 characters.
	 * 
	 * @return
	 */
	private static String padKey(final String key) {
		// For example, "abc" becomes "abc" followed by 13 spaces. A key of 16 or more characters
		// is returned unchanged.
		final StringBuffer str = new StringBuffer(key);
		int len = str.length();
		while (len < 16) {
			str.append(' ');
			len = str.length();
		}
		return str.toString();
	}

	/**
	 * Read bytes from given file.
	 * 
	 * @param fileNameStr
	 * @return
	 */
	private byte[] readAssetBytes(final String fileNameStr) {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Reads one byte per call. On IOException the method returns null.
		final byte[] buffer = new byte[1];
		byte[] inputBuffer = null;
		InputStream in = null;
		try {
			in = this.assets.open("Data/" + fileNameStr);
			while (in.read(buffer) != -1) {
				outputStream.write(buffer);
			}
			inputBuffer = outputStream.toByteArray();
		} catch (final IOException ioex) {
			ioex.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final IOException ioEx) {
				ioEx.printStackTrace();
			}
		}
		return inputBuffer;
	}

	/**
	 * Loads and returns decrypted data for given entry position in file table
	 * for current dataName.
	 * 
	 * @param entryPos
	 * @return
	 */
	public final String getDecryptedEntry(final int entryPos) {
		try {
			// The offsets for dataName live in a separate index file named "1" + dataName.
			final String indexFileName = "1" + this.dataName; // take index file
			// start pos list
			final Vector startPositions = new Vector();
			final String decryptedList = AesCrypto.decryptToString(this.cipherKey,
					readAssetBytes(indexFileName + this.fileExtension)); // first read index list
			int startIndex = 0, endIndex;
			String numStr;
			while ((endIndex = decryptedList.indexOf(this.fieldSeparator, startIndex)) >= 0) {
				numStr = decryptedList.substring(startIndex, endIndex);
				startPositions.addElement(numStr);
				startIndex = endIndex + 1;
			}
			final String[] startPosStrs = new String[startPositions.size()];
			startPositions.copyInto(startPosStrs);
			// Entry n spans offsets n to n+1, so entryPos must lie in 0 to count-2. For example,
			// index "0|32|80|" makes entry 1 bytes 32 to 80, a range of 48.
			int startPos = Integer.parseInt(startPosStrs[entryPos]);
			int endPos = Integer.parseInt(startPosStrs[entryPos + 1]);
			int range = endPos - startPos;
			final byte[] decryptedData = AesCrypto.decrypt(this.cipherKey,
					readRange(this.dataName + this.fileExtension, startPos, range));
			return new String(decryptedData, "UTF-8");
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Set name of file (without extension) containing data to be used for
	 * forthcoming calls to get data.
	 * 
	 * @param dataName
	 */
	public final void setDataName(final String dataName) {
		this.dataName = dataName;
	}

	/**
	 * Loads entries list in memory. Gives entries to calling program with
	 * their serial keys in separate chunks.
	 * 
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws UnsupportedEncodingException
	 */
	public final String[][] getEntriesTable() throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		final Vector entriesListVector = new Vector();
		int keyCount = 0;
		final Vector keysVector = new Vector();
		final String decryptedStr = AesCrypto.decryptToString(this.cipherKey,
				readAssetBytes(this.dataName + this.fileExtension));
		int startIndex = 0, endIndex;
		while ((endIndex = decryptedStr.indexOf(this.fieldSeparator, startIndex)) >= 0) {
			entriesListVector.addElement(decryptedStr.substring(startIndex, endIndex));
			keysVector.addElement(Integer.toString(keyCount));
			startIndex = endIndex + 1;
			keyCount++;
		}
		// Row 0 holds the positions "0", "1", ... and row 1 the entries in the same order. Decrypt
		// failures are thrown to the caller, unlike getEntries.
		final String[][] table = new String[2][entriesListVector.size()];
		entriesListVector.copyInto(table[1]);
		keysVector.copyInto(table[0]);
		return table;
	}

	/**
	 * Reads entries from file and decrypt using current dataName as filename in
	 * Assets. Add entries in Vector, convert entries to string array and return
	 * it. On failure, it returns empty string array.
	 * 
	 * @return
	 */
	public final String[] getEntries() {
		final Vector entriesVector = new Vector();
		int startIndex = 0, endIndex;
		String decryptedStr;
		try {
			decryptedStr = AesCrypto.decryptToString(this.cipherKey,
					readAssetBytes(this.dataName + this.fileExtension));
			while ((endIndex = decryptedStr.indexOf(this.fieldSeparator, startIndex)) >= 0) {
				entriesVector.addElement(decryptedStr.substring(startIndex, endIndex));
				startIndex = endIndex + 1;
			}
		} catch (final Exception e) {
			// ignore
		}
		// On any failure this is a zero-length array, never null.
		final String[] entries = new String[entriesVector.size()];
		entriesVector.copyInto(entries);
		return entries;
	}
}
