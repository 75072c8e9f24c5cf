/*
 * Base for the Robolectric tests: before each one it points the shadow application at a new
 * preferences folder and clears recorded config requests; afterwards it stops whatever harness the
 * test started, then the config server.
 */
package com.bit.game.bomber.classic;

import com.bit.game.bomber.classic.host.ConfigServer;
import com.bit.game.bomber.classic.host.ShadowAndroidApplication;

import org.junit.After;
import org.junit.Before;

/**
 * Each test starts the app on fresh preferences and stops it, and the config server, after.
 */
public abstract class GameTest {
  /**
   * Subclasses assign it; it stays null when a test never starts the game, which is why stopGame
   * checks it.
   */
  GameHarness harness;

  @Before
  public void freshPreferences() {
    ShadowAndroidApplication.preferences = ShadowAndroidApplication.newFolder();
    ConfigServer.requests.clear();
  }

  @After
  public void stopGame() {
    if (harness != null) {
      harness.stop();
    }
    ConfigServer.stop();
  }
}
