// Stand-in for the LinuxJoystick library: only what this project calls.
package org.bbi.linuxjoy;

public interface LinuxJoystickEventCallback {

	void callback(LinuxJoystick joystick, LinuxJoystickEvent event);
}
