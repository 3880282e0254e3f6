/*
 * Parses the ';'-separated reply from the secure payer. It reads resultStatus and the quoted,
 * '&'-separated result. isPayOk calls getSuccess, which stores resultStatus for isCancel. Success
 * then requires success=true and a valid RSA signature over fields rebuilt in a fixed order.
 */
package com.jallatro.pay.alipay;

import android.util.Log;

import com.jallatro.pay.util.PubUtils;

import org.json.JSONObject;

/**
 * 解析支付宝返回结果，并检查其中的签名，判断是否支付成功。
 */
public class ResultChecker {
	String	mContent, resultStatus;

	public ResultChecker(String content) {
		mContent = content;
	}

	/**
	 * Compared with resultStatus after its surrounding quotes have been stripped.
	 */
	public String	cancel	= "4000";

	/**
	 * 返回参数错误：
	 */
	public static final int	RESULT_INVALID_PARAM		= 0;
	/**
	 * 返回检查签名失败
	 */
	public static final int	RESULT_CHECK_SIGN_FAILED	= RESULT_INVALID_PARAM + 1;
	/**
	 * 返回检查签名成功
	 */
	public static final int	RESULT_CHECK_SIGN_SUCCEED	= RESULT_INVALID_PARAM + 2;

	/*
	 * 分析mContent
	 */
	public int checkSign() {
		// Starts as success and is downgraded. A missing field or parse error gives
		// RESULT_INVALID_PARAM.
		int retVal = RESULT_CHECK_SIGN_SUCCEED;
		try {
			JSONObject json = PubUtils.string2JSON(mContent, ";");
			String result = json.getString("result");
			// 获取result
			result = result.substring(1, result.length() - 1);
			json = PubUtils.string2JSON(result, "&");

			String partner = json.getString("partner");

			String seller = json.getString("seller");

			String out_trade_no = json.getString("out_trade_no");

			String subject = json.getString("subject");
			String body = json.getString("body");
			String total_fee = json.getString("total_fee");

			String notify_url = json.getString("notify_url");
			String success = json.getString("success");

			// The fields are rebuilt in this fixed order with their values as parsed. Only
			// sign_type and sign have their quotes removed below.
			String str = "partner=" + partner + "&" + "seller=" + seller + "&" + "out_trade_no=" + out_trade_no + "&"
					+ "subject=" + subject + "&" + "body=" + body + "&" + "total_fee=" + total_fee + "&" + "notify_url="
					+ notify_url + "&" + "success=" + success;

			String sign_type = json.getString("sign_type");
			sign_type = sign_type.replace("\"", "");

			String sign = json.getString("sign");
			sign = sign.replace("\"", "");

			// Any sign type other than RSA fails.
			if (sign_type.equalsIgnoreCase("RSA")) {
				boolean bRet = Rsa.doCheck(str, sign,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbmvPeLX5RjNgenfx4ufl/6wdcWLRYQY6C6/FNL03nWyihxlU6OJoJuGPhsLmlPZPNVIGxsrAgiyiVpp27ZkBrIHnuNSluE2J8NdqUKG232HrtS16RIDwljFLrXH8HjYIF5FPEIIThiKA1Hl0Xxs+9a3H8RI5STMsHUc2EXQ2NawIDAQAB");
				if (!bRet)
					retVal = RESULT_CHECK_SIGN_FAILED;
			} else {
				retVal = RESULT_CHECK_SIGN_FAILED;
			}

		} catch (Exception e) {

			retVal = RESULT_INVALID_PARAM;
			e.printStackTrace();
		}
		return retVal;
	}

	String getSuccess() {

		try {
			JSONObject json = PubUtils.string2JSON(mContent, ";");
			String result = json.getString("result");
			// An empty string is left as is, because substring(1, -1) would throw.
			if (!result.equals("")) {
				result = result.substring(1, result.length() - 1);
			}
			resultStatus = json.getString("resultStatus");
			if (!resultStatus.equals("")) {
				resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
			}
			Log.v("result", result);
			Log.v("resultStatus", resultStatus);
			String success = "";
			if (!result.equals("")) {
				json = PubUtils.string2JSON(result, "&");
				success = json.getString("success");
				success = success.replace("\"", "");
				return success;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		// Returns null when result is empty or parsing fails.
		return null;

	}

	boolean isCancel() {
		// Returns false until getSuccess has set resultStatus.
		if ((resultStatus != null) && resultStatus.equals(cancel)) {
			return true;
		}
		return false;
	}

	boolean isPayOk() {
		boolean isOk = false;
		String success = getSuccess();
		if (success != null) {
			// Both conditions are needed: success must equal true, ignoring case, and the
			// signature must check.
			if (success.equalsIgnoreCase("true")) {
				int r = checkSign();

				if (r == RESULT_CHECK_SIGN_SUCCEED) {
					isOk = true;
				}
			}
		}
		return isOk;
	}
}
