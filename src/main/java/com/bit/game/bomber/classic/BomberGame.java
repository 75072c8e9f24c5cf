/*
 * Prepares the game once at launch. On a first run, which is when no "stage" key is saved yet, it
 * writes starting values into the "bomber-pref" preferences and flushes them: stage, points, time,
 * sound and the positions of the touch controls. It then initializes RemoteConfig with the
 * activity and shows a single MenuScreen, which the stage screen later returns to.
 */
package com.bit.game.bomber.classic;

import android.app.Activity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Collections;
import com.bit.game.bomber.classic.config.RemoteConfig;

/**
 * Starts the game: writes the first-run defaults, fetches the remote config and shows the menu.
 */
public final class BomberGame extends Game {
  /** The seconds a stage lasts. */
  public static final int STAGE_SECONDS = 200;

  /**
   * Kept so screens can reach Android UI work, such as the menu's dialog.
   */
  public final Activity activity;
  public MenuScreen menuScreen;

  public BomberGame(Activity activity) {
    this.activity = activity;
  }

  /**
   * Every screen reads and writes this same store; puts last past the app only after a flush.
   */
  public final Preferences getPreferences() {
    return Gdx.app.getPreferences("bomber-pref");
  }

  @Override
  public final void create() {
    // PlayerController walks the bombs inside a walk over the bombs.
    Collections.allocateIterators = true;
    Preferences prefs = getPreferences();
    // "stage" stands for the whole default set, so if it already exists, none of the other keys
    // are rewritten.
    if (!prefs.contains("stage")) {
      prefs.putString("stage", "1");
      prefs.putInteger("points", 0);
      prefs.putInteger("left", STAGE_SECONDS);
      prefs.putInteger("sound-on", 1);
      // Board units: the direction pad and the bomb buttons sit left and right of the maze.
      putPosition(prefs, "l", 0.3F, 3.0F);
      putPosition(prefs, "r", 2.5F, 3.0F);
      putPosition(prefs, "u", 1.4F, 4.4F);
      putPosition(prefs, "d", 1.4F, 1.6F);
      putPosition(prefs, "bomb", 29.4F, 1.6F);
      putPosition(prefs, "detonator", 29.4F, 4.4F);
      prefs.flush();
    }
    RemoteConfig.init(activity);
    menuScreen = new MenuScreen(this);
    setScreen(menuScreen);
  }

  /**
   * Stores one position as two floats keyed "x" + name and "y" + name, for example "xbomb" and
   * "ybomb".
   */
  private static void putPosition(Preferences prefs, String name, float x, float y) {
    prefs.putFloat("x" + name, x);
    prefs.putFloat("y" + name, y);
  }

  /** Plays the saved stage again. */
  public final void restart() {
    // A new StageScreen rebuilds its board from the preferences rather than reusing the previous
    // one.
    setScreen(new StageScreen(this));
  }
}
