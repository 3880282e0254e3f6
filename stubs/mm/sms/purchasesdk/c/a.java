/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.c;

/** the SDK's progress screens: this stand-in shows none */
public class a {

	public static void c() {
	}

	public static void d() {
	}
}
