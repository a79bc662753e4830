/*
 * Unchecked exception; upgrade catches it around each script step and records its cause's stack
 * trace as that step's error.
 */
package org.alnovel.db;

public class DatabaseUpgradeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DatabaseUpgradeException() {
		super();
	}

	public DatabaseUpgradeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DatabaseUpgradeException(final Throwable cause) {
		super(cause);
	}
	
}
