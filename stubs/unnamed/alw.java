// Stand-in for the obfuscated Facebook library's permission kind (renamed alw).
package unnamed;

public enum alw { PUBLISH, READ }
