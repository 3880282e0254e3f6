/* Stand-in for the secure-pay app's service (a payment app, not rebuilt here): it answers every order unpaid and signs nothing. */
package com.alipay.android.app;

public class AlixPayBinder extends IAlixPay.Stub {

	@Override
	public String Pay(String orderInfo) {
		return "resultStatus={4001};memo={not paid};result={" + orderInfo + "&success=\"false\"}";
	}
}
