package com.vg.commons.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String helpers shared across the HRM.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Formats an exception for the log: its class, message and stack trace.
	 */
	public static String formatException(Exception ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
