/*
 * Pays by launching CTEStoreSDKActivity with a bundle holding product code, channel, charge name,
 * price and request id. The result comes back through onActivityResult, which maps resultCode 0 to
 * success, 3 to cancel and any other value to failure. It answers through the payNumber and
 * payCallback saved by the last pay call, so only one payment can be in flight.
 */
package com.jallatro.pay.ctestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;
import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;

public class CTEstorePay extends APay {

	public static final String TAG = "CTEstorePay";

	PayCallback payCallback;
	public int payNumber;
	public String EgAPPID;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            调用的Activity
	 * @param paymentInstance
	 *            Payment实例
	 */
	public CTEstorePay(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);
		init();
	}

	public void init() {
		PayLog.Log(TAG, "init...");
	}

	@Override
	public void onActivityResult(int requestCode, int activityResultCode, Intent data) {
		super.onActivityResult(requestCode, activityResultCode, data);
		// data must be non-null, and requestCode is not checked, so any activity result routed
		// here is treated as a payment result.
		Bundle bd = data.getExtras();
		int resultCode = bd.getInt("resultCode");
		// The message passed to the callback is the "requestId" extra.
		String resultMsg = bd.getString("requestId");
		if (0 == resultCode) {
			PayLog.Log(TAG, "paySuccess:" + resultMsg);
			payCallback.payResult(payNumber, 0, resultMsg);
		} else {
			if (3 == resultCode) {
				PayLog.Log(TAG, "payCancel:" + resultMsg);
				payCallback.payResult(payNumber, 1, resultMsg);
			} else {
				PayLog.Log(TAG, "payFailed:" + activityResultCode + ",code:" + resultMsg);
				payCallback.payResult(payNumber, 2, "" + resultMsg);
			}
		}
	}

	@Override
	public void pay(int payNumber, int rmb, String productName, String xoOrderId, String appid, PayCallback payCallback) {
		// Stored first because onActivityResult reads these fields later.
		this.payCallback = payCallback;
		this.payNumber = payNumber;
		super.pay(payNumber, rmb, productName, xoOrderId, appid, payCallback);

		String chargeName = paymentInstance.config.getCTEstroreProductName(rmb, productName);
		String appcode = paymentInstance.config.getCTEstroreProductCode(rmb, productName);
		int priceType = 0;
		// rmb is in fen, so 150 gives "1.5" and 100 gives "1.0".
		String price = "" + ((float) rmb) / 100;
		Intent intent = new Intent();
		intent.setClass(context, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appcode);
		bundle.putString("channelId", paymentInstance.getAppid());
		bundle.putString("chargeName", chargeName);
		bundle.putInt("priceType", priceType);
		bundle.putString("price", price);
		// Adding the current millisecond time gives each attempt on the same order a distinct
		// request id.
		bundle.putString("requestId",xoOrderId+"_"+System.currentTimeMillis());
		intent.putExtras(bundle);
			
		context.startActivityForResult(intent, 0);
	}

}
