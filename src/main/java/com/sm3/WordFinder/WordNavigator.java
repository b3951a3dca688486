/*
 * Browses dictionary entries kept in asset files, one word list per letter of the dictionary's
 * alphabet. The header is parsed once, and the first dictionary's alphabet and code then name
 * every file read. loadFirstLetter or setLetter fills results, and select, next and previous move
 * position through it, reading each word's meaning and example. At either end of a list, next and
 * previous cross into the neighbouring letter's list, wrapping round the alphabet. results and
 * letterLabel are public and read by SearchFormHandler.
 */
package com.sm3.WordFinder;

import android.content.res.AssetManager;

import com.sm3.myCom.asset.AssetDataReader;

public final class WordNavigator {
	
	/**
	 * Row 0 holds the current letter's words and row 1 their entry pointers as decimal strings,
	 * both indexed by position.
	 */
	public String[][] results;
	
	private AssetManager assets;
	private final String listPrefix = "201";		// for list data file names
	private final String meaningPrefix = "101";		// for meaning data file names
	private final String examplePrefix = "601";		// for example data file names
	private String[] dictionaryNames = null;
	private String[] alphabets = null;
	private String[] dictionaryCodes = null;
	private int[] categories = null;
	private char[] alphabet;
	/**
	 * -1 until parseHeader runs, which sets it to 0.
	 */
	private int loadedIndex = -1;
	private String codePrefix;
	/**
	 * Letter whose list is in results; its index in alphabet becomes part of the list file name.
	 */
	private char currentLetter;
	
	public String letterLabel = "";
	public int position = 0;
	
	private int indexOfLetter(char c) {
		int pos = 0;
		for (int size = alphabet.length; pos < size; pos++)
			if (c == alphabet[pos])
				return pos;
		return -1;
	}
	
	private static int indexOfChar(char[] list, char ch) {
		int pos = 0;
		for (int size = list.length; pos < size; pos++)
			if (list[pos] == ch)
				return pos;
		return -1;
	}
	
	/**
	 * Each entry must be one category digit, a three-character code, the name, '^' and the
	 * alphabet letters, e.g. "1xyzName^abc" gives category 1, code "xyz", name "Name", alphabet
	 * "abc". An entry without '^' makes substring throw.
	 */
	private void parseHeader(String[] headerEntries) {
		int numOfDictionaries = headerEntries.length;
		dictionaryNames = new String[numOfDictionaries];
		dictionaryCodes = new String[numOfDictionaries];
		alphabets = new String[numOfDictionaries];
		categories = new int[numOfDictionaries];
		
		for (int i = 0; i < numOfDictionaries; i++) {
			String entry = headerEntries[i];
			int separator = entry.indexOf("^");
			
			categories[i] = Character.digit(entry.charAt(0), 10);
			dictionaryCodes[i] = entry.substring(1, 4);
			dictionaryNames[i] = entry.substring(4, separator);
			alphabets[i] = entry.substring(separator + 1);
		}
		
		// Since loadedIndex starts at -1, the first parse always picks dictionary 0 and its
		// alphabet and code.
		if (loadedIndex != 0) {
			loadedIndex = 0;	// default, select the first dictionary
			
			// load alphabet for the default dictionary
			alphabet = alphabets[loadedIndex].toCharArray();
			codePrefix = dictionaryCodes[loadedIndex];
		}
	}
	
	/**
	 * This is a utility function which grabs all the words beginning with a
	 * particular letter.
	 * The results are returned as a 2-d array of strings, where the first element
	 * is an array of words, and the second is an array of string
	 * representations of the integer file pointers to the actual entries
	 * in the dictionary file.
	 * 
	 * If the entries cannot be read, the function returns null and leaves
	 * the current results unchanged.
	 */
	private String[][] fetchResults() {
		String[][] results = null;
		
		try {
			// Figure out which file we want to read.
			StringBuffer sb = new StringBuffer(listPrefix);
			// With code "xyz" and the current letter at alphabet index 2, the asset name is
			// "201xyz2"; a letter not in the alphabet puts -1 in the name.
			sb.append(codePrefix).append(indexOfChar(alphabet, currentLetter));
			
			AssetDataReader reader = new AssetDataReader(assets);
			reader.setDataName(sb.toString());
			
			String[][] entries = reader.getEntriesTable();
			
			// copy result values
			results = new String[][] {entries[1], entries[0]};
			
		}
		catch (Exception ex) {
			return results;
		}
		
		// Only a successful read replaces the shared list.
		this.results = results;
		return results;
	}
	
