/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.fingerprint;

public class IdentifyApp {

	/** decodes nothing: the project ships no mmiap.xml */
	public static String decryptPapaya(String value) {
		return null;
	}
}
