package com.startapp.android.publish.banner.bannerstandard;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.BannerInterface;

/**
 * Stand-in for the StartApp SDK, which is not served here: an empty standard banner view.
 */
public class BannerStandard extends View implements BannerInterface {
	/**
	 * Never loads an ad, while the real banner loads one by itself.
	 */
	public BannerStandard(Context context) {
		super(context);
	}
}
