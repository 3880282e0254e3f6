/*
 * Holds the static steps of an SMS purchase SDK. initSdk() records the package name and metadata,
 * reads ProgramId, channel and Channelcode values from an XML head string, and returns a status
 * code. checkAppInfo() checks the stored app id and key. notifyInitFinish() and
 * notifyOrderResult() deliver init and order outcomes to a listener, either directly or through
 * payHandler messages. Results are integer codes such as 1000, 1101, 1105 and 1200.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import mm.sms.purchasesdk.e.j;
import mm.sms.purchasesdk.f.b;
import mm.sms.purchasesdk.f.c;
import mm.sms.purchasesdk.f.d;
import mm.sms.purchasesdk.f.e;
import mm.sms.purchasesdk.f.f;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.fingerprint.a;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PurchaseInternal {

	private final static String TAG = PurchaseInternal.class.getSimpleName();

	/**
	 * Set only on the path where the XML head yields an empty value; once it is true, initSdk()
	 * returns 0 without repeating its steps.
	 */
	private static boolean initialized = false; // 是否已经调用过SDK

	/**
	 * SDK相关初始化
	 * 
	 * @param ctx
	 *            上下文环境
	 * @return 检查结果
	 */
	public static int initSdk(Context ctx) {

		if (initialized) {
			return 0;
		}

		// set app package name.
		String apppackagename = ctx.getPackageName();
		e.k(apppackagename);

		// set MeteData.
		c.b(b.a_4(ctx));
		c.c(Boolean.valueOf(f.b(ctx)));

		a.init();

		// read xml file.
		String xmlMmiapHead = mm.sms.purchasesdk.d.a.c();

		// With no XML head, the method skips parsing and falls through to return 1105.
		if (null == xmlMmiapHead) {
			// no mmiap.xml
			c.b(Boolean.valueOf(true));
		} else {
			// have mmiap.xml
			String mmiapxma = mm.sms.purchasesdk.b.a.a(xmlMmiapHead);

			// A non-empty value selects parsing; a null or blank one returns 0 and marks the SDK
			// initialized.
			if (null != mmiapxma && mmiapxma.trim().length() > 0) {
				c.b(Boolean.valueOf(false));
				try {
					XmlPullParser pullParser = XmlPullParserFactory
							.newInstance().newPullParser();
					byte buf[] = xmlMmiapHead.getBytes();
					ByteArrayInputStream in = new ByteArrayInputStream(buf);
					pullParser.setInput(in, "utf-8");
					int event = pullParser.getEventType();
					// num adds 1 for each ProgramId and 2 for each channel, and Channelcode adds
					// nothing. ProgramId once plus channel once gives 3, and so do three ProgramId
					// tags; channel alone gives 2, which returns 1200.
					int num = 0;
					while (event != XmlPullParser.END_DOCUMENT) {
						switch (event) {
						case XmlPullParser.START_TAG:
							String nodeNameStart = pullParser.getName();
							if ("ProgramId".equals(nodeNameStart)) {
								String aProgramId = pullParser.nextText();
								d.c(TAG, "aProgramId = " + aProgramId);
								// ProgramId and Channelcode text goes through
								// IdentifyApp.decryptPapaya before it is stored; channel is stored
								// as read.
								c.f(IdentifyApp.decryptPapaya(aProgramId));
								d.c(TAG, "aProgramId = "
										+ IdentifyApp.decryptPapaya(aProgramId));
								num = num + 1;
							} else if ("channel".equals(nodeNameStart)) {
								String achannel = pullParser.nextText();
								d.c(TAG, "achannel = " + achannel);
								c.e(achannel);
								num = num + 2;
							} else if ("Channelcode".equals(nodeNameStart)) {
								String aChannelcode = pullParser.nextText();
								d.c(TAG, "aChannelcode = " + aChannelcode);
								c.g(IdentifyApp.decryptPapaya(aChannelcode));
								d.c(TAG, "aProgramId = "
										+ IdentifyApp
												.decryptPapaya(aChannelcode));
							}
							break;

						case XmlPullParser.END_TAG:
							break;
						}
						event = pullParser.next();
					}
					// A count other than 3, or any parse or read error, returns 1200 without
					// setting initialized, so a later call repeats the whole init.
					if (num != 3) {
						return 1200;
					}
				} catch (XmlPullParserException e) {
					d.a(TAG, "failed to read mmiap.xml excepiton. ", e);
					return 1200;
				} catch (IOException e) {
					d.a(TAG, "failed to read mmiap.xml. io excetion ", e);
					return 1200;
				}

			} else {
				c.b(Boolean.valueOf(true));
				initialized = true;
				return 0;
			}

		}

		c.d().booleanValue();

		// A successful parse also returns 1105, the same code as the no-head path.
		int initState = 1105;
		return initState;
	}

	/**
	 * 监听应用框架初始化完成
	 * 
	 * @param payHandler
	 *            支付Handler
	 * @param otherHandler
	 *            其他Handler
	 * @param lis
	 *            初始化监听
	 * @param initcode
	 *            初始化结果
	 */
	public static void notifyInitFinish(Handler payHandler,
			Handler otherHandler, final b_2 lis, final int initcode) {
		mm.sms.purchasesdk.c.a.c();
		mm.sms.purchasesdk.c.a.d();
		// When c.F is 0, the listener gets its result directly, with 1000 in place of initcode
		// when both checks pass. When c.F is 2, a what=2 message carrying the listener goes to
		// payHandler, with the same content whatever initcode is. Any other value reports nothing.
		switch (c.F) {
		case 0:
			if (!c.d().booleanValue() && c.c_4()){
				lis.onInitFinish(1000);
			}else {
				lis.onInitFinish(initcode);
			}
			break;
		case 2:
			if (initcode == 1000) {
				Message initMsg = payHandler.obtainMessage();
				initMsg.what = 2;
				initMsg.obj = lis;
				initMsg.arg1 = 0;
				initMsg.sendToTarget();
			} else {
				Message initMsg = payHandler.obtainMessage();
				initMsg.what = 2;
				initMsg.obj = lis;
				initMsg.arg1 = 0;
				initMsg.sendToTarget();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检测当前应用信息
	 * 
	 * @param ctx
	 *            上下文环境
	 * @return 检查结果
	 */
	public static int checkAppInfo(Context ctx) {
		// Starts at 1101 and returns 1000 only when both app id and key are non-blank, after
		// storing them and the permission result. A blank id is reported before a blank key.
		int resultCode = 1101;
		String appid = c.o_2();
		String appKey = c.p_3();
		if (null != appid && appid.trim().length() != 0 && null != appKey
				&& appKey.trim().length() != 0) {
			c.b(appid, appKey);
			boolean havepermission = f.b(ctx);
			c.c(Boolean.valueOf(havepermission));
			resultCode = 1000;
		} else if (null == appid || appid.trim().length() == 0) {
			d.d("PurchaseInternal","appid is null");
		} else if (null == appKey || appKey.trim().length() == 0) {
			d.d("PurchaseInternal","appkey is null");
		}
		return resultCode;
	}

	public static void notifyOrderResult(Handler payHandler, Handler otherHandler, final b_2 listener,
			int resultCode) {
		c.f(resultCode);
		// 1001 and 1214 report with a map holding Paycode and TradeID. 1202 is handed on with both
		// handlers instead of being reported. Any other code reports with an empty map or with
		// null, depending on e_2.a_4().
		if (1001 == resultCode || 1214 == resultCode) {
			HashMap payinfo = new HashMap();
			payinfo.put("Paycode", c.q_3());
			payinfo.put("TradeID", c.x());
			listener.a(resultCode, payinfo);

		} else if (1202 == resultCode) {
	    	j.a().a(payHandler, otherHandler, listener, e_2.a());
		} else {
			HashMap payinfo = null;
			if (e_2.a_4()){
				payinfo = new HashMap();
			}
			d.d("PurchaseInternal"," order fail ="+resultCode);
			listener.a(resultCode, payinfo);
		}

		// These two calls run after every result path, including the 1202 hand-off.
		mm.sms.purchasesdk.c.a.c();
		mm.sms.purchasesdk.c.a.d();
	}

}
