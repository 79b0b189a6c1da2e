package com.hd.callback;

/**
 * Kind of failure an error dialog reports.
 */
public enum ErrorType {
	/** The request did not reach the server. */
	NETWORK,
	/** The server answered with an error status. */
	SERVER,
	/** The reply could not be read. */
	DATA
}
