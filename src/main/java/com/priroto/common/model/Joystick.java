/*
 * Serializable record of one joystick button report, filled only through setters and readable only
 * through `toString`, which the tests compare as exact text.
 */
package com.priroto.common.model;

import java.io.Serializable;

public class Joystick implements Serializable {

	private String identity;
	private int isLongPressed;
	private int timestamp;
	private int buttonNum;

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIsLongPressed(int isLongPressed) {
		this.isLongPressed = isLongPressed;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setButtonNum(int buttonNum) {
		this.buttonNum = buttonNum;
	}

	@Override
	public String toString() {
		// The tests assert this exact bracketed format, field order included, so any change to the
		// wording breaks their equality checks.
		return "Joystick [identity=" + identity + ", isLongPressed=" + isLongPressed + ", timestamp=" + timestamp
				+ ", buttonNum=" + buttonNum + "]";
	}
}
