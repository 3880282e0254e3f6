/* Stand-in for China Telecom's 189 (EgamePay) SDK (no registry serves it): a plain replacement, not the billing service. */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {

	void payCancel(String message);

	void payFailed(String message, int status);

	void paySuccess(String message);
}
