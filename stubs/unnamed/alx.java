// Stand-in for the obfuscated Facebook library's sign-in result (renamed alx): a is the access
// token, whose a is the token text.
package unnamed;

public class alx extends alv {
	public final AccessToken a;

	alx(AccessToken token) {
		this.a = token;
	}

	public static class AccessToken {
		public final String a;

		AccessToken(String token) {
			this.a = token;
		}
	}
}
