/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk;

import android.content.Context;

import mm.sms.purchasesdk.f.c;

public class SMSPurchase {

	/** the order's answer: unpaid unless a test sets 1001 (paid) */
	public static final int UNPAID = 1401;
	private static int orderCode = UNPAID;
	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null)
			instance = new SMSPurchase();
		return instance;
	}

	/** a test's own call: the code that the next orders answer */
	public static void setOrderCode(int code) {
		orderCode = code;
	}

	public void setAppInfo(String appid, String appkey) {
		c.b(appid, appkey);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		int code = PurchaseInternal.initSdk(context);
		if (code != 1200)
			code = PurchaseInternal.checkAppInfo(context);
		PurchaseInternal.notifyInitFinish(null, null, new b_2(listener), code);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String tradeId) {
		c.setOrder(paycode, tradeId);
		PurchaseInternal.notifyOrderResult(null, null, new b_2(listener), orderCode);
	}
}
