/*
 * Handles payments through the EgamePay SDK and reports each result to a backend. pay looks up a
 * product code in config, stores a timestamped order id in the orderid field, and passes a new
 * IEgamePayListener to EgamePay.pay. That listener gives the caller's PayCallback 0 for success, 1
 * for cancel and 2 for failure, then calls Send. Send builds a GET URL signed with an MD5 key and
 * requests it on a new thread. orderid is written by pay and read by the callbacks, so a second
 * pay before the first result changes which id is reported.
 */
package com.jallatro.pay.ct189;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CT189Pay extends APay {

	private static final String TAG = "XOPayment:CT189Pay";
	
	public CT189Pay(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);
		init();
	}
	
	/**
	 * The id is the given order id, an underscore and a 14-digit timestamp, passed to strLen2 with
	 * limit 24; for example "A1" becomes "A1_" plus 14 digits, 17 characters in all.
	 */
	private String getOrderId(String xoOrderId) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		//最大24位
		String oid = xoOrderId + "_" + formatter.format(new Date());
		oid = PubUtils.strLen2(oid, 24);
		return oid;
	}
	
	/**
	 * Set by each pay call, even one that aborts, and read later by the listener callbacks.
	 */
	String orderid;
	
	/**
	 * 向后台发送数据
	 * @param orderid		CP订单号
	 * @param description	状态描述
	 * @param status		状态
	 * @param amount		支付金额
	 * @param imei			imei号 支付所用机器标识
	 */
	public void Send(final String orderid,String description,int status,String amount,String imei,String reason,String userid,String appid,String toicp){
		// Only memo is URL-encoded; the other values are appended as given.
		final StringBuffer sb = new StringBuffer(paymentInstance.config.getCT189PayClientNotifyUrl());
		sb.append("?amount=" + amount);
		sb.append("&code=" + description);
		sb.append("&status=" + status);
		sb.append("&orderid=" + orderid);
		sb.append("&userid=" + userid);
		sb.append("&appid=" + appid);
		sb.append("&imei=" + imei);
		sb.append("&toicp=" + toicp);
		sb.append("&memo=" + PubUtils.urlEncodeUTF(reason));
	// The key hashes amount, code, status, orderid, userid, appid and the app key concatenated in
	// that order, so imei, toicp and memo are not covered by it.
	sb.append("&key="+PubUtils.MD5(amount + description + status + orderid + userid + appid + paymentInstance.config.getCT189PayAppKey()));
		PayLog.Log(TAG,"Send:"+sb.toString());
		// The request runs on its own thread, so Send returns at once and the callback has already
		// been given the result.
		Runnable connect = new Runnable() {
			public void run() {
				HttpConnect conn = new HttpConnect(sb.toString());
				String result = conn.Connect();
				PubUtils.parseJson(result);
			}
			
		};
		new Thread(connect).start();
	};
	
	public void init() {
		PayLog.Log(TAG, "init...");
	}

	@Override
	public void pay(int payNumber, int rmb, String productName, String xoOrderId, String appid,
			PayCallback payCallback) {
		super.pay(payNumber, rmb, productName, xoOrderId, appid, payCallback);
		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xoOrderId);
		
		String productType = paymentInstance.config.getCT189ProductCode(rmb, productName);
		// Assigned before the product check, so a failed lookup still replaces the previous order
		// id.
		orderid = getOrderId(xoOrderId);
		if(null == productType) {
			payCallback.payResult(payNumber, 2, "计费代码获取失败！");				//no productid
			return;
		}
		EgamePay.pay(context, productType,new IEgamePayListener(payNumber,payCallback));
	}

	

	/**
	 * Holds one pay call's number and callback, so each result goes to the call that started it.
	 */
	class IEgamePayListener implements EgamePayListener {
		int payNumber;
		PayCallback payCallback;
		public IEgamePayListener(int payNumber,PayCallback payCallback){
			this.payNumber = payNumber;
			this.payCallback=payCallback;
		}
		/**
		 * 支付取消 返回支付取消信息
		 */
		@Override
		public void payCancel(String message) {
			PayLog.Log(TAG, "IEgamePayListener payCancel:" + message);
			// The caller gets 1 while the backend report below uses status -2.
			payCallback.payResult(payNumber, 1,message);		//取消
			//向后台发送数据
			Send(orderid, message, -2, rmb+"", PubUtils.getImei(context) ,"", xo, xo, xo);
		}		

		@Override
		public void payFailed(String message, int status) {
			PayLog.Log(TAG, "IEgamePayListener payFailed:" + message+",code:"+status);
			// The caller gets the SDK status code as its message; the backend gets -1 with the
			// same code as memo.
			payCallback.payResult(payNumber, 2, ""+status);		//fail;
			//向后台发送数据
			Send(orderid, message, -1, rmb+"", PubUtils.getImei(context) ,status+"", xo, xo, xo);
			
		}
		/**
		 * 支付成功时返回此接口，返回支付成功的计费点信息
		 */
		@Override
		public void paySuccess(String message) {
			PayLog.Log(TAG, "IEgamePayListener paySuccess:" + message);
			// The caller gets 0 and the backend report uses status 2.
			payCallback.payResult(payNumber, 0, message);		//success
			//向后台发送数据
			Send(orderid, message, 2, rmb+"", PubUtils.getImei(context),"", xo, xo, xo);
		}

	}
}
