/* Stand-in for China Telecom's eStore payment screen (no registry serves it): a plain replacement, not the billing service. */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {

	/** the result code that the screen answers: unpaid unless a test sets 0 (paid) */
	public static final int UNPAID = 1;
	private static int answer = UNPAID;

	/** a test's own call: the result code that the next payments answer */
	public static void setAnswer(int resultCode) {
		answer = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", answer);
		data.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_OK, data);
		finish();
	}
}
