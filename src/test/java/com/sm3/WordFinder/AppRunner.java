/*
 * Test helper that opens screens with Robolectric, keeps the last one's controller, and polls
 * conditions while draining the main looper; launch chains start, next and await to reach a loaded
 * word list.
 */
package com.sm3.WordFinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's screens from their intents, as the phone does, and waits for the worker
 * threads whose results come back through the main looper.
 */
public final class AppRunner {

	/** Drives the screen that start opened last, up to its destroy. */
	static ActivityController<? extends Activity> last;

	static Activity start(Intent intent) throws Exception {
		// The intent must name its component explicitly; setup() then drives the screen through
		// create, start and resume.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		last = Robolectric.buildActivity(screen, intent).setup();
		return last.get();
	}

	/** The screen that the app started last. */
	static Activity next() throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// taken only once; with none queued, start fails on null.
		return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The launcher's MAIN/LAUNCHER intent starts iDic, which opens the word list. */
	static SearchForm launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		SearchForm form = (SearchForm) next();
		await(() -> form.wordList.getAdapter() != null);
		// as in a new process: screens closed by an earlier test left it set
		SearchForm.activityClosed = false;
		return form;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds; a condition that is already true returns
		// without idling the looper.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
