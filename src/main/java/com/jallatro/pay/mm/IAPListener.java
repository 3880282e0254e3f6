/*
 * Relays the SMS purchase SDK's callbacks as IAPHandler messages, so they are handled on that
 * handler's thread. INIT_FINISH carries a text with the result code, and BILL_FINISH carries the
 * info map with the code in arg1.
 */
package com.jallatro.pay.mm;

import android.app.Activity;
import android.os.Message;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPListener implements OnSMSPurchaseListener {
	private IAPHandler iapHandler;

	public IAPListener(Activity context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH, "初始化结果：" + code);
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		Message message = iapHandler.obtainMessage(IAPHandler.BILL_FINISH, info);
		message.arg1 = code;
		message.sendToTarget();
	}
}
