package com.sm3.WordFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The register form, the About screens and the manage-space screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity menu(int item) throws Exception {
		SearchForm form = AppRunner.launch();
		shadowOf(form).clickMenuItem(item);
		return AppRunner.next();
	}

	@Test
	public void registerShowsTheCodeAndRejectsAWrongSerial() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The 15-digit IMEI is shown as three groups of five joined by dashes.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		RegisterForm form = (RegisterForm) menu(Menu.FIRST + 2);
		assertEquals("35693-80356-43809", AppRunner.text(form, R.id.etxtUC));

		View save = form.findViewById(R.id.btnSave);
		save.performClick();
		// With all serial boxes empty, Save shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// a short box is padded to five digits, so the serial is whole and is checked
		String[] boxes = {"98765", "43210", "7", "12345", "67890"};
		int[] ids = {R.id.etxtSC1, R.id.etxtSC2, R.id.etxtSC3, R.id.etxtSC4, R.id.etxtSC5};
		for (int i = 0; i < 5; i++)
			((EditText) form.findViewById(ids[i])).setText(boxes[i]);
		save.performClick();
		assertEquals("Invalid Serial No.", ShadowToast.getTextOfLatestToast());
		// A rejected serial writes nothing under rD003.
		assertFalse(app.getSharedPreferences("rD003", Context.MODE_PRIVATE).contains("rD003"));
		assertFalse(form.isFinishing());

		form.findViewById(R.id.btnExit).performClick();
		// Exit closes the form with the serial still unsaved.
		assertTrue(form.isFinishing());
	}

	@Test
	public void longPressOnTheMagnifierOpensRegister() throws Exception {
		// No phone permission is granted here, so the device code comes from this Bluetooth
		// address.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setAddress("00:1A:2B:3C:4D:5E");
		AppRunner.launch().findViewById(R.id.imgMagnifier).performLongClick();
		RegisterForm form = (RegisterForm) AppRunner.next();
		assertEquals("26843-76067-75944", AppRunner.text(form, R.id.etxtUC));
	}

	@Test
	public void aboutAndCopyright() throws Exception {
		Activity about = menu(Menu.FIRST);
		// Menu.FIRST is the dictionary's About: its text comes from AboutDic and the image row is
		// hidden.
		assertEquals(app.getString(R.string.AboutDic), AppRunner.text(about, R.id.AboutCopyRightTxt));
		assertEquals(View.GONE, about.findViewById(R.id.AboutCopyRightRlImg).getVisibility());

		Activity copyright = menu(Menu.FIRST + 1);
		String shown = AppRunner.text(copyright, R.id.AboutCopyRightTxt);
		assertTrue(shown, shown.contains("© " + Calendar.getInstance().get(Calendar.YEAR) + " "));
		assertTrue(shown, shown.endsWith("\nv 1.0\nAll rights reserved."));
		assertFalse(shown.contains("~yr~"));
		ImageView image = (ImageView) copyright.findViewById(R.id.AboutCopyRightImgV);
		assertTrue(image.isShown());
		assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sm3AppsListOpensTheRowsLink() throws Exception {
		ListView apps = (ListView) menu(Menu.FIRST + 4).findViewById(R.id.AboutCopyRightLstV);
		// Seven apps; row 3 is built with its own name, description and icon.
		assertEquals(7, apps.getAdapter().getCount());
		View row = apps.getAdapter().getView(3, null, apps);
		assertEquals("MRT", ((TextView) row.findViewById(R.id.r2Img1_lbl1)).getText().toString());
		assertEquals("Train routes and stations", ((TextView) row.findViewById(R.id.r2Img1_lbl2)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.r2Img1_img);
		assertEquals(R.drawable.mrt, shadowOf(image.getDrawable()).getCreatedFromResId());

		// A tap on row 1 views entry 1 of Sm3ProductDownloadLinks, so rows and links share
		// indexes.
		shadowOf(apps).performItemClick(1);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(app.getResources().getStringArray(R.array.Sm3ProductDownloadLinks)[1], opened.getDataString());

		// past the links
		shadowOf(apps).performItemClick(6);
		// getNextStartedActivity gives null when no intent was queued.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void manageSpaceScreenWarnsAndCloses() throws Exception {
		// The manifest's manageSpaceActivityName, which system settings open in place of clearing
		// the data.
		String name = app.getApplicationInfo().manageSpaceActivityName;
		Activity screen = AppRunner.start(new Intent().setClassName(app, name));
		assertEquals("WordFinder", AppRunner.text(screen, R.id.CustomTitleTxtView));
		ImageView logo = (ImageView) screen.findViewById(R.id.CustomTitleImgV);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("You cannot delete the data from application.", AppRunner.text(screen, R.id.PreventClearDataTxtInfo));

		// The delete button's only checked effect is closing the screen.
		screen.findViewById(R.id.PreventClearDataBtnDel).performClick();
		assertTrue(screen.isFinishing());
	}
}
