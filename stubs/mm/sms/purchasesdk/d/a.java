/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.d;

public class a {

	/** the app's mmiap.xml text: this stand-in has none */
	public static String c() {
		return null;
	}
}
