// Stand-in for the obfuscated Facebook library's callback (gdx-facebook style, renamed alk):
// a(result) on success, a() when the user cancelled, a(error) for a Graph API error, a(throwable)
// when the request failed.
package unnamed;

public interface alk {
	void a(alv result);
	void a();
	void a(alm error);
	void a(Throwable t);
}
