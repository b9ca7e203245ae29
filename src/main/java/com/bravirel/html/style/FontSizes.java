package com.bravirel.html.style;

/**
 * Turns the HTML font sizes 1 to 7 into point sizes.
 */
class FontSizes {
	private static final int[] POINTS = { 8, 10, 12, 14, 18, 24, 36 };

	/**
	 * Answers the point size of an HTML font size; sizes out of range take the nearest one.
	 */
	static int toPointSize(int htmlSize) {
		return POINTS[Math.max(1, Math.min(htmlSize, POINTS.length)) - 1];
	}
}
