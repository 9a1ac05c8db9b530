/*
 * Checked exception for database failures that carries an optional message or a wrapped cause.
 */
package com.callalin.nexonanalyticssdk.exception;

public class NxDatabaseException extends Exception {

	public NxDatabaseException() {
		super();
	}

	public NxDatabaseException(String exceptionMassage) {
		super(exceptionMassage);
	}

	public NxDatabaseException(Throwable cause) {
		super(cause);
	}
}
