/* Stand-in for the MM SMS purchase SDK (no registry serves it): a plain replacement, not the billing service. */
package mm.sms.purchasesdk.f;

public class e {

	private static String packageName;

	/** the app's package name */
	public static void k(String name) {
		packageName = name;
	}
}
