/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.b;

public class a {

	/** decodes nothing: the project ships no mmiap.xml */
	public static String a(String head) {
		return null;
	}
}
