/*
 * Loads `config.properties` from the working directory once, when the class is first loaded, into
 * a shared map. It also runs shell commands and returns their captured standard output, used here
 * to read a network MAC address.
 */
package com.priroto.handler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Util {

	/**
	 * Public and mutable, so callers such as the tests can overwrite entries like `server_port`
	 * after loading.
	 */
	public static Map<String, String> config = new HashMap<>();

	static {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream("config.properties")) {
			properties.load(in);
		} catch (Throwable e) {
			// A missing or unreadable file only prints a stack trace, which leaves `config` empty
			// instead of failing class initialization.
			e.printStackTrace();
		}
		for (String name : properties.stringPropertyNames())
			config.put(name, properties.getProperty(name));
	}

	/**
	 * Collects standard output line by line, each ending in `\n`. Standard error and the exit code
	 * are never read, and on any failure it returns whatever was read so far.
	 */
	public static StringBuilder getOutputFromCommand(String command) {
		StringBuilder output = new StringBuilder();
		try {
			Process process = new ProcessBuilder("/bin/sh", "-c", command).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				output.append(line).append("\n");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return output;
	}

	public static String getMacAddress() {
		// Takes the first interface address that is not all zeros; the result keeps its trailing
		// newline.
		return getOutputFromCommand("cat /sys/class/net/*/address | grep -v 00:00:00:00:00:00 | head -n 1").toString();
	}
}
