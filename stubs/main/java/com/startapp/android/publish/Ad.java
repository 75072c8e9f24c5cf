package com.startapp.android.publish;

/**
 * Stand-in for the StartApp SDK, which is not served here: an ad as its listeners see it.
 */
public interface Ad {
}
