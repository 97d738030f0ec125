/*
 * Turns one joystick's button events into Joystick messages, each sent to a server over a fresh
 * socket. Every event first builds an identity from the machine's MAC address and the device's
 * udev ID_PATH. A button-down only records its timestamp. The following button-up sets the
 * long-press flag and sends. Press state sits in instance fields, so each device needs its own
 * callback instance.
 */
package com.priroto.handler;

import com.priroto.common.SocketUtil;
import com.priroto.common.model.Joystick;

import java.io.OutputStream;
import java.net.Socket;

import org.bbi.linuxjoy.LinuxJoystick;
import org.bbi.linuxjoy.LinuxJoystickEvent;
import org.bbi.linuxjoy.LinuxJoystickEventCallback;

public class JoystickHandlerCallback implements LinuxJoystickEventCallback {

	private int buttonDownTimestamp = 0;
	private int buttonUpTimestamp = 0;
	private int longPressDelay = 3000;
	private int isButtonLongPress = -1;

	private String serverHost = "joystick-server.example";
	private int serverPort = 3333;

	private String basePath = "/dev/input/js0";

	public JoystickHandlerCallback(String basePath) {
		// Config values replace the field defaults; a missing or non-numeric server_port makes
		// parseInt throw here.
		serverHost = Util.config.get("server_ip");
		serverPort = Integer.parseInt(Util.config.get("server_port"));
		if (basePath != null)
			this.basePath = basePath;
	}

	@Override
	public void callback(LinuxJoystick joystick, LinuxJoystickEvent event) {

		// Runs udevadm on every event and keeps the text after the first '=' of the ID_PATH line.
		String joyStickDevPath = Util.getOutputFromCommand("/bin/udevadm info --name=" + basePath + " | grep ID_PATH=")
				.toString().split("=")[1];
		String identity = Util.getMacAddress() + "@" + joyStickDevPath;
		identity = identity.replace("\n", "");

		Joystick js = new Joystick();
		js.setIdentity(identity);
		if (event.isButtonDown() != -1) {
			buttonDownTimestamp = event.getTimestamp();
		}
		if (event.isButtonUp() != -1) {
			buttonUpTimestamp = event.getTimestamp();

			// Example: down at 1000, up at 4500 gives 3500 > 3000, so the flag is 0 (long press);
			// up at 3000 gives 2000, so the flag is -1.
			isButtonLongPress = (buttonUpTimestamp - buttonDownTimestamp) > longPressDelay ? 0 : -1;
			js.setIsLongPressed(isButtonLongPress);

			// The message carries the press time, not the release time.
			js.setTimestamp(buttonDownTimestamp);
			js.setButtonNum(event.isButtonUp());

			System.out.println("Capturing button: " + event.isButtonUp());

			send(js);

		}

	}

	public void send(Joystick js) {
		try {
			Socket socket = createConnection();

			OutputStream writer = SocketUtil.getOutputStream(socket);
			SocketUtil.send(js, writer);

			writer.close();
			socket.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private Socket createConnection() {
		Socket s = null;
		try {
			s = new Socket(serverHost, serverPort);
			s.setKeepAlive(true);
			// Close may block up to 300 seconds while unsent data drains.
			s.setSoLinger(true, 300);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Returns null when connecting fails.
		return s;
	}
}
