/* Stand-in for China Telecom's 189 (EgamePay) SDK (no registry serves it): a plain replacement, not the billing service. */
package cn.egame.terminal.paysdk;

import android.app.Activity;

public class EgamePay {

	public static final int UNPAID = -1;
	private static boolean paid = false;

	/** a test's own call: whether the next payments succeed */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void pay(Activity activity, String productCode, EgamePayListener listener) {
		if (paid)
			listener.paySuccess(productCode);
		else
			listener.payFailed("unpaid:" + productCode, UNPAID);
	}
}
