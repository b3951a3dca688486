/*
 * Exercises the word list that launch opens: typed prefixes move the selection, taps open entries,
 * the lookup count leads to the register form, the navigator moves across letters, the say button
 * speaks, and Back asks before exiting. Each test launches anew, but the lookup count survives a
 * relaunch.
 */
package com.sm3.WordFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Search, look up, trial, browse, say and exit, from the word list that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps a row and returns the screen that the tap opened. */
	private Object tap(SearchForm form, int row) throws Exception {
		shadowOf(form.wordList).performItemClick(row);
		// The tapped screen can start after performItemClick returns, so poll for it before taking
		// it.
		AppRunner.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return AppRunner.next();
	}

	@Test
	public void typingScrollsToTheFirstMatchAndClearGoesBack() throws Exception {
		SearchForm form = AppRunner.launch();
		ListAdapter first = form.wordList.getAdapter();

		form.searchEdit.setText("ap");
		// Typing ap selects April, the first match, in the same list.
		assertEquals("April", form.wordList.getItemAtPosition(form.wordList.getSelectedItemPosition()));

		// unregistered: another first letter does nothing
		form.searchEdit.setText("ba");
		// The label keeps ap and row 0 is still abandon, so the a list stays loaded.
		assertEquals("ap", iDic.wordNavigator.letterLabel);
		assertEquals("abandon", form.wordList.getItemAtPosition(0));

		form.findViewById(R.id.SearchPgImgDel).performClick();
		// Clear swaps in a new adapter for letter a, so wait for the swap before checking.
		AppRunner.await(() -> form.wordList.getAdapter() != first);
		assertEquals("", form.searchEdit.getText().toString());
		assertEquals("a", iDic.wordNavigator.letterLabel);
		assertEquals("abandon", form.wordList.getAdapter().getItem(0));
	}

	@Test
	public void tapShowsTheEntryAndBackClosesIt() throws Exception {
		ShowForm show = (ShowForm) tap(AppRunner.launch(), 2);

		assertEquals("about", AppRunner.text(show, R.id.txtWord));
		// The pronunciation view shows the part of speech and meaning, and the definition view
		// shows the example sentence.
		assertEquals("(prep.) on the subject of; concerning", AppRunner.text(show, R.id.txtPronunciation));
		assertEquals("Tell me about your trip.", AppRunner.text(show, R.id.txtDefination));
		// browsing is only for registered users
		assertFalse(show.findViewById(R.id.btnLeft).isEnabled());
		assertFalse(show.findViewById(R.id.btnRight).isEnabled());

		show.findViewById(R.id.btnBack).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void lookupsPastTheTrialLimitOpenRegisterEvenAfterARestart() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:1A:2B:3C:4D:5E");
		SearchForm form = AppRunner.launch();
		for (int i = 0; i < 20; i++)
			assertTrue(tap(form, i % 19) instanceof ShowForm);

		form = AppRunner.launch();
		for (int i = 0; i < 5; i++)
			assertTrue(tap(form, 0) instanceof ShowForm);
		// Five more after the relaunch make 25 lookups shown; the 26th opens the register form, so
		// the count carries over the relaunch.
		assertTrue(tap(form, 0) instanceof RegisterForm);
	}

	@Test
	public void navigatorCrossesIntoTheNeighbouringLetters() throws Exception {
		AppRunner.launch();
		WordNavigator words = iDic.wordNavigator;

		// Row 18 is the last a word, so next crosses into b and previous returns to a.
		assertEquals("away", words.select(18)[0]);
		String[] next = words.next();
		assertEquals("baby", next[0]);
		assertEquals("(n.) a very young child", next[1]);
		assertEquals("b", words.letterLabel);
		assertEquals("away", words.previous()[0]);
		assertEquals("ask", words.previous()[0]);

		words.select(0);
		// From the first word, previous wraps to the last word, zoo, and next wraps back.
		assertEquals("zoo", words.previous()[0]);
		assertEquals("abandon", words.next()[0]);
	}

	@Test
	public void sayCleansTheWordAndSpeaksItInUsEnglish() throws Exception {
		// Marks US English as available in the shadow engine before the screen starts it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShowForm show = (ShowForm) tap(AppRunner.launch(), 15);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// the engine reports that it is ready
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Say is enabled once the engine reports success.
		assertTrue(show.findViewById(R.id.btnSay).isEnabled());

		show.findViewById(R.id.btnSay).performClick();
		assertEquals("arm", tts.getLastSpokenText());
		assertEquals(Locale.US, tts.getCurrentLanguage());
		// QUEUE_ADD queues the word after any speech still playing.
		assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());

		// closing the entry releases the speech engine
		show.findViewById(R.id.btnBack).performClick();
		// Back only finishes the screen; destroying the last controller runs the teardown that
		// shuts the engine down.
		AppRunner.last.pause().stop().destroy();
		assertTrue(tts.isShutdown());
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		SearchForm form = AppRunner.launch();
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No keeps the list open; idle lets the dialog's posted work run first.
		assertFalse(form.isFinishing());

		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes finishes the word list.
		assertTrue(form.isFinishing());
	}
}
