/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk;

import mm.sms.purchasesdk.f.c;

/** the order's state */
public class e_2 {

	/** the last order's result code */
	public static int a() {
		return c.y();
	}

	/** a failed order is reported with an (empty) info map */
	public static boolean a_4() {
		return true;
	}
}
