/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.f;

import android.content.Context;
import android.os.Bundle;

public class b {

	/** the app's meta-data */
	public static Bundle a_4(Context ctx) {
		return ctx.getApplicationInfo().metaData;
	}
}
