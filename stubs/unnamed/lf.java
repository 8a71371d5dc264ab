// Stand-in for the obfuscated Facebook user record lf of another build: a, c ids, b name, d player id,
// e friend id, h likes the game, i picture; a() clears it.
package unnamed;

public class lf {
	public String a;
	public String b;
	public String c;
	public String d;
	public String e;
	public boolean h;
	public jp i;

	public lf() {
	}

	public void a() {
		a = null;
		b = null;
		c = null;
		d = null;
		e = null;
		h = false;
		i = null;
	}
}
