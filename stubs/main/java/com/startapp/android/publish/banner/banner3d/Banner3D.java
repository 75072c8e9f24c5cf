package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.BannerInterface;

/**
 * Stand-in for the StartApp SDK, which is not served here: an empty 3D banner view.
 */
public class Banner3D extends View implements BannerInterface {
	/**
	 * Never loads an ad, while the real banner loads one by itself.
	 */
	public Banner3D(Context context) {
		super(context);
	}
}
