// Stand-in for the obfuscated Facebook-bridge interface lg of another build (P_CFacebookAndroid implements it; no members are called).
package unnamed;

public interface lg {
}
