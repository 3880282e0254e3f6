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
	 * @param activityCompat
	 *            调用的Activity
	 * @param paymentInstance
	 *            Payment实例
	 */
	public CTEstorePay(Activity activityCompat, Payment paymentInstance) {
		super(activityCompat, paymentInstance);
		init();
	}

	public void init() {
		PayLog.Log(TAG, "init...");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode2, Intent data) {
		super.onActivityResult(requestCode, resultCode2, data);
		Bundle bd = data.getExtras();
		int resultCode = bd.getInt("resultCode");
		String resultMsg = bd.getString("requestId");
		if (0 == resultCode) {
			PayLog.Log(TAG, "paySuccess:" + resultMsg);
			payCallback.payResult(payNumber, 0, resultMsg);
		} else {
			if (3 == resultCode) {
				PayLog.Log(TAG, "payCancel:" + resultMsg);
				payCallback.payResult(payNumber, 1, resultMsg);
			} else {
				PayLog.Log(TAG, "payFailed:" + resultCode2 + ",code:" + resultMsg);
				payCallback.payResult(payNumber, 2, "" + resultMsg);
			}
		}
	}

	@Override
	public void pay(int payNumber, int rmb, String showText, String xoOrderId, String uin, PayCallback payCallback) {
		this.payCallback = payCallback;
		this.payNumber = payNumber;
		super.pay(payNumber, rmb, showText, xoOrderId, uin, payCallback);

		String chargeName = paymentInstance.config.getCTEstroreProductName(rmb, showText);
		String appcode = paymentInstance.config.getCTEstroreProductCode(rmb, showText);
		int priceType = 0;
		String price = "" + ((float) rmb) / 100;
		Intent intent = new Intent();
		intent.setClass(context, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appcode);
		bundle.putString("channelId", paymentInstance.getAppid());
		bundle.putString("chargeName", chargeName);
		bundle.putInt("priceType", priceType);
		bundle.putString("price", price);
		bundle.putString("requestId",xoOrderId+"_"+System.currentTimeMillis());
		intent.putExtras(bundle);
			
		context.startActivityForResult(intent, 0);
	}

}
