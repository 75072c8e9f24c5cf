package com.startapp.android.publish;

/**
 * Stand-in for the StartApp SDK, which is not served here: what every banner is.
 */
public interface BannerInterface {
}