	/**
	 * Given an integer position in the current result set, this function takes
	 * the pointer to this word, and reads the corresponding dictionary entry.
	 * The dictionary entry is then returned in its string form, since it is mainly
	 * meant to be shown to the user.
	 */
	private String[] fetchEntry() {
		// No bounds check is made, so position must lie inside the current list.
		String word = results[0][position];
		int ptr = Integer.parseInt(results[1][position]);
		
		String[] wordSelect = new String[3];
		wordSelect[0] = word;
		
		char newletter = word.charAt(0);
		newletter = Character.toLowerCase(newletter);
		
		// convert Pound symbol to lowercase letter
		int pos = 0;
		if (newletter == '£')		// Pound symbol
			newletter = 'l';	// lowercase letter
		
		String alpha = new String(alphabet);
		// The file is picked by the first character of the word found in the alphabet, lowercased,
		// with a leading '£' read as 'l'. E.g. alphabet "abc" and word "-ba" skip '-' and use 'b',
		// index 1, giving "101xyz1"; if nothing matches, the last character is used.
		while (alpha.indexOf(newletter) < 0 && pos + 1 < word.length()) {
			newletter = word.charAt(++pos);
			newletter = Character.toLowerCase(newletter);
		}
		
		try {
			
			// get word meaning
			StringBuffer sb = new StringBuffer(meaningPrefix);
			sb.append(codePrefix).append(indexOfChar(alphabet, newletter));
			
			AssetDataReader reader = new AssetDataReader(assets);
			reader.setDataName(sb.toString());
			// The same pointer indexes both the meaning and example files, so those files must
			// line up entry by entry. A failure leaves the remaining slots null.
			String meaning = reader.getDecryptedEntry(ptr);
			if (meaning != null)
				wordSelect[1] = meaning;
			
			// get example
			sb.setLength(0);
			sb.append(examplePrefix).append(codePrefix).append(indexOfChar(alphabet, newletter));
			reader.setDataName(sb.toString());
			wordSelect[2] = reader.getDecryptedEntry(ptr);
			
		}
		catch (Exception e) {
		}
		
		return wordSelect;
	}
	
	/**
	 * parseHeader runs before assets is stored, so only alphabet and code are set here; no word
	 * list is read until loadFirstLetter or setLetter.
	 */
	public WordNavigator(String[] headers, AssetManager assets) {
		parseHeader(headers);
		this.assets = assets;
	}
	
	/**
	 * Sets position, then reads that word's entry; the index must be valid for the current
	 * results.
	 */
	public final String[] select(int wordPosition) {
		this.position = wordPosition;
		return fetchEntry();
	}
	
	/**
	 * This function brings all the components of this class to their default
	 * starting position.
	 * It returns a 2d array of Strings which contains a list of all the words
	 * in the first letter's tree, along with their corresponding file pointer.
	 */
	public final String[][] loadFirstLetter() {
		
		// Always reloads the first letter, even if it is already current, unlike setLetter.
		this.currentLetter = alphabet[0];
		
		String[][] results = this.fetchResults();
		// Now, set the initial values of our other state variables.
		letterLabel = String.valueOf(alphabet[0]);
		
		return results;
	}
	
	/**
	 * This function searches among the list of words in the dictionary file which
	 * starts with <tt>letter</tt> as its first character.  If the letter differs
	 * from the current one, the current search results are reloaded for it.
	 */
	public final String[][] setLetter(char[] letter) {
		String[][] results = null;
		// Only the first char is used. The result is null both when the letter is unchanged
		// (results kept) and when loading fails, and letterLabel is not updated here.
		char newletter = letter[0];
		if (newletter != currentLetter) {
			// Since this is a different letter than what we've been looking at,
			// we have to read the data again.
			
			currentLetter = newletter;
			results = fetchResults();
			
		}
		return results;
	}
	
	/**
	 * This function is called when the user wishes to navigate to the next word.
	 * The function uses the familiar semantics of an Enumerator in Java with
	 * the addition of advancing not only the position in the result set,
	 * but also choosing new result sets when necessary.
	 */
	public final String[] next() {
		// Position is advanced before the check, so reaching the list length means stepping past
		// the last word.
		int currentIndex = ++position;
		int resultsLength = results[0].length;
		
		// If we're not at the end of the current result set, just get the
		// definition and return.
		if (currentIndex != resultsLength)
			return fetchEntry();
		
		// Otherwise, move to the next directory to our right, and get the
		// first word in that directory.
		int currentPosition = indexOfLetter(currentLetter);
		
		// With alphabet "abc", next from the end of 'c' wraps to the first word of 'a', and
		// previous from the start of 'a' wraps to the last word of 'c'.
		int newPosition;
		// Handle currentPosition being the last element.
		if (currentPosition == alphabet.length - 1)
			newPosition = 0;
		else
			newPosition = currentPosition + 1;
		
		currentLetter = alphabet[newPosition];
		String[][] results = fetchResults();
		
		// Now, set the initial values of our other state variables.
		letterLabel = "" + alphabet[newPosition];
		
		// Start with the first element for the starting point
		position = 0;
		this.results = results;
		return fetchEntry();
	}
	
	/**
	 * This function is called when the user wishes to navigate to the previous word.
	 * The function uses the familiar semantics of an Enumerator in Java with
	 * the addition of advancing not only the position in the result set,
	 * but also choosing new result sets when necessary.
	 */
	public final String[] previous() {
		// Decrementing first means -1 signals stepping before the first word.
		int currentIndex = --position;
		
		// If we're not before the start of the current result set, just get the
		// definition and return.
		if (currentIndex != -1)
			return fetchEntry();
		
		// Otherwise, move to the next directory to our left, and get the
		// last word in that directory.
		int currentPosition = indexOfLetter(currentLetter);
		
		int newPosition;
		// Handle currentPosition being the 0-th element.
		if (currentPosition == 0)
			newPosition = alphabet.length - 1;
		else
			newPosition = currentPosition - 1;
		
		currentLetter = alphabet[newPosition];
		String[][] results = fetchResults();
		
		// Now, set the initial values of our other state variables.
		letterLabel = "" + alphabet[newPosition];
		
		// Set things up for the previous element
		position = 0;
		this.results = results;
		
		// The last index is length minus one, e.g. a 40-word list sets position 39.
		position = (results[0].length - 1);
		return fetchEntry();
	}
	
}
