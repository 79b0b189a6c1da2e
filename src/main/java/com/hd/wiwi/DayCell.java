/*
 * An immutable value for one position of SinginActivity's calendar grid: the day number, its type
 * code and the owning activity.
 */
package com.hd.wiwi;

/**
 * One calendar cell: type 0 previous month, 1 before today, 2 today, 3 after today, 4 next month.
 */
class DayCell {
	final SinginActivity activity;
	final int type;
	final int day;

	DayCell(SinginActivity activity, int type, int day) {
		this.activity = activity;
		this.type = type;
		this.day = day;
	}
}
