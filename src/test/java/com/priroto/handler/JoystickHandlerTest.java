/*
 * Drives `JoystickHandler` against a file written at `/dev/input/js3` and a local server socket
 * whose port goes into `Util.config`. It checks the messages sent and that deleting the file is
 * reported on stdout. It also checks what `Test.main` sends.
 */
package com.priroto.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class JoystickHandlerTest {

	private static ServerSocket listen() throws Exception {
		// Port 0 makes the OS choose a free port, which is stored under `server_port`.
		ServerSocket server = new ServerSocket(0);
		Util.config.put("server_port", String.valueOf(server.getLocalPort()));
		return server;
	}

	private static String receive(ServerSocket server) throws Exception {
		try (Socket socket = server.accept()) {
			// Reads exactly one object from each accepted connection.
			return new ObjectInputStream(socket.getInputStream()).readObject().toString();
		}
	}

	@Test
	public void handlerForwardsReleasesAndDropsGoneJoystick() throws Exception {
		// Four 8-byte js_event records, 4 × 8 = 32 bytes, little-endian: int time, short value,
		// type byte 1 for a button, then the button number. Button 2 is pressed at 1000 and
		// released at 5000; button 5 at 6000 and 6100.
		ByteBuffer records = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
		for (int[] e : new int[][] { { 1000, 1, 2 }, { 5000, 0, 2 }, { 6000, 1, 5 }, { 6100, 0, 5 } })
			records.putInt(e[0]).putShort((short) e[1]).put((byte) 1).put((byte) e[2]);
		Path js3 = Path.of("/dev/input/js3");
		Files.createDirectories(js3.getParent());
		Files.write(js3, records.array());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures stdout so the disconnect message can be searched for later.
		System.setOut(new PrintStream(out, true));
		String identity = "Joystick [identity=" + Util.getMacAddress().replace("\n", "") + "@stand-in-input-js3";
		try (ServerSocket server = listen()) {
			Thread handler = new Thread(JoystickHandler::new);
			handler.setDaemon(true);
			handler.start();
			// Each press/release pair yields one message with the press timestamp: a 4000 ms hold
			// gives 0, and a 100 ms hold gives -1.
			assertEquals(identity + ", isLongPressed=0, timestamp=1000, buttonNum=2]", receive(server));
			assertEquals(identity + ", isLongPressed=-1, timestamp=6000, buttonNum=5]", receive(server));
		}
		// Without the file, reading hits end of file and polling stops.
		Files.delete(js3);
		String gone = "Joystick /dev/input/js3 has been disconnected.";
		// Waits up to 120 × 100 ms, about 12 seconds.
		for (int i = 0; i < 120 && !out.toString().contains(gone); i++)
			Thread.sleep(100);
		assertTrue(out.toString().contains(gone));
	}

	@Test
	public void testProgramSendsOneMessage() throws Exception {
		try (ServerSocket server = listen()) {
			com.priroto.handler.Test.main(null);
			// The first connection is accepted unread; the object is read from the second.
			server.accept();
			assertEquals("Joystick [identity=null, isLongPressed=1, timestamp=0, buttonNum=0]", receive(server));
		}
	}
}
