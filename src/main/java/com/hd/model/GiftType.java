/*
 * Decides whether a gift shows its stock or its free count.
 */
package com.hd.model;

/**
 * gift: bought with coins, its stock is shown; free: the user's free ones, their count is shown.
 */
public enum GiftType {
	gift, free
}
