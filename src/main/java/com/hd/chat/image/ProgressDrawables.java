/*
 * Turns an experience or coin value into a level by stepping through growing thresholds, and wraps
 * levels in badge Drawables drawn in code. Many public methods are aliases that forward to
 * expLevel, coinLevel, expLevelMax, coinLevelMax or the badge factories, so callers that use
 * different names all get the same numbers. Each Badge reads the display density through
 * ResourceUtil when it is built, so the application context must already exist.
 */
package com.hd.chat.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Levels of the experience and coin (wealth) values, and their badges.
 * A level L covers the values below top(L) = scale * (L + 1) * (L + 2): exp levels use scale 50
 * (0-99 level 0, 100-299 level 1, 300-599 level 2...), coin levels scale 500. The badge of a
 * level is drawn in code: a rounded label "Lv.L" in the colour of its kind.
 */
public class ProgressDrawables {
	private static final long EXP_SCALE = 50, COIN_SCALE = 500;
	/**
	 * Levels stop at 99: any value at or above top(98) stays at 99, and the next-level badges are
	 * held at 99 as well.
	 */
	private static final int MAX_LEVEL = 99;
	private static final int EXP_COLOR = 0xFF3BA3F4, COIN_COLOR = 0xFFF5A623, ANCHOR_COLOR = 0xFFE8507A;

	private static int levelFor(long value, long scale) {
		int level = 0;
		// Linear scan from level 0 that checks the top of the current level on each pass. An exp
		// value of 350 passes top(0)=100 and top(1)=300 but not top(2)=600, giving level 2.
		// Negative values stay at 0.
		while (level < MAX_LEVEL && value >= topOf(level, scale)) {
			level++;
		}
		return level;
	}

	private static long topOf(long level, long scale) {
		// top(L) is exclusive: for exp, top(1) = 50*2*3 = 300 is the first value of level 2.
		return scale * (level + 1) * (level + 2);
	}

	// Experience: level of a value, top value of a level.

	public static int expLevel(long value) {
		return levelFor(value, EXP_SCALE);
	}

	public static int levelOf(long value) {
		return expLevel(value);
	}

	public static int levelRange(long value) {
		return expLevel(value);
	}

	/**
	 * Takes a level, not a value: expLevelMax(0) is 100, the value needed to reach level 1.
	 */
	public static long expLevelMax(long level) {
		return topOf(level, EXP_SCALE);
	}

	public static long nextLevelValue(long level) {
		return expLevelMax(level);
	}

	public static long rangeMax(long level) {
		return expLevelMax(level);
	}

	// Coins (wealth rank).

	public static int coinLevel(long value) {
		return levelFor(value, COIN_SCALE);
	}

	public static int rankRange(long value) {
		return coinLevel(value);
	}

	/**
	 * Coin tops are ten times the exp tops: coinLevelMax(1) = 500*2*3 = 3000.
	 */
	public static long coinLevelMax(long level) {
		return topOf(level, COIN_SCALE);
	}

	public static long rankRangeMax(long level) {
		return coinLevelMax(level);
	}

	// Badges of the value's level (before the bar) and of the next level (after it).

	public static Drawable expLevelIcon(long value) {
		return new Badge(expLevel(value), EXP_COLOR);
	}

	public static Drawable expIcon(long value) {
		return expLevelIcon(value);
	}

	public static Drawable levelBadgeDrawable(long value) {
		return expLevelIcon(value);
	}

	public static Drawable expBadgeIcon(long value) {
		// Badge for the next level, held at 99, so a user at the top level shows Lv.99 on both
		// sides of the bar.
		return new Badge(Math.min(expLevel(value) + 1, MAX_LEVEL), EXP_COLOR);
	}

	public static Drawable expNextIcon(long value) {
		return expBadgeIcon(value);
	}

	public static Drawable levelIconDrawable(long value) {
		return expBadgeIcon(value);
	}

	public static Drawable coinLevelIcon(long value) {
		return new Badge(coinLevel(value), COIN_COLOR);
	}

	public static Drawable goldIcon(long value) {
		return coinLevelIcon(value);
	}

	public static Drawable rankIconDrawable(long value) {
		return coinLevelIcon(value);
	}

	public static Drawable coinBadgeIcon(long value) {
		return new Badge(Math.min(coinLevel(value) + 1, MAX_LEVEL), COIN_COLOR);
	}

	public static Drawable goldNextIcon(long value) {
		return coinBadgeIcon(value);
	}

	public static Drawable rankBadgeDrawable(long value) {
		return coinBadgeIcon(value);
	}

	// Badges of a level number (chat and rank lists).

	public static Drawable getLevelDrawable(long level) {
		// The level is already known; it is cast to int and, unlike the value-based badges, not
		// held to 99.
		return new Badge((int) level, EXP_COLOR);
	}

	public static Drawable getUserDrawable(long level) {
		return getLevelDrawable(level);
	}

	public static Drawable getAnchorLevelDrawable(long level) {
		return new Badge((int) level, ANCHOR_COLOR);
	}

	/** The viewer's own badge, by wealth level. */
	public static Drawable getSelfDrawable(long level) {
		return new Badge((int) level, COIN_COLOR);
	}

	/** Rounded label "Lv.N". */
	private static class Badge extends Drawable {
		private final String text;
		private final int color;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Read once for each badge from the application context when the badge is created.
		 */
		private final float density = ResourceUtil.getContext().getResources().getDisplayMetrics().density;

		Badge(int level, int color) {
			this.text = "Lv." + level;
			this.color = color;
		}

		@Override
		public void draw(Canvas canvas) {
			RectF r = new RectF(getBounds());
			paint.setColor(color);
			// A corner radius of half the height turns both ends into semicircles, giving a pill
			// shape whatever the bounds.
			canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, paint);
			paint.setColor(Color.WHITE);
			// The text scales with the bounds (60% of their height), not with the intrinsic size.
			paint.setTextSize(r.height() * 0.6f);
			paint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative and descent positive, so subtracting their half-sum moves the
			// baseline down and centres the glyphs vertically.
			canvas.drawText(text, r.centerX(), r.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			// The default size is 36 by 16 dp; draw uses whatever bounds are set.
			return (int) (36 * density);
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (16 * density);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Translucent because the pill's rounded corners leave part of the bounds unpainted.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
