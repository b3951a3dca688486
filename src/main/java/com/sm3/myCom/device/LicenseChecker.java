/*
 * Decides whether the app counts as registered on this device by checking a stored registration
 * code against an identifier built from the phone's IMEI or Bluetooth address, and keeps a trial
 * counter alongside. Device id, model, code and counter each live in their own private
 * SharedPreferences file, AES-encrypted with a key padded from a string resource and stored
 * Base64-encoded. The constructor loads the stored id and code, resets stored state on a first run
 * or a device change, runs validateCode when both exist, then calls verify. isValid repeats verify
 * before returning the flag set by validateCode.
 */
package com.sm3.myCom.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sm3.WordFinder.R;
import com.sm3.crypto.AesCrypto;
import com.sm3.crypto.Base64Util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class LicenseChecker
{
    /**
     * Each stored value uses a preferences file and a key of the same name.
     */
    private static final String FILE_DEVICEID = "rD002";
    private static final String KEY_DEVICEID = "rD002";
    private static final String FILE_CODE = "rD003";
    private static final String KEY_CODE = "rD003";
    private static final String FILE_COUNTER = "rD005";
    private static final String KEY_COUNTER = "rD005";
    private static final String FILE_MODEL = "rD006";
    private static final String KEY_MODEL = "rD006";
    /**
     * Non-numeric marker written to the counter slot; loadCounter cannot parse it.
     */
    private static final String KEY_INVALID = "!@#$%";

    private Activity activity = null;
    private int trialCount = 0;
    /**
     * verify only takes its restoring branch while this is at most 25.
     */
    private int trialLimit = 25;
    private boolean valid;
    private int serial = 0;
    /**
     * Only ever 0 in the shown code, so the date branch in validateCode is always taken.
     */
    private int checkCounter = 0;
    /**
     * Extra right shift applied to the device value in validateCode before comparing it with the
     * decoded timestamp.
     */
    private int shift = 5;
    /**
     * Chooses between the serial match and the timestamp match in validateCode.
     */
    private boolean useSerial = false;
    private String registrationCode;
    private String deviceId;
    private String secretKey;
    private int ready;

    public LicenseChecker(Activity activity)
    {
	checkCounter = 0;
	this.activity = activity;
	// Must be set before any loadPref or storePref call, since both encrypt or decrypt with it.
	this.secretKey = padTo16(this.activity.getResources().getString(
		R.string.nothing));
	this.registrationCode = this.loadCode();
	this.deviceId = this.loadPref(FILE_DEVICEID, KEY_DEVICEID);

	StringBuffer strBuffer = new StringBuffer();
	try
	{
	    // A stored id containing dashes must equal the current IMEI (no Bluetooth fallback); on a
	    // match the dashes are removed, e.g. "12-34-56" becomes "123456", otherwise the id becomes
	    // "111".
	    if (this.deviceId.indexOf("-") >= 0)
	    {
		if (!this.readDeviceAddress(false).equals(this.deviceId))
		{
		    strBuffer.append("111");
		}
		else
		{
		    strBuffer.append(stripDelimiter(deviceId, "-"));
		}
		this.deviceId = strBuffer.toString();
	    }
	    else if (this.deviceId.length() > 0)
	    {
		// The stored model must match Build.MODEL; otherwise the id becomes "111", which differs
		// from the live address, so validateCode resets the stored state.
		if (!Build.MODEL.equals(this.loadPref(FILE_MODEL, KEY_MODEL)))
		{
		    this.deviceId = "111";
		}
	    }
	    if (this.registrationCode.length() > 0 && this.deviceId.length() > 0)
	    {
		this.validateCode(this.registrationCode);
	    }
	    else if (this.deviceId.length() <= 0)
	    {
		// First run: nothing stored, so the live id, the model and a counter of 0 are written.
		this.deviceId = this.readDeviceAddress(true);
		String model = Build.MODEL;
		// reset
		this.saveDeviceId(this.deviceId);
		this.saveModel(model);
		this.saveCounter(String.valueOf(trialCount));
		// not valid
		this.valid = false;
	    }
	    else
	    {
		// Id present but no code: only the stored counter is loaded.
		trialCount = loadCounter();
		valid = false;
	    }
	}
	catch (NullPointerException e)
	{
	    // reset
	    this.deviceId = this.readDeviceAddress(true);
	    // Reached when readDeviceAddress(false) returned null and equals was called on it; state
	    // is reset as on a first run.
	    String model = Build.MODEL;
	    // reset
	    this.saveDeviceId(this.deviceId);
	    this.saveModel(model);
	    this.saveCounter(String.valueOf(trialCount));
	    // not valid
	    this.valid = false;
	}
	catch (Exception e)
	{
	    // Other failures, such as a malformed code throwing inside validateCode, leave the flag
	    // false.
	    trialCount = loadCounter();
	    this.valid = false;
	}
	this.verify();
	if (this.ready <= 0)
	{
	    this.saveCounter(KEY_INVALID);
	}
    }

    /**
     * Removes each occurrence of the delimiter, e.g. "AA:BB" with ":" gives "AABB";
     * multi-character delimiters would leave their tail characters behind.
     */
    private static String stripDelimiter(String strSource, String delimiter)
    {
	int strLen = strSource.length();
	// always skips a single character after each match
	int delimiterLen = 1;
	int pos_start = 0;
	int pos_end = 0;
	StringBuffer result = new StringBuffer();
	while (pos_start < strLen)
	{
	    pos_end = strSource.indexOf(delimiter, pos_start);
	    if (pos_end >= 0)
	    {
		result.append(strSource.substring(pos_start, pos_end));
	    }
	    else
	    {
		result.append(strSource.substring(pos_start, strLen));
		pos_end = strLen;
	    }
	    pos_start = pos_end + delimiterLen;
	}
	return result.toString();
    }

    /**
     * Reads the device IMEI number. When there is none and useBT is set, the
     * Bluetooth address is returned instead.
     * */
    private String readDeviceAddress(boolean useBT)
    {
	String deviceId = "";
	try
	{
	    // get IMEI first
	    deviceId = readImei();
	    // Check if IMEI number is present or not.
	    // If not using device BlueTooth address.
	    if (deviceId == null && useBT)
	    {
		BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
		deviceId = bta.getAddress();
	    }
	}
	catch (Exception e)
	{
	    if (useBT)
	    {
		// use blue tooth address
		BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
		deviceId = bta.getAddress();
	    }
	}
	// Null when no IMEI exists and useBT is false.
	return deviceId;
    }

    /**
     * The editor is committed even when encryption throws, in which case the key is left as it
     * was.
     */
    private void storePref(String fileName, String itemId, String value)
    {
	SharedPreferences prefs = this.activity.getSharedPreferences(fileName,
		Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	try
	{
	    editor.putString(itemId, Base64Util.encode(AesCrypto.encrypt(
		    this.secretKey, value)));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	editor.commit();
    }

    /**
     * Returns "" both for a missing key and for a value that fails to decode or decrypt, never
     * null.
     */
    private String loadPref(String fileName, String itemId)
    {
	SharedPreferences prefs = this.activity.getSharedPreferences(fileName,
		Context.MODE_PRIVATE);
	String value = null;
	String tempValue = "";
	try
	{
	    tempValue = prefs.getString(itemId, tempValue);
	    value = new String(AesCrypto.decrypt(this.secretKey,
		    Base64Util.decode(tempValue)));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    value = "";
	}

	return value;
    }

    private static String padTo16(String strSrc)
    {
	StringBuffer strBuffer = new StringBuffer(strSrc);
	while (strBuffer.length() < 16)
	{
	    strBuffer.append(' ');
	}
	return strBuffer.toString();
    }

    /**
     * Left-pads with zeros to six characters, e.g. "123" becomes "000123"; longer input is
     * returned unchanged.
     */
    private static String padTo6(String strSrc)
    {
	int bufferLen = strSrc.length();
	StringBuffer strBuffer = new StringBuffer();
	if (bufferLen < 6)
	{
	    int ii = 6 - bufferLen;
	    for (int i = 0; i < ii; i++)
	    {
		strBuffer.append("0");
	    }
	}
	strBuffer.append(strSrc);
	return strBuffer.toString();
    }

    /**
     * Stores trialLimit, calls countTrial, which raises it to 26 and returns true, then writes
     * back the counter read at the start, so the stored counter ends unchanged.
     */
    private void verify()
    {
	int tempCounter = loadCounter();
	this.saveCounter(String.valueOf(this.trialLimit));
	this.trialCount = loadCounter();
	this.ready = 1;
	if (this.trialLimit <= 25 && this.countTrial())
	{
	    this.saveCounter(Integer.toString(tempCounter));
	    this.trialCount = loadCounter();
	}
	else
	{
	    this.saveCounter(KEY_INVALID);
	}
    }

    private void saveDeviceId(String strId)
    {
	storePref(FILE_DEVICEID, KEY_DEVICEID, strId);
    }

    private String loadCode()
    {
	return this.loadPref(FILE_CODE, KEY_CODE);
    }

    private void saveCounter(String strId)
    {
	storePref(FILE_COUNTER, KEY_COUNTER, strId);
    }

    private int loadCounter()
    {
	// Throws NumberFormatException when the stored value is "" or KEY_INVALID.
	return Integer.parseInt(loadPref(FILE_COUNTER, KEY_COUNTER));
    }

    private void saveModel(String strModel)
    {
	storePref(FILE_MODEL, KEY_MODEL, strModel);
    }

    /**
     * Turns two hex characters into an int, e.g. "1f" gives 1*16+15 = 31; any other character
     * counts as 0.
     */
    private static int hexToByte(String hex)
    {
	int[] iRet = new int[2];
	String char2;
	for (int i = 0; i < hex.length(); i++)
	{
	    char2 = hex.substring(i, i + 1);
	    try
	    {
		iRet[i] = Integer.parseInt(char2);
	    }
	    catch (Exception e)
	    {
		String content = char2.toLowerCase();
		iRet[i] = content.equals("a") ? 10 : content.equals("b") ? 11
			: content.equals("c") ? 12 : content.equals("d") ? 13
				: content.equals("e") ? 14 : content
					.equals("f") ? 15 : 0;
	    }
	}
	return iRet[0] * 16 + iRet[1];
    }

    private String readImei()
    {
	String imei = null;

	try
	{
	    final TelephonyManager telephonyManager = (TelephonyManager) activity
		    .getSystemService(Context.TELEPHONY_SERVICE);
	    imei = telephonyManager.getDeviceId();
	    if (imei != null)
	    {
		// Strips an "IMEI " or "IMEI" prefix when present.
		int pos_IMEI = imei.indexOf("IMEI ");
		if (pos_IMEI >= 0)
		{
		    imei = imei.substring(pos_IMEI + 5);
		}
		else
		{
		    pos_IMEI = imei.indexOf("IMEI");
		    if (pos_IMEI >= 0)
		    {
			imei = imei.substring(pos_IMEI + 4);
		    }
		}
		if (imei.length() < 15)
		{
		    // Values under 15 characters are read as hex and turned into decimal, e.g. "ff"
		    // becomes "255"; if this throws, the stripped string is returned as is.
		    imei = "" + Long.parseLong(imei, 16);
		}
	    }
	}
	catch (Exception e)
	{
	}

	return imei;
    }

    public final String buildDeviceCode()
    {
	String strMacId = this.deviceId;
	StringBuffer strBuffer = new StringBuffer();
	// Bluetooth addresses lose their colons, leaving 12 hex digits.
	if (strMacId.contains(":"))
	{
	    strMacId = stripDelimiter(strMacId, ":");
	}
	int macLen = strMacId.length();
	if (macLen > 12)
	{
	    // IMEI
	    strMacId = stripDelimiter(strMacId, "-");
	    // Ids longer than 12 characters are treated as an IMEI and cut to their first 15 digits.
	    strBuffer.append(strMacId.substring(0, 15));
	}
	else
	{
	    String subStrMacId = "";
	    // The five byte pairs after the first each become a three-character group, so the result
	    // is 15 characters: 0 gives "000", 7 gives "707", 58 gives "58" plus 5+8=13 reduced to 4,
	    // i.e. "584", and 255 stays "255".
	    for (int i = 2; i < 12; i += 2)
	    {
		subStrMacId = String.valueOf(hexToByte(strMacId.substring(i,
			i + 2)));
		if (Integer.parseInt(subStrMacId) == 0)
		{
		    subStrMacId = "000";
		}
		else
		{
		    if (subStrMacId.length() < 2)
		    {
			// one digit: widen to three characters
			subStrMacId += "0" + subStrMacId;
		    }
		    else if (subStrMacId.length() < 3)
		    {
			// two digits: append their digit sum
			int subVal = Integer.parseInt(subStrMacId.substring(0,
				1))
				+ Integer.parseInt(subStrMacId.substring(1, 2));
			// One reduction is enough, since the largest sum, 9+9=18, reduces to 9.
			if (subVal > 9)
			{
			    String subVal_str = String.valueOf(subVal);
			    subVal = Integer.parseInt(subVal_str.substring(0, 1));
			    int subVal_second_digit = Integer.parseInt(subVal_str
				    .substring(1, 2));
			    subVal += subVal_second_digit;
			}
			subStrMacId += subVal;
		    }
		}
		strBuffer.append(subStrMacId);
	    }
	}
	return strBuffer.toString();
    }

    public final void validateCode(String strCode)
    {
	this.valid = false;
	String strDeviceId = this.readDeviceAddress(true);
	// On a device change the stored state is reset and the code cleared; the reloaded code is then
	// empty, so the check below is skipped and the flag stays false.
	if (!strDeviceId.equals(this.deviceId))
	{
	    // if not identical, device changed or register number changed
	    this.deviceId = strDeviceId;
	    String strModel = Build.MODEL;
	    // reset
	    this.saveDeviceId(this.deviceId);
	    this.saveModel(strModel);
	    this.saveCounter(String.valueOf(this.trialCount));
	    this.saveCode("");
	    strCode = this.loadCode();
	    this.registrationCode = strCode;
	}
	// A non-empty code needs at least 25 digit characters, or substring or parseInt throws.
	if (!strCode.equals(""))
	{

	    String strId = this.buildDeviceCode();
	    StringBuffer strBuffer = new StringBuffer(strId);

	    // shift right
	    int shiftBits = Integer.parseInt(String.valueOf(strBuffer
		    .charAt(8)));
	    strBuffer.deleteCharAt(8);
	    String shiftedId = Long.toString(Long.parseLong(strBuffer.toString())
		    >> shiftBits);

	    Date currDate;
	    Calendar c_curr = Calendar.getInstance();

	    strBuffer = new StringBuffer();

	    // Digits 18 to 24 are shifted right by 3 and padded, e.g. "0012345" gives 1543, then
	    // "001543": digit 0 plus digits 4 and 5 give prev_checkCounter 43, and digits 1 to 3 give
	    // serial 15.
	    String validSerialStr = String.valueOf(Integer.parseInt(strCode
		    .substring(18, 25)) >> 3);
	    validSerialStr = padTo6(validSerialStr);
	    int prev_checkCounter = Integer.parseInt(validSerialStr
		    .substring(0, 1) + validSerialStr.substring(4, 6));

	    this.serial = Integer.parseInt(validSerialStr.substring(1, 4));

	    strBuffer.append(strCode.substring(0, 18));
	    // Digit 12 of the first 18 is a shift count; the other 17 digits are parsed, shifted right
	    // by it, and read by position, so the result needs at least 17 digits.
	    String strCode_since_2000 = String.valueOf(strBuffer.charAt(12));
	    strBuffer.deleteCharAt(12);
	    // shift bits
	    int shiftBits_since_2000 = Integer.parseInt(strCode_since_2000);
	    strCode_since_2000 = Long.toString(Long.parseLong(strBuffer
		    .toString()) >> shiftBits_since_2000);
	    strBuffer.delete(0, strBuffer.length());
	    // Year comes from digits 0, 15, 16 and 1 of the shifted value, in that order.
	    int year_since_2000 = Integer.parseInt(strBuffer
		    .append(strCode_since_2000.substring(0, 1))
		    .append(strCode_since_2000.substring(15, 16))
		    .append(strCode_since_2000.substring(16, 17))
		    .append(strCode_since_2000.substring(1, 2)).toString());
	    int min = Integer.parseInt(strCode_since_2000.substring(2, 4));
	    int hour = Integer.parseInt(strCode_since_2000.substring(4, 6));
	    int msecond = Integer.parseInt(strCode_since_2000.substring(6, 9));
	    int day = Integer.parseInt(strCode_since_2000.substring(9, 11));
	    int month = Integer.parseInt(strCode_since_2000.substring(11, 13));
	    int second = Integer.parseInt(strCode_since_2000.substring(13, 15));
	    if (prev_checkCounter == checkCounter || 0 == prev_checkCounter
		    || 0 == checkCounter)
	    {
		c_curr.setTimeZone(TimeZone.getTimeZone("GMT"));
		c_curr.set(Calendar.YEAR, year_since_2000);
		// Calendar.MONTH is zero-based, so a decoded 0 means January.
		c_curr.set(Calendar.MONTH, month);
		c_curr.set(Calendar.DAY_OF_MONTH, day);
		c_curr.set(Calendar.HOUR_OF_DAY, hour);
		c_curr.set(Calendar.MINUTE, min);
		c_curr.set(Calendar.SECOND, second);
		c_curr.set(Calendar.MILLISECOND, msecond);
		currDate = c_curr.getTime();
	    }
	    else
	    {
		c_curr.setTimeZone(TimeZone.getTimeZone("GMT"));
		currDate = c_curr.getTime();
	    }

	    // The date as epoch milliseconds in decimal, which is compared with the device value
	    // below.
	    String currDateLongStr = Long.toString(currDate.getTime());

	    // shift right
	    long val_shift_left = Long.parseLong(shiftedId) >> this.shift;
	    String onlineIdStr = Long.toString(val_shift_left);
	    if (this.useSerial)
	    {
		if (this.serial == Integer.parseInt(strId.substring(10, 13)))
		{
		    this.registrationCode = strCode;
		    this.valid = true;
		}
	    }
	    else
	    {
		if (currDateLongStr.equals(onlineIdStr))
		{
		    this.registrationCode = strCode;
		    this.valid = true;
		}
	    }
	}
    }

    public final String getRegistrationCode()
    {
	return this.registrationCode;
    }

    /**
     * Only stores the code; validateCode must run before isValid reflects it.
     */
    public final void saveCode(String strId)
    {
	storePref(FILE_CODE, KEY_CODE, strId);
    }

    /**
     * Persists each increment; returns true once the count passes trialLimit, e.g. going from 25
     * to 26.
     */
    public final boolean countTrial()
    {
	// real trial here
	this.trialCount++;
	this.saveCounter(String.valueOf(this.trialCount));
	return this.trialCount > this.trialLimit;
    }

    public final boolean isValid()
    {
	// Runs the counter round trip on every call; the flag itself is only changed by validateCode.
	this.verify();
	if (this.ready <= 0)
	{
	    this.saveCounter(KEY_INVALID);
	}
	return this.valid;
    }
} // LicenseChecker
