/*
 * Watches joystick device nodes /dev/input/js0 to js3. For each node that appears, it opens a
 * LinuxJoystick wired to its own JoystickHandlerCallback, and it drops any device whose handle has
 * closed. The constructor never returns: monitor loops forever, pruning closed devices from the
 * map, registering new ones, then sleeping ten seconds. The map, keyed by absolute device path, is
 * the state shared between passes.
 */
package com.priroto.handler;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bbi.linuxjoy.LinuxJoystick;

public class JoystickHandler {

	private String joyStickBasePath = "/dev/input/js";
	private String key = null;

	/**
	 * Indices 0 to 3 are probed, so js4 and higher are never opened.
	 */
	private int joyStickNum = 4;
	private int joyStickButtonNum = 10;
	private int joyStickAxesNum = 0;
	private Map<String, LinuxJoystick> joyStickMap = null;

	private Iterator<String> iterator;

	private int sleepInterval = 10;

	public JoystickHandler() {
		if (joyStickMap == null)
			joyStickMap = new HashMap<>();

		// Blocks forever, so no code after construction runs on this thread.
		monitor();
	}

	private void initJoyStick() {

		// register every newly attached joystick device
		for (int i = 0; i < joyStickNum; i++) {
			File f = new File(joyStickBasePath + i);
			if (f.exists()) {
				// Keying by absolute path stops a still-open device from getting a second reader
				// and polling thread on every pass.
				if (!joyStickMap.containsKey(f.getAbsolutePath())) {
					LinuxJoystick ljs = new LinuxJoystick(f.getAbsolutePath(), joyStickButtonNum, joyStickAxesNum);
					JoystickHandlerCallback event = new JoystickHandlerCallback(f.getAbsolutePath());
					ljs.setCallback(event);
					ljs.startPollingThread(100);
					joyStickMap.put(f.getAbsolutePath(), ljs);
				}
			}
		}
	}

	private void monitor() {
		while (true) {
			iterator = joyStickMap.keySet().iterator();
			while (iterator.hasNext()) {
				key = iterator.next();
				LinuxJoystick joystick = joyStickMap.get(key);
				if (!joystick.isDeviceOpen()) {
					System.out.println(String.format("Joystick %s has been disconnected.", key));
					// Removing through the iterator rather than the map avoids a
					// ConcurrentModificationException mid-scan.
					iterator.remove();
					try {
						// Errors from stopping or closing are swallowed so one bad device cannot
						// end the monitor loop.
						joystick.stopPollingThread();
						joystick.close();
					} catch (Throwable e) {
					}
				}
			}
			// Runs after pruning, so a node that reappeared under a removed path is opened afresh
			// in the same pass.
			initJoyStick();

			try {
				// The interval is in seconds, so a newly plugged joystick may wait up to ten
				// seconds before it is read.
				TimeUnit.SECONDS.sleep(sleepInterval);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		new JoystickHandler();
	}
}
