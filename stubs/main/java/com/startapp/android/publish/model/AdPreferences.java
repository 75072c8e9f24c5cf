package com.startapp.android.publish.model;

/**
 * Stand-in for the StartApp SDK, which is not served here: the game sets no preferences.
 */
public class AdPreferences {
}
