/*
 * Gets the shared Payment once created and buys with an empty fourth argument and itself as
 * callback. It forwards every activity result to Payment, which the eStore channel needs to report
 * its outcome.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The example's game screen: the game's part of the library's use.
 */
public class GameActivity extends Activity implements PayCallback {

	public Payment payment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payment = Payment.getInstance(this);
	}

	public void buy(int payNumber, int rmb, String productName) {
		payment.pay(payNumber, rmb, productName, "", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void payResult(int payNumber, int status, String message) {
		// Only prints; the tests read results through PayTestSupport.Results instead.
		System.out.println("payResult: " + payNumber + ", " + status + ", " + message);
	}
}
