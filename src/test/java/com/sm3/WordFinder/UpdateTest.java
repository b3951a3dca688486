/*
 * Checks the version check against a local server in three states (newer version, same version, no
 * server), the parsing of odd replies, and the update form's two modes. The server port comes from
 * the RequestLink resource, so the app's requests reach it.
 */
package com.sm3.WordFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/** The update check and the update form, against the update server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	static final String LINK = "http://127.0.0.1/WordFinder-2.apk";
	private final Application app = RuntimeEnvironment.getApplication();
	private final int port = Uri.parse(app.getString(R.string.RequestLink)).getPort();

	/**
	 * Clicks Update, waits for either a toast or a started screen, checks that the progress dialog
	 * is gone, and returns the new toast text, or null when a screen opened instead.
	 */
	private String check(About about) throws Exception {
		int shown = ShadowToast.shownToastCount();
		about.findViewById(R.id.AboutCopyRightBtnUpdate).performClick();
		// Comparing with the count taken before the click ignores toasts from earlier checks.
		AppRunner.await(() -> ShadowToast.shownToastCount() > shown || shadowOf(app).peekNextStartedActivity() != null);
		assertFalse(about.progressDialog.isShowing());
		return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
	}

	@Test
	public void versionScreenChecksTheServer() throws Exception {
		SearchForm form = AppRunner.launch();
		shadowOf(form).clickMenuItem(Menu.FIRST + 3);
		About about = (About) AppRunner.next();

		// Latest version 2 with status 0: the app reports an older version, gets the link and
		// opens it in a viewer directly.
		UpdateServer server = new UpdateServer(port, 2, 0, LINK);
		server.start();
		try {
			assertNull(check(about));
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(LINK, opened.getDataString());
		} finally {
			server.stop();
		}

		// Latest version 1 sends an empty link, so the app's version code must be 1 for both runs
		// to pass.
		server = new UpdateServer(port, 1, 0, LINK);
		server.start();
		try {
			assertEquals("No New Software Version is Available !", check(about));
		} finally {
			server.stop();
		}

		// No server listens now, so the request fails.
		assertEquals("No Internet Connection !", check(about));
	}

	@Test
	public void errorAndEmptyReplies() throws Exception {
		// A one-element array lets the handler lambda read a reply that is set later.
		String[] reply = {""};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			reply[0] = "Database unavailable";
			String[] info = RemoteClient.fetchUpdateInfo(app, "wf");
			// A reply that is not JSON comes back as one item starting with Server Error.
			assertEquals(1, info.length);
			assertTrue(info[0], info[0].startsWith("Server Error."));

			reply[0] = "[]";
			// An empty JSON array gives null.
			assertNull(RemoteClient.fetchUpdateInfo(app, "wf"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void updateFormOpensTheLinkOrCloses() throws Exception {
		Intent notice = new Intent(app, UpdateFormShow.class).putExtra("UpdateInfo", new String[] {"0", LINK});
		UpdateFormShow form = (UpdateFormShow) AppRunner.start(notice);
		// Status 0 shows LblVersionErrorMm with Cancel; OK views the link and closes.
		assertEquals(app.getString(R.string.LblVersionErrorMm), AppRunner.text(form, R.id.UpdateFormLblNoti));
		assertEquals("Cancel", AppRunner.text(form, R.id.UpdateFormBtnCancel));
		form.findViewById(R.id.UpdateFormBtnOK).performClick();
		assertEquals(LINK, shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(form.isFinishing());

		// Status 1 turns Cancel into Exit, which closes without opening anything.
		notice.putExtra("UpdateInfo", new String[] {"1", LINK});
		form = (UpdateFormShow) AppRunner.start(notice);
		Button exit = (Button) form.findViewById(R.id.UpdateFormBtnCancel);
		assertEquals("Exit", exit.getText().toString());
		exit.performClick();
		assertTrue(form.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
