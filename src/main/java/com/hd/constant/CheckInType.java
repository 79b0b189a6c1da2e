/*
 * Three reward groups, in order of increasing sign-in days.
 */
package com.hd.constant;

/**
 * Groups of the monthly sign-in rewards: 7 days, 15 days, the whole month.
 */
public enum CheckInType {
	SEVEN_DAY, FIFTEEN_DAY, ALL_DAY
}
