/*
 * Robolectric tests of the Alipay channel: the secure-pay app check, a round trip through
 * MobileSecurePayer and the service that PayTestSupport installs, ResultChecker's reading of
 * answers, RSA signing, and the server check against LocalServer.
 */
package com.jallatro.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.jallatro.pay.GameActivity;
import com.jallatro.pay.LocalServer;
import com.jallatro.pay.PayTestSupport;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

	@Test
	public void payNeedsTheSecurePayAppAndAMerchantKey() {
		// Without the secure-pay app, the result carries payNumber -1, not the 1 passed in.
		assertEquals("-1,2,AlipayPlugInitResult.plugInitFail", PayTestSupport.pay(null, 1, 100, "gold").last());

		PayTestSupport.installSecurePay();
		GameActivity game = PayTestSupport.start(null);
		PayTestSupport.Results results = new PayTestSupport.Results();
		game.payment.pay(2, 100, "gold", "", results);
		// With the app installed, the pay still fails, with "Exception" as its message.
		assertEquals("2,2,Exception", results.last());
	}

	@Test
	public void securePayerDeliversTheAppsAnswerAndTheCheckerReadsIt() throws Exception {
		GameActivity game = PayTestSupport.start(null);
		PayTestSupport.installSecurePay();
		final Message[] answer = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Copies the message, since the looper recycles the original once handleMessage
				// returns.
				answer[0] = Message.obtain(msg);
			}
		};
		String order = new Alipay(game, game.payment).getOrderInfo(100, "gold");
		new MobileSecurePayer().pay(order, handler, 1, game);
		// Up to 500 rounds of 10 ms, about 5 s, idling the main looper so the bind callback and
		// the answer are delivered.
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, answer[0].what);
		String result = (String) answer[0].obj;
		assertTrue(result, result.endsWith(";result={" + order + "&success=\"false\"}"));
		// Result status 4001 counts as neither paid nor cancelled, while 4000 counts as cancelled.
		ResultChecker unpaid = new ResultChecker(result);
		assertFalse(unpaid.isPayOk());
		assertFalse(unpaid.isCancel());

		ResultChecker cancelled = new ResultChecker("resultStatus={4000};memo={};result={}");
		assertFalse(cancelled.isPayOk());
		assertTrue(cancelled.isCancel());

		String forged = order + "&sign=\"bm90IHNpZ25lZA==\"&sign_type=\"RSA\"&success=\"true\"";
		// Status 9000 with a signature that fails to verify is still not paid.
		assertFalse(new ResultChecker("resultStatus={9000};memo={};result={" + forged + "}").isPayOk());
	}

	@Test
	public void rsaSignatureVerifiesOnlyTheSignedContent() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// getEncoded gives PKCS#8 for the private key and X.509 for the public one, the forms Rsa
		// decodes.
		String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String sign = Rsa.sign("partner=\"1\"&total_fee=\"1.0\"", privateKey);
		assertTrue(Rsa.doCheck("partner=\"1\"&total_fee=\"1.0\"", sign, publicKey));
		assertFalse(Rsa.doCheck("partner=\"1\"&total_fee=\"9.0\"", sign, publicKey));
	}

	@Test
	public void checkServerPayIsTrueOnlyForSuccessZero() throws Exception {
		GameActivity game = PayTestSupport.start(null);
		Alipay alipay = new Alipay(game, game.payment);
		// Set directly so the check request carries a known trade number.
		alipay.payOutTradeNo = "T1";
		try (LocalServer server = new LocalServer()) {
			server.body = "{\"success\":\"0\"}";
			assertTrue(alipay.checkServerPay());
			assertEquals("/alipay/check?outtradeno=T1", server.take());
			server.body = "{\"success\":\"1\"}";
			// Only a success of "0" passes; "1" and a body that is not JSON give false.
			assertFalse(alipay.checkServerPay());
			server.body = "not json";
			assertFalse(alipay.checkServerPay());
		}
	}
}
