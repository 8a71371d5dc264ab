// Stand-in for the obfuscated Facebook library's game request result (renamed alr): a is the list
// of the ids the request was sent to.
package unnamed;

public class alr extends alv {
	public final aam<String> a;

	alr(aam<String> recipients) {
		this.a = recipients;
	}
}
