/*
 * Alipay builds an order string, signs it with RSA and hands it to MobileSecurePayer, whose reply
 * arrives as message 1 on a Handler. ResultChecker decides whether the reply is a signed success
 * or a cancel. Any other result is checked against the config's server URL using the trade number
 * stored by getOutTradeNo. Every outcome is reported to the PayCallback saved at the start of pay.
 */
package com.jallatro.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.HttpConnect;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 支付宝支付
 */
public class Alipay extends APay implements AlipayPlugInitResult {
	/**
	 * Saved by pay so the dialog listeners, the handler and setAlipayPlugInit can report later.
	 */
	PayCallback		payCallback;
	/**
	 * Set by getOutTradeNo and read by checkServerPay, so it always refers to the most recent
	 * order.
	 */
	String			payOutTradeNo;

	private static final String	TAG	= "XOPayment:Alipay";

	public Alipay(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);

	}

	// 检查参数
	private boolean checkInfo() {
		String partner = "YOUR_PARTNER_ID";
		String seller = "YOUR_PARTNER_ID";
		// Checks only that the constant strings are non-empty.
		return (partner != null && partner.length() > 0) && (seller != null && seller.length() > 0);
	}

	private boolean isSuccess(JSONObject js) {
		boolean isSuccess = false;
		try {
			String success = js.getString("success");
			// The server marks success with the string "0". A missing key gives false.
			if (success.equals("0")) {
				isSuccess = true;
			}
		} catch (JSONException e) {
		}
		return isSuccess;
	}

	// 到服务器进行验证是否真的成功了。
	public boolean checkServerPay() {
		String checkUrl = paymentInstance.config.getAlipayServerPayCheckUrl();

		String url = checkUrl + "?outtradeno=" + payOutTradeNo;

		HttpConnect rs = new HttpConnect(url);

		// A null response or non-JSON content yields false.
		String content = rs.Connect();

		JSONObject content_obj = parseJson(content);

		if (content_obj == null) {
			return false;
		} else {
			return isSuccess(content_obj);
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 * @return
	 */
	String getOrderInfo(int rmb, String codeType) {

		// Converts fen to yuan, for example 600 becomes 6.0, and the float is written as "6.0".
		float price = (float) rmb / 100; // 单位为元

		String productName = paymentInstance.config.getAlipayProductName(rmb, codeType);

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + productName + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + productName + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + paymentInstance.config.getAlipayServerCallBackUrl() + "\"";

		return orderInfo;
	}

	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// The random part is 0–999 and is not padded, so the length varies. The result is a
		// 14-digit timestamp, for example followed by "57", then "_" and xo.
		key = key + r.nextInt(1000) + "_" + xo;
		payOutTradeNo = key;
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType
	 *            签名方式
	 * 
	 * @param content
	 *            待签名订单信息
	 * @return
	 */
	String sign(String signType, String content) {
		// signType is not used; the content is always signed with RSA.
		return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 * @return
	 */
	String getSignType() {
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	protected JSONObject parseJson(String resultStr) {
		JSONObject content_obj = null;
		try {
			if (resultStr == null) {
				content_obj = null;
			}
			else {
				content_obj = new JSONObject(resultStr);
			}
		} catch (Exception e) {
		}
		return content_obj;
	}

	/**
	 * 支付接口
	 */
	public void pay(final int payNumber, int rmb, final String productName, String orderSuffix, String appid,
			PayCallback payCallback) {

		this.payCallback = payCallback;
		// This sets codeType to productName and xo to orderSuffix, which getOrderInfo and
		// getOutTradeNo read afterwards.
		super.pay(payNumber, rmb, productName, orderSuffix, appid, this.payCallback);
		// check to see if the MobileSecurePay is already installed.
		// 检测安全支付服务是否安装
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context, this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// Returns without calling payResult.
		if (!isMobile_spExist)
			return;

		// 缺少配置信息时弹出提示
		if (!checkInfo()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("缺少partner或者seller配置信息。");
			// The OK button and a cancel both report the same failure, so the callback fires
			// exactly once whichever way the dialog closes.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Alipay.this.payCallback.payResult(payNumber, 2, "缺少partner或者seller配置信息。");
					dialog.dismiss();
				}
			});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Alipay.this.payCallback.payResult(payNumber, 2, "缺少partner或者seller配置信息。");
					dialog.dismiss();
				}
			});
			builder.create().show();
			return;
		} else {
			Log.d(TAG, "paying");
		}

		try {
			// start pay for this order.
			// 把订单和签名进行编码
			final String orderInfo = getOrderInfo(rmb, codeType);
			String sign = sign(getSignType(), orderInfo);
			// The one-argument encode uses the platform default charset.
			sign = URLEncoder.encode(sign);

			final String info = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

			// Created on the calling thread; what 1 matches the 1 passed to msp.pay.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						String strRet = (String) msg.obj;
						Log.v(TAG, "strRet=" + strRet);
						switch (msg.what) {
						case 1:
							// 支付结果返回
							int imemoStart = strRet.indexOf("memo=");

							int imemoEnd = strRet.indexOf(";result=");
							// If either marker is missing, substring throws, and the catch reports
							// "Exception".
							String memo = strRet.substring(imemoStart + "memo=".length(), imemoEnd);

							ResultChecker resultChecker = new ResultChecker(strRet);
							// isPayOk must run before isCancel, because it fills resultStatus.
							// Otherwise isCancel always returns false.
							if (resultChecker.isPayOk()) {
								Alipay.this.payCallback.payResult(payNumber, 0, "");
							} else {
								if (resultChecker.isCancel()) {
									Alipay.this.payCallback.payResult(payNumber, 1, memo);
								} else {
									boolean ck = checkServerPay();
									if (ck) {
										Alipay.this.payCallback.payResult(payNumber, 0, "");
									} else {
										Alipay.this.payCallback.payResult(payNumber, 2, memo);
									}
								}
							}

							break;
						}

						super.handleMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Alipay.this.payCallback.payResult(payNumber, 2, "Exception");
					}
				}
			};

			MobileSecurePayer msp = new MobileSecurePayer();
			msp.pay(info, handler, 1, context);

		} catch (Exception ex) {
			ex.printStackTrace();
			this.payCallback.payResult(payNumber, 2, "Exception");
		}

	}

	@Override
	public void setAlipayPlugInit(int result) {
		// The pending order's number is not known here, so -1 is reported.
		if (result == 1) {
			payCallback.payResult(-1, 2, "AlipayPlugInitResult.plugInitFail");
		}

	}

}
