/*
 * Checks how LicenseChecker builds the device code from the IMEI when the phone permission is
 * granted, or else from the Bluetooth address, and that a wrong serial leaves the device
 * unregistered.
 */
package com.sm3.myCom.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

	private static LicenseChecker checker() {
		// The checker is given a live, set-up activity.
		return new LicenseChecker(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void deviceCodeFromTheImei() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("IMEI 356938035643809");
		// Only the digits of the device id are kept.
		assertEquals("356938035643809", checker().buildDeviceCode());
	}

	@Test
	public void deviceCodeFromTheBluetoothAddress() {
		// bytes 2 to 6: one digit, zero, three digits, two digits (sum over 9), two digits
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:05:00:FF:4D:1A");
		assertEquals("505000255775268", checker().buildDeviceCode());
	}

	@Test
	public void aWrongSerialIsRejected() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:1A:2B:3C:4D:5E");
		LicenseChecker checker = checker();
		// A 25-digit serial, five boxes of five, that doesn't match.
		checker.validateCode("9876543210000071234567890");
		assertFalse(checker.isValid());
		// After a rejection the registration code is empty.
		assertEquals("", checker.getRegistrationCode());
	}
}
