/*
 * Sends Joystick objects over a socket by Java serialization; `getOutputStream` exposes the
 * socket's stream, and `send` writes and flushes one object to it.
 */
package com.priroto.common;

import com.priroto.common.model.Joystick;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketUtil {

	public static OutputStream getOutputStream(Socket socket) throws IOException {
		return socket.getOutputStream();
	}

	public static void send(Joystick js, OutputStream writer) throws IOException {
		// Each call wraps the stream in a new `ObjectOutputStream`, which writes its own stream
		// header, so the reader needs a fresh `ObjectInputStream` for each message.
		ObjectOutputStream out = new ObjectOutputStream(writer);
		out.writeObject(js);
		out.flush();
	}
}
