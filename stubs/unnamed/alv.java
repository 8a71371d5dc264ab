// Stand-in for the obfuscated Facebook library's result base class (renamed alv).
package unnamed;

public class alv {
	alv() {}
}
