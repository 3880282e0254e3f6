/*
 * Handler that, on an INIT_FINISH message, sets the static isinitSuccess flag and logs the message
 * text; every other message code is ignored.
 */
package com.jallatro.pay.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jallatro.pay.util.PayLog;

public class IAPHandler extends Handler {
	private final String TAG = "MMIAPHandler";
	private Activity context;
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;
	/**
	 * Static, so the flag is shared by every instance; nothing here resets it to false.
	 */
	public static boolean isinitSuccess = false;

	public IAPHandler(final Activity context) {
		this.context = context;
	}

	private void initShow(String message) {
		isinitSuccess = true;
		PayLog.Log(TAG, "init finish:" + message);
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			initShow((String) msg.obj);
			break;
		}
	}
}
