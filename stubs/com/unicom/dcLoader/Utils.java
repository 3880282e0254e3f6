/* Stand-in for China Unicom's Wo billing SDK (no registry serves it): a plain replacement, not the billing service. */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, String message);
	}

	/** the flag that a payment answers: 2 (failed) unless a test sets 9 (paid) */
	private static int payFlag = 2;
	private static Utils instance;

	private String appid;

	public static Utils getInstances() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}

	/** a test's own call: the flag that the next payments answer */
	public static void setPayFlag(int flag) {
		payFlag = flag;
	}

	public void init(Context context, String appid, String cpCode, String cpId, String company, String phone,
			String gameName, String channel, UnipayPayResultListener listener) {
		this.appid = appid;
	}

	/** the pay screen's look: this stand-in shows no screen */
	public void setBaseInfo(Context context, boolean nightMode, boolean showBackground, String background) {
	}

	public void pay(Context context, String payCode, String vacCode, String name, String money, String orderId,
			UnipayPayResultListener listener) {
		listener.PayResult(payCode, payFlag, (payFlag == 9 ? "paid: " : "not paid: ") + name + " " + money + " " + orderId);
	}
}
