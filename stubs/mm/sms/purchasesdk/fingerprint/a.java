/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.fingerprint;

/** the app's fingerprint: this stand-in has none to compute */
public class a {

	public static void init() {
	}
}
