/*
 * Static helpers for the update server, and screen-relative sizes. fetchUpdateInfo builds a GET
 * query from the installed version code and a product code. queryServer sends it and turns the
 * JSON array reply into a table of requested fields, of which only the first row is handed back.
 * encrypt and decrypt wrap AesCrypto with Base64 text, padding the key first, and the size getters
 * scale fixed pixel values against a 720-pixel reference width.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import com.sm3.crypto.AesCrypto;
import com.sm3.crypto.Base64Util;

public final class RemoteClient {
	
	/**
	 * Pads with spaces until the key is 16 characters, so "abc" gains 13 spaces; a key already 16
	 * or longer is returned unchanged.
	 */
	private static String padKey(String key) {
		StringBuffer sb = new StringBuffer(key);
		while (sb.length() < 16)
			sb.append(' ');
		
		return sb.toString();
	}
	
	/**
	 * Prefers the installed package's version name and falls back to the bundled Version string
	 * resource if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			version = context.getResources().getString(R.string.Version);
		}
		
		return version;
	}
	
	/**
	 * encrypt returns the plain text encrypted with the key (padded to 16
	 * characters) and encoded as a string
	 */
	public static String encrypt(String inkey, String plaintext) {
		String key = padKey(inkey);
		String encstring = "";
		
		try {
			encstring = Base64Util.encode(AesCrypto.encrypt(key, plaintext));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return encstring;
	}
	
	/**
	 * fetchUpdateInfo returns string array with version status and
	 * download link by entering current app version code and product code
	 */
	public static String[] fetchUpdateInfo(Context context, String productCode) {
		String[] versionInfo = null;
		// The numeric version code is sent, not the name; it is 0 when the package lookup failed.
		String versionCode = "" + getVersionCode(context);
		
		String[] paramName = {"type", "version_no", "product_code"};
		String[] paramValue = {"version", versionCode, productCode};
		String[] elements = {"version_status", "filepath"};
		
		// request version records from server
		String[][] results = queryServer(context.getResources().getString(R.string.RequestLink), paramName, paramValue, elements);
		// Callers get null when the query fails or the array is empty. A non-JSON reply instead
		// gives a one-element row holding an error message, so the first slot is not always a
		// status.
		if (results != null)
			versionInfo = results[0];
		
		return versionInfo;
	}
	
	private static String[][] queryServer(String strUrl, String[] paramName, String[] paramValue, String[] gainNames) {
		String strResponse;
		int i, j, len = 0;
		String[][] result = null;
		
		// Pairs are appended in order, e.g. names type, version_no, product_code with values
		// version, 12, P give "?type=version&version_no=12&product_code=P"; paramValue must be at
		// least as long as paramName.
		if (paramName != null) len = paramName.length;
		for (i = 0; i < len; i++) {
			if (i == 0) {
				strUrl += "?";
			}
			else strUrl += "&";
			
			strUrl += paramName[i] + "=" + paramValue[i];
		}
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(strUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader buffReader = new BufferedReader(new InputStreamReader(is));
			StringBuilder strBuilder = new StringBuilder();
			
			String line = null;
			while ((line = buffReader.readLine()) != null) {
				strBuilder.append(line + "\n");
			}
			is.close();
			strResponse = strBuilder.toString();
			strResponse = strResponse.trim();
			
			// A trimmed reply that does not begin with '[' becomes a single one-column row with a
			// user-facing message rather than null.
			if (!strResponse.startsWith("[")) {
				result=new String[][]{{"Server Error. Please try again later or contact Example Soft (+00)555-0100"}};
			}
			else {
				// Keeps the text from the first '[' to the last ']', dropping anything after the
				// closing bracket.
				strResponse = strResponse.substring(strResponse.indexOf("["), strResponse.lastIndexOf("]") + 1);
				JSONArray jsonArray = new JSONArray(strResponse);
				int jsonArrayLen = jsonArray.length();
				// Each object becomes one row with a column per requested name, in the given
				// order. A missing name throws, and the whole result becomes null.
				if (jsonArrayLen > 0) {
					result = new String[jsonArrayLen][gainNames.length];
					for (i = 0; i < jsonArrayLen; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						for (j = 0; j < gainNames.length; j++) {
							result[i][j] = jsonObject.getString(gainNames[j]);
						}
					}
				}
				else return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// records left part filled by the error are not handed on
			result = null;
		}
		
		return result;
	}
	
	private static int getVersionCode(Context context) {
		int versionCode = 0;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	/**
	 * decrypt returns the original text from the encoded string and the key
	 * (padded to 16 characters), or null if it cannot be decrypted
	 */
	public static String decrypt(String encstring, String inkey) {
		String key = padKey(inkey);
		String strResult = null;
		
		try {
			byte[] result = AesCrypto.decrypt(key, Base64Util.decode(encstring));
			// The decrypted bytes become text using the platform default charset.
			strResult = new String(result);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return strResult;
	}
	
	private static int[] getScreenSize(Activity activity) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}
	
	/**
	 * Screens at least this many pixels wide get the full padding, and narrower ones scale down
	 * linearly.
	 */
	private int referenceWidth = 720;
	
	public final int getSmallPadding(Activity activity) {
		int width = getScreenSize(activity)[0];
		// Integer division rounds down: width 480 gives 480*10/720 = 6, while 1080 gives 10.
		return width < referenceWidth ? (width * 10 / referenceWidth) : 10;
	}
	
	public final int getLargePadding(Activity activity) {
		int width = getScreenSize(activity)[0];
		return width < referenceWidth ? (width * 20 / referenceWidth) : 20;
	}
	
	public final int getButtonWidth(Activity activity) {
		// Not capped, unlike the paddings: width 480 gives 150, and 1080 gives 337.
		return getScreenSize(activity)[0] * 225 / referenceWidth;
	}
	
}
