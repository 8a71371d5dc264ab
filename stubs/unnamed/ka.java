// Stand-in for the obfuscated game-state holder ka of another build: only its flag word bk_ is used.
package unnamed;

public class ka {
	public static int bk_;
}
