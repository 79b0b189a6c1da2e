/*
 * A ChatMessage built for sending starts at SENDING; parsed messages default to SENT.
 */
package com.hd.model;

/** The state of a message the user sent. */
public enum SendStatus {
	SENDING, SENT, FAIL
}
