/*
 * Bundles the room, the program and the seat detail the song screen needs into one object. Every
 * nested class is Serializable too, so the whole tree can go into an intent extra. Each part is
 * created up front, so room, program and detail are never null even when nothing was filled in.
 */
package com.hd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the song screen plays: the room it comes from, the program and the room's detail (its
 * seats). It travels as the "ext_normal" extra.
 */
public class PlayItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public Room room = new Room();
	public Program program = new Program();
	public Detail detail = new Detail();

	public static class Room implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		/** The room owner's user id. */
		public int uid;
	}

	public static class Program implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
	}

	public static class Detail implements Serializable {
		private static final long serialVersionUID = 1L;
		/** SeatInfo entries. */
		public List seats = new ArrayList();
	}
}
