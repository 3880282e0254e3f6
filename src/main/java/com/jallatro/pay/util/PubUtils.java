/*
 * Static helpers for the payment channels: the SIM operator and device id from the telephony
 * service, MD5 hex digests, UTF-8 URL encoding, string truncation, and two ways of turning text
 * into a JSONObject.
 */
package com.jallatro.pay.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

public class PubUtils {

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * SIM卡运营商
	 * 
	 * @return 1 中国移动, 2 中国联通, 3 中国电信, 0 无卡或其他
	 */
	public static int getOperator(Context context) {
		// The IMSI starts with country code 460 and a network code. For example, "460011234567890"
		// matches 46001 and gives 2, while no readable subscriber id gives 0.
		String imsi = getTelephony(context).getSubscriberId();
		if (imsi == null)
			return 0;
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
			return 1;
		if (imsi.startsWith("46001") || imsi.startsWith("46006"))
			return 2;
		if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
			return 3;
		return 0;
	}

	public static boolean simCardReady(Context context) {
		return getTelephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getImei(Context context) {
		return getTelephony(context).getDeviceId();
	}

	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String urlEncodeUTF(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 截取最多n个字符
	 */
	public static String strLen2(String s, int n) {
		// n counts UTF-16 chars; a negative n throws.
		return s.length() > n ? s.substring(0, n) : s;
	}

	public static JSONObject parseJson(String s) {
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把 key=value{separator}key=value 形式的字符串转为JSONObject
	 */
	public static JSONObject string2JSON(String s, String separator) throws Exception {
		JSONObject json = new JSONObject();
		// split takes the separator as a regular expression, so "|" or "." must be escaped.
		for (String part : s.split(separator)) {
			int pos = part.indexOf('=');
			// Parts lacking '=' or a key are skipped, a value keeps any later '=' signs, and a
			// repeated key keeps its last value.
			if (pos > 0)
				json.put(part.substring(0, pos), part.substring(pos + 1));
		}
		return json;
	}
}
