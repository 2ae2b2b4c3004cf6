/*
 * Pairs a sponsor id with its name; both are set only by the constructor. The sponsor list shows
 * the name.
 */
package com.melnenix.shikshapatri.handler;

public class Sponser {

	private int sponserID;
	private String sponserName;

	public Sponser(int sponserID, String sponserName) {
		this.sponserID = sponserID;
		this.sponserName = sponserName;
	}

	public int getSponserID() {
		return sponserID;
	}

	public String getSponserName() {
		return sponserName;
	}
}
