package com.jallatro.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alipay.android.app.AlixPayBinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Android's part for the tests: a fresh Payment for a SIM, and a PayCallback that records each result.
 */
public class PayTestSupport {

	public static class Results implements PayCallback {
		public final List<String> list = new ArrayList<>();

		@Override
		public void payResult(int payNumber, int status, String message) {
			list.add(payNumber + "," + status + "," + message);
		}

		public String last() {
			// null before any result.
			return list.isEmpty() ? null : list.get(list.size() - 1);
		}
	}

	/** a new game screen, with a SIM of this subscriber id (null: none), and the Payment that it got */
	public static GameActivity start(String imsi) {
		// Payment is a singleton; clearing it makes getInstance build one for this SIM.
		Payment.instance = null;
		try {
			// showTime is static and outlives the instance; zeroing it keeps the first payment on
			// a new screen from being refused as too frequent, which the tests expect.
			Field showTime = Payment.class.getDeclaredField("showTime");
			showTime.setAccessible(true);
			showTime.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId(imsi);
		// The SIM state follows the IMSI: absent when null, ready otherwise.
		shadowOf(telephony).setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Runs work posted to the main looper during creation, such as MM's init result, before
		// the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** a new game screen with this SIM buys the product; the results that it got */
	public static Results pay(String imsi, int payNumber, int rmb, String productName) {
		Results results = new Results();
		// Each call builds a fresh screen and Payment, so earlier purchases do not count.
		start(imsi).payment.pay(payNumber, rmb, productName, "", results);
		return results;
	}

	/** the secure-pay app is installed, and its service binds to the stand-in */
	public static void installSecurePay() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo securePay = new PackageInfo();
		securePay.packageName = "com.alipay.android.app";
		shadowOf(app.getPackageManager()).installPackage(securePay);
		// Binding to this component returns the in-process binder, so asInterface finds it
		// locally.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(securePay.packageName, "Service"), new AlixPayBinder());
	}

	/** opens every channel that a test closed */
	public static void openChannels() {
		// The close flags are static and survive from one test to the next.
		Payment.setCloseMM(false);
		Payment.setCloseUnicomWo(false);
		Payment.setCloseCT(false);
		Payment.setCloseCTEstore(false);
		Payment.setCloseAlipay(false);
	}
}
