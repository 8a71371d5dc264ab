// Stand-in for the obfuscated Facebook library's graph request result (renamed als): a() is the
// reply's JSON.
package unnamed;

public class als extends alv {
	private final aaz json;

	als(aaz json) {
		this.json = json;
	}

	public aaz a() {
		return json;
	}
}
