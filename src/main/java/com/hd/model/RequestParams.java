/*
 * LinkedHashMap keeps insertion order, and putting an existing key again replaces its value
 * without moving its position.
 */
package com.hd.model;

import java.util.LinkedHashMap;

/**
 * The parameters of a request, sent in the order they were put.
 */
public class RequestParams extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
