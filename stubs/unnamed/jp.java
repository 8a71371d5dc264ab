// Stand-in for the obfuscated image type jp of another build (the Facebook picture P_CFacebookAndroid hands out; no members are called).
package unnamed;

public class jp {
}
