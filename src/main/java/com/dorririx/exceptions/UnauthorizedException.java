/*
 * Checked exception that only passes its message to Exception.
 */
package com.dorririx.exceptions;

public class UnauthorizedException extends Exception {
	public UnauthorizedException(String message) {
		super(message);
	}

}
