package com.jallatro.pay;

/**
 * 游戏实现的支付结果回调
 */
public interface PayCallback {

	/**
	 * @param payNumber 计费点编号
	 * @param status    0 成功, 1 取消, 2 失败
	 * @param message   结果信息
	 */
	void payResult(int payNumber, int status, String message);
}
