/*
 * Payment is a lazily created singleton that routes in-game purchases to one payment channel. On
 * first use it decrypts a serialized Const config from an asset and reads the appid. It then posts
 * a task that chooses a channel from the SIM operator code and the static close flags. pay
 * throttles repeated taps and forwards each order to that channel, which reports back through
 * PayCallback. Results use code 0 for success, 1 for cancel and 2 for failure.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jallatro.pay.alipay.Alipay;
import com.jallatro.pay.ct189.CT189Pay;
import com.jallatro.pay.ctestore.CTEstorePay;
import com.jallatro.pay.mm.MmPay;
import com.jallatro.pay.unicomwopay.UnicomWoPay;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ObjectInputStream;

public class Payment {

    private static final String TAG = "XOPayment";

    /**
     * Static and written only when a pay call passes the throttle, so every caller's taps share
     * one timing window.
     */
    private static long showTime = 0;
    private String productName;

    // 是否关闭各个计费通道
    private static boolean closeMM = false;
    private static boolean closeCT = false;
    private static boolean closeUnicomWo = false;
    private static boolean closeAlipay = false;
    private static boolean closeCTEstore = false;

    /**
     * debugg模式
     */
    private static boolean debug = true;
    /**
     * Repeating XOR key that initConfig applies to the config asset.
     */
    private static final byte[] KEYVALUE = "=+@j.&6^)(0-=+6^)@".getBytes();
    static Payment instance;
    Activity activity;

    APay payInstance;

    int operator = 0;
    boolean simCardReady = true;

    public Const config;

    private String appid;

    private Payment() {

    }

    /**
     * Only the first call's activity is kept; later arguments are ignored. Exceptions from config
     * loading are logged and swallowed, so config or appid can stay null.
     */
    public static Payment getInstance(Activity context) {

        if (instance == null) {
            PayLog.Log(TAG, "null instance...");
            instance = new Payment();
            instance.activity = context;
            try {
                instance.initConfig();
                instance.init();
                debug = instance.config.isDebug();
            } catch (Exception e) {
                PayLog.Log(TAG, "config init error");
                e.printStackTrace();
            }
        }
        return instance;
    }

    private void init() {

        // The Handler posts to the caller's looper, so the channel is chosen after getInstance
        // returns and payInstance stays null until then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                operator = PubUtils.getOperator(activity);
                simCardReady = PubUtils.simCardReady(activity);

                PayLog.Log(TAG, "init instance" + " imsi :" + operator + "," + "simcardReady" + simCardReady);

                // The first branch that matches wins. Operator 3 reaches CTEstore only when CT is
                // closed. Any other operator, or a closed channel, falls through to Alipay, and if
                // that is closed too, no channel is set.
                if (operator == 1 && !closeMM) {
                    initMM();
                } else if (operator == 2 && !closeUnicomWo) {
                    initUnicomWo();
                } else if (operator == 3 && !closeCT) {
                    initCt189();
                } else if (operator == 3 && !closeCTEstore) {
                    initCTEstore();
                } else if (!closeAlipay) {
                    initAlipay();
                }
            }
        });

    }

    private void initAlipay() {
        payInstance = new Alipay(activity, instance);
    }

    private void initCTEstore() {
        payInstance = new CTEstorePay(activity, instance);
    }

    private void initConfig() throws Exception {

        int pos = 0;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bis = new ByteArrayOutputStream();

        int c = KEYVALUE.length;
        DataInputStream ds = new DataInputStream(instance.activity.getAssets().open("xo.const.bin2"));
        int len = 0;
        // pos is kept across reads so the key continues over 1024-byte chunk boundaries. With key
        // length c, file byte c+2 is XORed with key byte 2.
        while ((len = ds.read(buf)) != -1) {
            for (int i = 0; i < len; i++) {
                buf[i] ^= KEYVALUE[pos];
                pos++;
                if (pos == c)
                    pos = 0;
                bis.write(buf[i]);
            }
        }
        ds.close();
        ByteArrayInputStream bais = new ByteArrayInputStream(bis.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bais);
        config = (Const) ois.readObject();
        bis.close();
        ois.close();

        // read appid
        ds = new DataInputStream(instance.activity.getAssets().open("xo.appid"));
        buf = new byte[1024];
        // A single read of at most 1024 bytes. An empty file returns -1, and new String then
        // throws, which getInstance swallows.
        len = ds.read(buf);
        appid = new String(buf, 0, len);
        ds.close();

        // During the first getInstance this still sees the static default, because debug is copied
        // from config only after initConfig returns.
        if (debug)
            PayLog.Log(TAG, "config init getGameName:" + config.getGameName());
        PayLog.Log(TAG, "config init getAppid:" + appid);

    }

    private void initCt189() {
        payInstance = new CT189Pay(activity, instance);
    }

    private void initMM() {
        payInstance = new MmPay(activity, instance);

    }

    private void initUnicomWo() {
        payInstance = new UnicomWoPay(activity, instance);
    }

    public static boolean isCloseCTEstore() {
        return closeCTEstore;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setCloseAlipay(boolean closeAlipay) {
        Payment.closeAlipay = closeAlipay;
    }

    public static void setCloseCT(boolean closeCT) {
        Payment.closeCT = closeCT;
    }

    public static void setCloseCTEstore(boolean closeCTEstore) {
        Payment.closeCTEstore = closeCTEstore;
    }

    public static void setCloseMM(boolean closeMM) {
        Payment.closeMM = closeMM;
    }

    public static void setCloseUnicomWo(boolean closeUnicomWo) {
        Payment.closeUnicomWo = closeUnicomWo;
    }

    public static void setDebug(boolean debug) {
        Payment.debug = debug;
    }

    public String getAppid() {
        return appid;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payInstance != null)
            payInstance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same product within 25 seconds, or a different product within 5 seconds, is rejected with
     * code 2. Example: buying A at 0 s, then A at 10 s, is rejected, while B at 10 s is accepted.
     */
    public void pay(int payNumber, int rmb, String productName, String orderSuffix, PayCallback payCallback) {

        if (payInstance != null) {
            // 不传appid的时候取默认appid
            if (orderSuffix.equals(""))
                orderSuffix = appid;
            try {
                // 同一个计费点相隔25秒不能连续点击
                if (productName.equals(this.productName)) {
                    if ((System.currentTimeMillis() - showTime) < 25 * 1000) {
                        Toast.makeText(instance.activity, "亲，您的操作太频繁啦~~", Toast.LENGTH_SHORT).show();
                        payCallback.payResult(payNumber, 2, "支付过于频繁");
                        return;
                    }
                }
                // 不同计费点相隔5秒不能连续点中
                else {

                    if ((System.currentTimeMillis() - showTime) < 5 * 1000) {
                        Toast.makeText(instance.activity, "亲，您的操作太频繁啦~~", Toast.LENGTH_SHORT).show();
                        payCallback.payResult(payNumber, 2, "支付过于频繁");
                        return;
                    }
                }
                Log.v("androidsdk", "log." + this.productName + "," + productName + ","
                        + ((System.currentTimeMillis() - showTime) < (5 * 1000)));
                // These are updated only after both checks pass, so rejected taps don't extend the
                // window.
                this.productName = productName;
                showTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // productName and orderSuffix land in APay as codeType and xo.
            payInstance.pay(payNumber, rmb, productName, orderSuffix, appid, payCallback);
        } else {
            payCallback.payResult(payNumber, 2, "计费对象获取失败！");
        }
    }

}
