package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Play's ads SDK, which is not served here: a banner view of its ad size that
 * loads when its unit id is set and fails to load otherwise, reporting once it is laid out. It
 * shows no ad content.
 */
public class AdView extends View {
	private String adUnitId;
	private AdSize adSize = AdSize.SMART_BANNER;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * density);
		setMeasuredDimension(width, (int) (adSize.height * density));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs without a unit id here, where the real SDK throws IllegalStateException.
	 */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				AdRequest.load(adUnitId, listener);
			}
		});
	}
}
