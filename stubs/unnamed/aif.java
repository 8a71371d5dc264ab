// Stand-in for the obfuscated device-names library class (aif): capitalizes a name, and maps a
// device codename/model to its market name. The stand-in carries no table of market names, so
// the lookup always answers the given fallback.
package unnamed;

public final class aif {
	private aif() {}

	/** Upper-cases the first letter of every word. */
	public static String a(String s) {
		if(s == null || s.length() == 0) return s;
		char[] chars = s.toCharArray();
		boolean start = true;
		StringBuilder out = new StringBuilder(chars.length);
		for(char c : chars) {
			if(start && Character.isLetter(c)) {
				out.append(Character.toUpperCase(c));
				start = false;
			} else {
				if(Character.isWhitespace(c)) start = true;
				out.append(c);
			}
		}
		return out.toString();
	}

	/** Market name of the device with this codename and model, or fallback when it is not known. */
	public static String a(String codename, String model, String fallback) {
		return fallback;
	}
}
