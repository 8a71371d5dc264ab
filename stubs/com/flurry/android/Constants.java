// Stand-in for the Flurry Analytics SDK class com.flurry.android.Constants (gender codes).
package com.flurry.android;

public interface Constants {
	byte UNKNOWN = -1;
	byte FEMALE = 0;
	byte MALE = 1;
}
