/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.f;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class f {

	/** whether the app may send SMS */
	public static boolean b(Context ctx) {
		return ctx.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}
}
