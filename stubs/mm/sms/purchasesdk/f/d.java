/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.f;

import android.util.Log;

/** logging */
public class d {

	public static void a(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
