// Stand-in for the obfuscated Facebook library's Graph API error (renamed alm).
package unnamed;

public class alm {
	public final int a;
	public final String b;

	alm(int code, String message) {
		this.a = code;
		this.b = message;
	}

	@Override
	public String toString() {
		return "(#" + a + ") " + b;
	}
}
