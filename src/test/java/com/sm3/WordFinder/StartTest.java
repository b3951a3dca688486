/*
 * Runs the real launch path and checks the word list it ends on: the title, and that letter a's 19
 * words run from abandon to away.
 */
package com.sm3.WordFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, as the README runs it: the launcher intent reaches the word list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheFirstLettersWords() throws Exception {
		SearchForm form = AppRunner.launch();
		ListAdapter words = form.wordList.getAdapter();
		// Prints the screen and its words so a run shows what the launcher reached; the assertions
		// below don't rely on it.
		System.out.println("Screen: " + form.getClass().getSimpleName() + ", title \"" + form.getTitle() + "\"");
		for (int i = 0; i < words.getCount(); i++)
			System.out.println("  " + words.getItem(i));

		assertNotNull(iDic.dictionaryStore);
		assertEquals(" WordFinder", form.getTitle().toString());
		assertEquals(19, words.getCount());
		assertEquals("abandon", words.getItem(0));
		assertEquals("away", words.getItem(18));
	}
}
