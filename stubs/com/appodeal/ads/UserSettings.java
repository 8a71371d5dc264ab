// Stand-in for the Appodeal SDK class com.appodeal.ads.UserSettings (targeting data it keeps).
package com.appodeal.ads;

public final class UserSettings {
	public enum Gender { MALE, FEMALE }

	private int age;
	private Gender gender;

	UserSettings() {}

	public UserSettings setAge(int age) {
		this.age = age;
		return this;
	}

	public UserSettings setGender(Gender gender) {
		this.gender = gender;
		return this;
	}
}
