package com.jallatro.pay.alipay;

/**
 * 安全支付插件检测结果
 */
public interface AlipayPlugInitResult {

	/**
	 * @param result 1 安全支付服务未安装
	 */
	void setAlipayPlugInit(int result);
}
