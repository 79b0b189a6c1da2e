/*
 * A plain Serializable record with no constructor of its own; SongInfo fills these fields from
 * JSON.
 */
package com.hd.model;

import java.io.Serializable;

/**
 * A song of the audio player's play list; url is the stream it plays.
 */
public class Song implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String url;
	public int commentCount;
}
