package ams.moveandpaymodule.hce.utils;

import java.util.Locale;

/**
 * Reads a remote management command name. A name that is no known command throws
 * IllegalArgumentException, which ends the management session.
 */
public final class OperationTypeParser {

	private OperationTypeParser() {
	}

	public static OperationType parse(String command) {
		return OperationType.valueOf(command.trim().toUpperCase(Locale.US));
	}
}
