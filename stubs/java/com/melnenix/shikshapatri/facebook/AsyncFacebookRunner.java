package com.melnenix.shikshapatri.facebook;

/**
 * Stand-in for the Facebook SDK's request runner, which is not rebuilt here: it sends nothing.
 */
public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook facebook) {
	}
}
