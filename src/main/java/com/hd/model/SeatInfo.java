/*
 * No constructor reads JSON: fields start at 0 and are set directly. Being Serializable lets it
 * travel inside PlayItem's seat list.
 */
package com.hd.model;

import java.io.Serializable;

/**
 * One seat entry of a room: how many the user holds and the price of one.
 */
public class SeatInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int count;
	public int price;
}
