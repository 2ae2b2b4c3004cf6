package com.melnenix.shikshapatri.facebook;

/**
 * Stand-in for the Facebook sign-in SDK, which is not rebuilt here: it takes the app id that the
 * reading screen hands it and signs nobody in.
 */
public class Facebook {

	public Facebook(String appId) {
	}
}
