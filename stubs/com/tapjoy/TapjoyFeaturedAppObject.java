// Stand-in for the Tapjoy SDK class com.tapjoy.TapjoyFeaturedAppObject (a featured app's data).
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
