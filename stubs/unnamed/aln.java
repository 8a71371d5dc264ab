// Stand-in for the obfuscated Facebook library's game request (app invite, renamed aln): d is the
// message, a the title, g the recipient filter, c the chosen recipients. (The recipients field is
// named c, not b: Java would read aln.b.APP_USERS as the field b.)
package unnamed;

public class aln {
	public String a;
	public String d;
	public b g;
	public aam<String> c;

	public aln() {}

	public enum b { APP_USERS, APP_NON_USERS }
}
