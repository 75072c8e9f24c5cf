package com.startapp.android.publish;

/**
 * Stand-in for the StartApp SDK, which is not served here: the game passes none.
 */
public interface AdDisplayListener {
}
