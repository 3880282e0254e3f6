/*
 * Serializable holder for the payment settings of every channel. App ids, keys, company data and
 * notify or check URLs come back unchanged from the plain getters, while product codes and names
 * sit in per-channel tables that the two-argument getters query through product. No code here
 * assigns a field, so each one holds what deserialization stored in it, or null and false when the
 * stream lacks it.
 */
package com.jallatro.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 计费配置, 由 assets/xo.const.bin2 读出 (见 Payment.initConfig)
 * 各通道的计费代码/名称以 "价格(分):商品名" 为键
 */
public class Const implements Serializable {

	/**
	 * Must match the value the config stream was written with, or reading it fails with
	 * InvalidClassException; keep it when only adding fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names are part of the serialized form: renaming one leaves it at its default after
	 * reading an existing config.
	 */
	private boolean debug;
	private String gameName;

	private String MMAPPID;
	private String MMAPPKEY;
	private HashMap<String, String> MMProductCode;

	private String unicomWoGameAppid;
	private String unicomWoGameCpCode;
	private String unicomWoGameCpId;
	private String unicomWoCompayName;
	private String unicomWoCompayPhone;
	private String unicomWoGameName;
	private String unicomWoPayClientNotifyUrl;
	private String unicomWoPayAppKey;
	private HashMap<String, String> unicomWoProductCode;
	private HashMap<String, String> unicomWoProductName;

	private String CT189PayClientNotifyUrl;
	private String CT189PayAppKey;
	private HashMap<String, String> CT189ProductCode;

	private HashMap<String, String> CTEstroreProductCode;
	private HashMap<String, String> CTEstroreProductName;

	private String alipayServerPayCheckUrl;
	private String alipayServerCallBackUrl;
	private HashMap<String, String> alipayProductName;

	/**
	 * Builds the key from the price in fen and the name, so 100 and "gold" look up "100:gold". A
	 * table absent from the config, or a pair it lacks, gives null, which callers must handle.
	 */
	private static String product(HashMap<String, String> products, int rmb, String name) {
		return products == null ? null : products.get(rmb + ":" + name);
	}

	public boolean isDebug() {
		return debug;
	}

	public String getGameName() {
		return gameName;
	}

	public String getMMAPPID() {
		return MMAPPID;
	}

	public String getMMAPPKEY() {
		return MMAPPKEY;
	}

	public String getMMProductCode(int rmb, String name) {
		return product(MMProductCode, rmb, name);
	}

	public String getUnicomWoGameAppid() {
		return unicomWoGameAppid;
	}

	public String getUnicomWoGameCpCode() {
		return unicomWoGameCpCode;
	}

	public String getUnicomWoGameCpId() {
		return unicomWoGameCpId;
	}

	public String getUnicomWoCompayName() {
		return unicomWoCompayName;
	}

	public String getUnicomWoCompayPhone() {
		return unicomWoCompayPhone;
	}

	public String getUnicomWoGameName() {
		return unicomWoGameName;
	}

	public String getUnicomWoPayClientNotifyUrl() {
		return unicomWoPayClientNotifyUrl;
	}

	public String getUnicomWoPayAppKey() {
		return unicomWoPayAppKey;
	}

	public String getUnicomWoProductCode(int rmb, String name) {
		return product(unicomWoProductCode, rmb, name);
	}

	public String getUnicomWoProductName(int rmb, String name) {
		return product(unicomWoProductName, rmb, name);
	}

	public String getCT189PayClientNotifyUrl() {
		return CT189PayClientNotifyUrl;
	}

	public String getCT189PayAppKey() {
		return CT189PayAppKey;
	}

	public String getCT189ProductCode(int rmb, String name) {
		return product(CT189ProductCode, rmb, name);
	}

	public String getCTEstroreProductCode(int rmb, String name) {
		return product(CTEstroreProductCode, rmb, name);
	}

	public String getCTEstroreProductName(int rmb, String name) {
		return product(CTEstroreProductName, rmb, name);
	}

	public String getAlipayServerPayCheckUrl() {
		return alipayServerPayCheckUrl;
	}

	public String getAlipayServerCallBackUrl() {
		return alipayServerCallBackUrl;
	}

	public String getAlipayProductName(int rmb, String name) {
		return product(alipayProductName, rmb, name);
	}
}
