/*
 * Binds the secure-pay app's service, sends one order string to it on a worker thread, unbinds,
 * and posts the answer to the caller's Handler under the caller's what code.
 */
package com.jallatro.pay.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * 绑定安全支付服务, 提交订单, 把结果发给调用者的Handler
 */
public class MobileSecurePayer {

	public void pay(final String strOrderInfo, final Handler callback, final int myWhat, final Activity activity) {
		// The same context both binds and unbinds, as unbindService requires.
		final Context context = activity.getApplicationContext();
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				final IAlixPay alixPay = IAlixPay.Stub.asInterface(service);
				final ServiceConnection self = this;
				// Runs the blocking binder call off the main thread, where onServiceConnected is
				// delivered.
				new Thread(new Runnable() {
					public void run() {
						String result = null;
						try {
							result = alixPay.Pay(strOrderInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						context.unbindService(self);
						// obj is the app's answer, or null when Pay threw.
						callback.obtainMessage(myWhat, result).sendToTarget();
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(IAlixPay.class.getName());
		// Makes the intent explicit; newer Android rejects binding with an implicit service
		// intent.
		intent.setPackage(MobileSecurePayHelper.SECURE_PAY_PACKAGE);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
