/*
 * Enum constants are unique instances, so a mode is checked with == against one of these three.
 */
package com.hd.model;

/**
 * What the audio player does when a song ends: play it again, the next one, or a random one.
 */
public enum PlayMode {
	singleLoop, loopPlay, randomPlay
}
