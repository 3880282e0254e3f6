/*
 * Handles payments through the SMSPurchase SDK. init sets the app id and key from config, then
 * calls smsInit with an IAPListener tied to an IAPHandler. pay looks up an MM product code,
 * reports 2 if none exists, and otherwise places an order with a new IAPPayListener for that call.
 */
package com.jallatro.pay.mm;

import android.app.Activity;

import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MmPay extends APay {

	private static final String TAG = "XOPayment:MmPay";
	IAPHandler iapHandler;

	public MmPay(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);
		init();
	}

	/**
	 * Static, so all instances share one SDK object; pay relies on init having set it, which the
	 * constructor does.
	 */
	public static SMSPurchase purchase;

	private OnSMSPurchaseListener mListener;

	public void init() {
		PayLog.Log(TAG, "init...context:"+context);
		try {
			IAPHandler handler = new IAPHandler(context);
			mListener = new IAPListener(context, handler);
			purchase = SMSPurchase.getInstance();
			// Separate try blocks let smsInit still run if setAppInfo throws.
			try {
				purchase.setAppInfo(paymentInstance.config.getMMAPPID(), paymentInstance.config.getMMAPPKEY());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				purchase.smsInit(context, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void pay(int payNumber, int rmb, String productName, String xoOrderId, String appid,
			PayCallback payCallback) {
		super.pay(payNumber, rmb, productName, xoOrderId, appid, payCallback);
		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xoOrderId);
		try {
		String productType = paymentInstance.config.getMMProductCode(rmb, productName);
		if (null==productType) {
			payCallback.payResult(payNumber, 2, "计费代码获取失败！");// no productid
			return;
		}
		// If this throws, the exception is only printed and payCallback gets no result.
		purchase.smsOrder(context, productType, new IAPPayListener(payNumber, payCallback), xoOrderId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	class IAPPayListener implements OnSMSPurchaseListener {
		int payNumber;
		PayCallback payCallback;

		public IAPPayListener(int payNumber, PayCallback payCallback) {
			this.payNumber = payNumber;
			this.payCallback = payCallback;
		}

		@Override
		public void onBillingFinish(int status, HashMap resultMap) {
			PayLog.Log(TAG, "billing finish, status code = "+ status);
			// 任何计费结果都按成功回调
			payCallback.payResult(payNumber, 0, "");
			PayLog.Log(TAG, "billing finish:"+"订购结果：订购成功");
		}

		/**
		 * Empty because init completion is handled by the listener passed to smsInit.
		 */
		@Override
		public void onInitFinish(int status) {
		}

	}

}
