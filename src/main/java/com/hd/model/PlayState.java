/*
 * The constants follow the MediaPlayer lifecycle in order, from uninit before any setup to release
 * after it is freed.
 */
package com.hd.model;

/**
 * States of the audio player's MediaPlayer.
 */
public enum PlayState {
	uninit, prepare, play, pause, stop, release
}
