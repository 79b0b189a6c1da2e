/*
 * Fixed set of four themes; no colour values are defined here.
 */
package com.hd.constant;

/**
 * Colour themes of the reward dialog.
 */
public enum DialogColor {
	GREEN, BLUE, VIOLET, ORANGE
}
