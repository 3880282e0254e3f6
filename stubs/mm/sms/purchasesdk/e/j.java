/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.e;

import android.os.Handler;

import mm.sms.purchasesdk.b_2;

/** the step for an order that needs another round: this stand-in reports its code as it is */
public class j {

	private static final j instance = new j();

	public static j a() {
		return instance;
	}

	public void a(Handler payHandler, Handler otherHandler, b_2 listener, int code) {
		listener.a(code, null);
	}
}
