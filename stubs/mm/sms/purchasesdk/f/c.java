/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.f;

import android.os.Bundle;

/** the SDK's settings */
public class c {

	/** how results are delivered: 0, direct callbacks */
	public static int F = 0;

	private static Bundle metaData;
	private static Boolean noMmiap = Boolean.TRUE;
	private static Boolean smsPermission = Boolean.FALSE;
	private static String appid, appKey, programId, channel, channelCode, paycode, tradeId;
	private static int resultCode;

	public static void b(Bundle data) {
		metaData = data;
	}

	public static void b(Boolean value) {
		noMmiap = value;
	}

	public static Boolean d() {
		return noMmiap;
	}

	public static void c(Boolean value) {
		smsPermission = value;
	}

	public static boolean c_4() {
		return smsPermission.booleanValue();
	}

	public static void b(String id, String key) {
		appid = id;
		appKey = key;
	}

	public static String o_2() {
		return appid;
	}

	public static String p_3() {
		return appKey;
	}

	public static void e(String value) {
		channel = value;
	}

	public static void f(String value) {
		programId = value;
	}

	public static void g(String value) {
		channelCode = value;
	}

	public static void setOrder(String code, String id) {
		paycode = code;
		tradeId = id;
	}

	public static String q_3() {
		return paycode;
	}

	public static String x() {
		return tradeId;
	}

	public static void f(int code) {
		resultCode = code;
	}

	public static int y() {
		return resultCode;
	}
}
