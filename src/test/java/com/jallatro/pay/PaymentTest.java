/*
 * Robolectric tests of Payment: the channel it picks for each SIM operator, the fallback order
 * when channels are closed, the refusal of a second purchase, and the failure reported when no
 * channel is left.
 */
package com.jallatro.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallatro.pay.alipay.Alipay;
import com.jallatro.pay.ct189.CT189Pay;
import com.jallatro.pay.ctestore.CTEstorePay;
import com.jallatro.pay.mm.MmPay;
import com.jallatro.pay.unicomwopay.UnicomWoPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * The close switches are static and would otherwise leak into later tests.
	 */
	@After
	public void openChannels() {
		PayTestSupport.openChannels();
	}

	private static Class<?> channel(String imsi) {
		APay pay = PayTestSupport.start(imsi).payment.payInstance;
		return pay == null ? null : pay.getClass();
	}

	@Test
	public void getInstanceLoadsTheConfigAndChoosesTheChannelBySim() {
		// 46000 and 46007 give MM, 46001 gives Unicom Wo, 46011 gives 189, and no SIM or a
		// non-Chinese IMSI gives Alipay.
		Payment payment = PayTestSupport.start("460001234567890").payment;
		assertEquals("Jallatro Demo", payment.config.getGameName());
		assertEquals("1001", payment.getAppid());
		assertEquals(MmPay.class, payment.payInstance.getClass());
		assertEquals(MmPay.class, channel("460071234567890"));
		assertEquals(UnicomWoPay.class, channel("460011234567890"));
		assertEquals(CT189Pay.class, channel("460111234567890"));
		assertEquals(Alipay.class, channel(null));
		assertEquals(Alipay.class, channel("310260000000000"));
	}

	@Test
	public void closedChannelsAreSkipped() {
		// A Telecom SIM falls back from 189 to eStore to Alipay. A Mobile SIM with MM closed also
		// gets Alipay, and with Alipay closed too, nothing is left.
		Payment.setCloseCT(true);
		assertEquals(CTEstorePay.class, channel("460031234567890"));
		Payment.setCloseCTEstore(true);
		assertEquals(Alipay.class, channel("460031234567890"));
		Payment.setCloseMM(true);
		assertEquals(Alipay.class, channel("460001234567890"));
		Payment.setCloseAlipay(true);
		assertNull(channel("460001234567890"));
	}

	@Test
	public void payFillsTheOrderSuffixAndRefusesRepeatedPurchases() {
		GameActivity game = PayTestSupport.start("460001234567890");
		PayTestSupport.Results results = new PayTestSupport.Results();
		game.payment.pay(1, 100, "gold", "", results);
		assertEquals("1,0,", results.last());
		assertEquals("1001", game.payment.payInstance.xo);

		// start zeroes showTime, so only the first pay passes. The later ones fail with status 2
		// and a toast whatever product or fourth argument they carry, and each still reports once.
		game.payment.pay(2, 100, "gold", "", results);
		assertEquals("2,2,支付过于频繁", results.last());
		assertEquals("亲，您的操作太频繁啦~~", ShadowToast.getTextOfLatestToast());
		game.payment.pay(3, 600, "gem", "order7", results);
		assertEquals("3,2,支付过于频繁", results.last());
		assertEquals(3, results.list.size());
	}

	@Test
	public void payWithoutChannelFails() {
		Payment.setCloseAlipay(true);
		PayTestSupport.Results results = new PayTestSupport.Results();
		Payment payment = PayTestSupport.start(null).payment;
		// Must not throw when there is no channel.
		payment.onActivityResult(0, 0, null);
		payment.pay(4, 100, "gold", "", results);
		assertEquals("4,2,计费对象获取失败！", results.last());
	}
}
