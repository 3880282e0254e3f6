/*
 * Connects the app's payment flow to the com.unicom.dcLoader Utils billing SDK and reports each
 * outcome to a notify server. The constructor initializes the SDK once with values from
 * paymentInstance.config. pay() builds a timestamped order id and stores it in the shared orderid
 * field, looks up the pay code and title, and starts the SDK purchase with a PayResultListener.
 * That listener maps the SDK flag to a PayCallback code and calls Send(), which signs the result
 * with MD5 and fires a GET on a background thread.
 */
package com.jallatro.pay.unicomwopay;

import android.app.Activity;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnicomWoPay extends APay {
	private static final String TAG = "XOPayment:UnicomWoPay";

	/**
	 * Holds the last order id built by pay(). Listener callbacks read this field rather than a
	 * copy of their own, so each reports whatever id the latest pay() set.
	 */
	String orderid;

	public UnicomWoPay(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);
		init();
	}

	/**
	 * Joins the suffix and the current time to the second, then passes the result through
	 * PubUtils.strLen2 with 24. For example, suffix "A1" gives "A1_" plus 14 digits, 17
	 * characters, before strLen2 is applied.
	 */
	private String getOrderId(String orderSuffix) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String orderid = orderSuffix + "_" + dateFormat.format(new Date());
		orderid = PubUtils.strLen2(orderid, 24);

		return orderid;
	}

	/**
	 * Adds each field to the configured base URL as a query parameter; only memo is URL-encoded,
	 * so the other values go in as given. The key is the MD5 of rmb, code, status, orderid, userid
	 * and appid, concatenated in that order and followed by the app key, so changing the order or
	 * the set of fields changes every key.
	 */
	public void Send(final String orderid, final String code, int status,
			String rmb, String imei, String memo, String userid, String appid,
			String toIcp) {

		StringBuffer strURL = new StringBuffer(paymentInstance.config
				.getUnicomWoPayClientNotifyUrl());

		strURL.append("?amount=" + rmb);
		strURL.append("&code=" + code);
		strURL.append("&status=" + status);
		strURL.append("&orderid=" + orderid);
		strURL.append("&userid=" + userid);
		strURL.append("&appid=" + appid);
		strURL.append("&imei=" + imei);
		strURL.append("&toicp=" + toIcp);
		strURL.append("&memo=" + PubUtils.urlEncodeUTF(memo));

		String key = PubUtils.MD5(rmb + code + status + orderid + userid
				+ appid + paymentInstance.config.getUnicomWoPayAppKey());

		strURL.append("&key=" + key);

		PayLog.Log(TAG, "Send:" + strURL.toString());
		final String url = strURL.toString();

		// The HTTP call runs on a new thread, so the caller (here the SDK callback) is not
		// blocked. The response goes to PubUtils.parseJson and nothing comes back to Send's
		// caller.
		Runnable run = new Runnable() {
			@Override
			public void run() {

				HttpConnect con = new HttpConnect(url);
				String res = con.Connect();
				PubUtils.parseJson(res);

			}
		};

		new Thread(run).start();
	}

	/**
	 * Carries the payNumber and callback of one pay() call, so each SDK result is reported to the
	 * caller that started it.
	 */
	class PayResultListener implements Utils.UnipayPayResultListener {
		int payNumber;
		PayCallback payCallback;

		public PayResultListener(int payNumber, PayCallback payCallback) {
			this.payNumber = payNumber;
			this.payCallback = payCallback;
		}

		/**
		 * 支付信息回调接口
		 * 
		 * @param payCode
		 *            计费代码
		 * @param flag
		 *            获取计费信息，计费成功，取消计费，计费失败
		 * @param message
		 *            消息的详细信息
		 * 
		 */
		@Override
		public void PayResult(String payCode, int flag, String message) {

			PayLog.Log(TAG, "UnipayPayResultListener:" + payCode + ":flag="+flag+":error:"
					+ message);

			// Flag 9 gives callback 0 with payCode as the message and notify status 2. Flag 3
			// gives callback 1 and status -2. Flag 2 gives callback 2 and status -1. Any other
			// flag gives callback 2 and status -3. Every branch calls back first, then sends the
			// notify with the current orderid and rmb.
			switch (flag) {
			case 2:
				payCallback.payResult(payNumber, 2, message);

				Send(orderid, payCode, -1, "" + rmb, PubUtils.getImei(context),
						message, xo, xo, xo);
				break;
			case 3:
				payCallback.payResult(payNumber, 1, message);

				Send(orderid, payCode, -2, "" + rmb, PubUtils.getImei(context),
						message, xo, xo, xo);
				break;
			case 9:
				payCallback.payResult(payNumber, 0, payCode);

				Send(orderid, payCode, 2, "" + rmb, PubUtils.getImei(context),
						message, xo, xo, xo);
				break;
			default:
				payCallback.payResult(payNumber, 2, message);

				Send(orderid, payCode, -3, "" + rmb, PubUtils.getImei(context),
						message, xo, xo, xo);
				
				break;
			}

		};
	}

	/**
	 * Registers the game's identity with the SDK from config, with an empty channel id. The
	 * listener registered here has payNumber -1 and no callback.
	 */
	public void init() {

		PayLog.Log(TAG, "init...");
		Utils.getInstances().init(context,
				paymentInstance.config.getUnicomWoGameAppid(),
				paymentInstance.config.getUnicomWoGameCpCode(),// cpCode
				paymentInstance.config.getUnicomWoGameCpId(),// cpId
				paymentInstance.config.getUnicomWoCompayName(),
				paymentInstance.config.getUnicomWoCompayPhone(),// 游戏公司联系方式
				paymentInstance.config.getUnicomWoGameName(),
				"",// 渠道id,如果没有就填空
				new PayResultListener(-1, null));

	}

	/**
	 * Converts the amount, builds the order id and starts the SDK purchase; results arrive later
	 * through the listener passed to Utils.pay.
	 */
	@Override
	public void pay(int payNumber, int rmb, String productName, String orderSuffix,
			String appid, PayCallback payCallback) {
		super.pay(payNumber, rmb, productName, orderSuffix, appid, payCallback);

		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + orderSuffix + "");

		// Divides by 100 as a float: 150 gives "1.5" and 100 gives "1.0".
		String money = "" + ((float) rmb / 100);

		String pay_code;

		pay_code = paymentInstance.config.getUnicomWoProductCode(rmb, productName);

		String propTitle = paymentInstance.config.getUnicomWoProductName(rmb,
				productName);
		// The order id is built and stored before the lookup check, so the field changes even when
		// the method returns early.
		orderid = getOrderId(orderSuffix);
		// A missing code or title ends the purchase with callback code 2 and makes no SDK call.
		if (pay_code == null || propTitle == null) {
			payCallback.payResult(payNumber, 2, "计费代码获取失败！");
			return;
		}
		// Base info is set again on every pay, right before the SDK purchase call.
		Utils.getInstances().setBaseInfo(context, false, true, "");// 没有夜晚模式参数及背景参数
		Utils.getInstances().pay(context,
				pay_code,
				"",
				propTitle,
				money,
				orderid,
				new PayResultListener(payNumber, payCallback));

	}
}
