package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.BannerInterface;

/**
 * Stand-in for the StartApp SDK, which is not served here: an empty banner view.
 */
public class Banner extends View implements BannerInterface {
	/**
	 * Never loads an ad, while the real banner loads one by itself.
	 */
	public Banner(Context context) {
		super(context);
	}
}
