/*
 * Base for the payment channels that Payment picks from. It keeps the activity, the owning Payment
 * and the fields of the last order, and its hooks do nothing until a subclass overrides them.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;

public class APay {

	public Activity		context;
	public Payment		paymentInstance;
	public int			rmb 		= 0;
	public String		codeType;
	public String		xo			= "2";
	public String		appid		= "2";

	public APay(Activity context, Payment paymentInstance) {
		super();
		this.context = context;
		this.paymentInstance = paymentInstance;

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Only records the order fields. Subclasses call it first so that codeType and xo are set
	 * before they build an order from them.
	 */
	public void pay(int payNumber, int rmb, String codeType, String xo, String appid,
			PayCallback payCallback) {
		this.rmb = rmb;
		this.codeType = codeType;
		this.xo = xo;
		this.appid = appid;
	}

}
