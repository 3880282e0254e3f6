package com.jallatro.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;
import com.jallatro.pay.mm.IAPHandler;
import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PubUtils;
import com.unicom.dcLoader.Utils;

import cn.egame.terminal.paysdk.EgamePay;
import mm.sms.purchasesdk.f.c;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

	/**
	 * Prefixes 46000, 46001 and 46003 make PubUtils.getOperator return 1, 2 and 3.
	 */
	private static final String MOBILE = "460001234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";

	@After
	public void reset() {
		PayTestSupport.openChannels();
		Utils.setPayFlag(2);
		EgamePay.setPaid(false);
		CTEStoreSDKActivity.setAnswer(CTEStoreSDKActivity.UNPAID);
	}

	@Test
	public void httpConnectGetsTheBodyOfAnHttpUrlOnly() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.body = "hello";
			assertEquals("hello", new HttpConnect("http://127.0.0.1:18080/ping").Connect());
			assertEquals("/ping", server.take());
			// 400 Chinese characters, 1200 UTF-8 bytes, check that a long multi-byte body comes
			// back whole.
			server.body = "金币".repeat(200);
			assertEquals(server.body, new HttpConnect("http://127.0.0.1:18080/ping").Connect());
			assertNull(new HttpConnect("ftp://127.0.0.1:18080/ping").Connect());
		}
	}

	@Test
	public void mmInitsWithTheConfigAndReportsEveryOrderPaid() {
		// Cleared first so the assertion proves that this pay's init set it.
		IAPHandler.isinitSuccess = false;
		PayTestSupport.Results results = PayTestSupport.pay(MOBILE, 1, 100, "gold");
		assertTrue(IAPHandler.isinitSuccess);
		assertEquals("300008200001", c.o_2());
		assertEquals("30000820000101", c.q_3());
		assertEquals("1,0,", results.last());
		// 200 fen of gold has no product code, so the pay fails with status 2.
		assertEquals("2,2,计费代码获取失败！", PayTestSupport.pay(MOBILE, 2, 200, "gold").last());
	}

	/** pays on a Unicom SIM, with the stand-in answering this flag; the results, and the notify URL's query */
	private static String[] unicomPay(LocalServer server, int flag, int rmb, String product) throws Exception {
		Utils.setPayFlag(flag);
		String result = PayTestSupport.pay(UNICOM, 5, rmb, product).last();
		return new String[] { result, server.take() };
	}

	@Test
	public void unicomWoMapsTheFlagAndNotifiesTheServer() throws Exception {
		try (LocalServer server = new LocalServer()) {
			String[] unpaid = unicomPay(server, 2, 100, "gold");
			// Flag 2 gives status 2 with the product name, 100 fen shown as 1.0 yuan, and an order
			// id starting "1001_".
			assertTrue(unpaid[0], unpaid[0].startsWith("5,2,not paid: 金币 1.0 1001_"));
			String orderid = unpaid[0].substring(unpaid[0].lastIndexOf(' ') + 1);
			assertTrue(orderid.length() <= 24);
			// The key is the MD5 of the amount, code and status ("100", "001", "-1"), then the
			// order id, two 1001 values and the app key. memo is the encoded message without its
			// "5,2," prefix.
			assertEquals("/unicomwo/notify?amount=100&code=001&status=-1&orderid=" + orderid
					+ "&userid=1001&appid=1001&imei=null&toicp=1001&memo=" + PubUtils.urlEncodeUTF(unpaid[0].substring(4))
					+ "&key=" + PubUtils.MD5("100001-1" + orderid + "10011001unicomwo-app-key"), unpaid[1]);

			// Flag 9 pays and reports the product's code; flags 3 and 5 notify status -2 and -3.
			assertEquals("5,0,002", unicomPay(server, 9, 600, "gem")[0]);
			assertTrue(unicomPay(server, 3, 100, "gold")[1].contains("&status=-2&"));
			String[] other = unicomPay(server, 5, 100, "gold");
			assertTrue(other[0].startsWith("5,2,"));
			assertTrue(other[1].contains("&status=-3&"));
			assertEquals("5,2,计费代码获取失败！", PayTestSupport.pay(UNICOM, 5, 100, "gem").last());
		}
	}

	@Test
	public void ct189ReportsTheEgameAnswerAndNotifiesTheServer() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// An unpaid answer reports status 2 with the SDK's -1 as message, and the notify
			// carries the SDK's failure text as its code.
			assertEquals("6,2,-1", PayTestSupport.pay(TELECOM, 6, 100, "gold").last());
			String query = server.take();
			// Order ids are "1001_" plus 14 digits, and the key is 32 hex digits, an MD5.
			assertTrue(query, query.matches("/ct189/notify\\?amount=100&code=unpaid:TOOL1&status=-1&orderid=1001_\\d{14}"
					+ "&userid=1001&appid=1001&imei=null&toicp=1001&memo=-1&key=[0-9a-f]{32}"));
			EgamePay.setPaid(true);
			assertEquals("6,0,TOOL2", PayTestSupport.pay(TELECOM, 6, 600, "gem").last());
			assertTrue(server.take().contains("&status=2&"));
			assertEquals("6,2,计费代码获取失败！", PayTestSupport.pay(TELECOM, 6, 600, "gold").last());
		}
	}

	/** pays on the eStore, lets its screen answer with this code and hands its result back to the game */
	private static String estorePay(int answer) {
		CTEStoreSDKActivity.setAnswer(answer);
		// With 189 closed, a Telecom SIM gets the eStore channel.
		Payment.setCloseCT(true);
		GameActivity game = PayTestSupport.start(TELECOM);
		PayTestSupport.Results results = new PayTestSupport.Results();
		game.payment.pay(7, 100, "gold", "", results);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		Bundle extras = started.intent.getExtras();
		assertEquals(CTEStoreSDKActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("E0001 金币 1.0 1001", extras.getString("appcode") + " " + extras.getString("chargeName") + " "
				+ extras.getString("price") + " " + extras.getString("channelId"));
		Activity estore = Robolectric.buildActivity(CTEStoreSDKActivity.class, started.intent).create().get();
		Intent data = shadowOf(estore).getResultIntent();
		// The result goes back through GameActivity.onActivityResult into Payment, carrying the
		// request id with it.
		shadowOf(game).receiveResult(started.intent, shadowOf(estore).getResultCode(), data);
		assertEquals(extras.getString("requestId"), data.getStringExtra("requestId"));
		// The message holds the request id, which is replaced by "id" so the expected text is
		// fixed.
		return results.last().replace(extras.getString("requestId"), "id");
	}

	@Test
	public void estoreReportsTheResultHandedBackThroughTheGame() {
		// Result codes 1, 0 and 3 map to status 2, 0 and 1.
		assertEquals("7,2,id", estorePay(CTEStoreSDKActivity.UNPAID));
		assertEquals("7,0,id", estorePay(0));
		assertEquals("7,1,id", estorePay(3));
	}
}
