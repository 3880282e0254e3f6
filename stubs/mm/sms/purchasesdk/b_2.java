/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk;

import java.util.HashMap;

/** the SDK's listener: hands on to the game's OnSMSPurchaseListener */
public class b_2 {

	private final OnSMSPurchaseListener listener;

	public b_2(OnSMSPurchaseListener listener) {
		this.listener = listener;
	}

	public void onInitFinish(int code) {
		listener.onInitFinish(code);
	}

	public void a(int code, HashMap info) {
		listener.onBillingFinish(code, info);
	}
}
