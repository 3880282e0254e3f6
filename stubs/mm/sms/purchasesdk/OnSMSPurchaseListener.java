/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);
}
