package com.jallatro.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.estore.ui.CTEStoreSDKActivity;
import com.jallatro.pay.ct189.CT189Pay;
import com.jallatro.pay.unicomwopay.UnicomWoPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's example: Android's part around the game screen (GameActivity). The SIM gets the subscriber id
 * -Dimsi (none when empty), -DcloseCT=true closes the 189 channel, and the game buys -Drmb fen of -Dproduct.
 * It prints the channel chosen, every payResult and what the channel notified the config's server of.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	/**
	 * For example, -Dimsi=460031234567890 -DcloseCT=true makes the eStore the channel.
	 */
	@Test
	public void run() throws Exception {
		// Empty means no SIM, and the secure-pay app is then installed so Alipay has a service to
		// bind.
		String imsi = System.getProperty("imsi", "");
		// Boolean.getBoolean reads the system property closeCT; unset means false.
		Payment.setCloseCT(Boolean.getBoolean("closeCT"));
		if (imsi.isEmpty())
			PayTestSupport.installSecurePay();
		try (LocalServer server = new LocalServer()) {
			GameActivity game = PayTestSupport.start(imsi.isEmpty() ? null : imsi);
			// The channel is already chosen when the screen is created, before buy.
			APay channel = game.payment.payInstance;
			System.out.println("channel: " + (channel == null ? "none" : channel.getClass().getSimpleName()));
			game.buy(1, Integer.getInteger("rmb", 100), System.getProperty("product", "gold"));

			// Only a channel that opens a screen for result leaves one here; otherwise this is
			// null.
			ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
			if (started != null) {
				// the eStore's screen runs, and its result goes back to the game
				Activity screen = Robolectric.buildActivity(CTEStoreSDKActivity.class, started.intent).create().get();
				shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(),
						shadowOf(screen).getResultIntent());
			}
			// Only these channels notify the server; take waits up to 5 s and prints null if
			// nothing came.
			if (channel instanceof UnicomWoPay || channel instanceof CT189Pay)
				System.out.println("notified: " + server.take());
		}
	}
}
