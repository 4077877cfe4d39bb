package com.beldevio.mithra.exception.db;

/**
 * Unchecked: a statement that should have changed rows changed none (qryListener's update).
 */
//--------------------------------------------------------------------------
public class statementEmpty extends RuntimeException {
//--------------------------------------------------------------------------

	public statementEmpty(String message) {
		super(message);
	}
}
