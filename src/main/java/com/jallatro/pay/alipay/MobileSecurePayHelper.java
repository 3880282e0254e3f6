/*
 * Checks that the secure-pay app is installed by asking the package manager for its package; if it
 * is not, reports code 1 to the listener and returns false.
 */
package com.jallatro.pay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 检测安全支付服务是否安装
 */
public class MobileSecurePayHelper {

	/**
	 * MobileSecurePayer binds its service inside this package too.
	 */
	static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

	Activity context;
	AlipayPlugInitResult initResult;

	public MobileSecurePayHelper(Activity context, AlipayPlugInitResult initResult) {
		this.context = context;
		this.initResult = initResult;
	}

	public boolean detectMobile_sp() {
		try {
			context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			initResult.setAlipayPlugInit(1);
			return false;
		}
	}
}
