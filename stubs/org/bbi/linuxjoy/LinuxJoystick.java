// Stand-in for the LinuxJoystick library: reads js_event records until the device file is gone.
package org.bbi.linuxjoy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LinuxJoystick {

	private String devicePath;
	private LinuxJoystickEventCallback callback;
	private FileInputStream in;
	private volatile boolean open = true;

	public LinuxJoystick(String devicePath, int buttons, int axes) {
		this.devicePath = devicePath;
	}

	public void setCallback(LinuxJoystickEventCallback callback) {
		this.callback = callback;
	}

	public void startPollingThread(int interval) {
		Thread thread = new Thread(() -> {
			byte[] record = new byte[8];
			try (FileInputStream in = new FileInputStream(devicePath)) {
				this.in = in;
				for (int n = 0; open;) {
					int read = in.read(record, n, 8 - n);
					if (read < 0 && !new File(devicePath).exists())
						break;
					if (read < 0)
						Thread.sleep(interval);
					else if ((n += read) == 8) {
						n = 0;
						callback.callback(this, new LinuxJoystickEvent(record));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			open = false;
		});
		thread.setDaemon(true);
		thread.start();
	}

	public boolean isDeviceOpen() {
		return open;
	}

	public void stopPollingThread() {
		open = false;
	}

	public void close() throws IOException {
		in.close();
	}
}
