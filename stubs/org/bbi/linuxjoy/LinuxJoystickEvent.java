// Stand-in for the LinuxJoystick library: one js_event of /dev/input/jsN.
package org.bbi.linuxjoy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LinuxJoystickEvent {

	private int time;
	private int value;
	private int type;
	private int number;

	LinuxJoystickEvent(byte[] record) {
		ByteBuffer buffer = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
		time = buffer.getInt();
		value = buffer.getShort();
		type = buffer.get() & 0xff;
		number = buffer.get() & 0xff;
	}

	public int getTimestamp() {
		return time;
	}

	public int isButtonDown() {
		return type == 1 && value == 1 ? number : -1;
	}

	public int isButtonUp() {
		return type == 1 && value == 0 ? number : -1;
	}
}
