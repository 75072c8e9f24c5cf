package com.google.android.gms.ads;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: a banner size in dp.
 */
public final class AdSize {
	/**
	 * Height is fixed at 50 dp here; the real smart banner uses an automatic height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
