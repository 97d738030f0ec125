/*
 * Sends one Joystick message, with only the long-press flag set, to the configured server as a
 * manual check of the send path. It repeats JoystickHandlerCallback's connect, send and close
 * steps, but reads host and port from config on each connection.
 */
package com.priroto.handler;

import com.priroto.common.SocketUtil;
import com.priroto.common.model.Joystick;

import java.io.OutputStream;
import java.net.Socket;

public class Test {

	private Socket socket;
	private OutputStream writer;

	public Test() {
		createConnection();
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
			// Reading config per call means a changed server_ip or server_port applies to the next
			// connection.
			s = new Socket(Util.config.get("server_ip"), Integer.parseInt(Util.config.get("server_port")));
			s.setKeepAlive(true);
			s.setSoLinger(true, 300);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return s;
	}

	public static void main(String[] args) {
		Test t = new Test();
		// Identity, timestamp and button number stay unset in this message.
		Joystick j = new Joystick();
		j.setIsLongPressed(1);
		t.send(j);
	}
}
