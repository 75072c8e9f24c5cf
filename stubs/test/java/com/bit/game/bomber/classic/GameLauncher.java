package com.bit.game.bomber.classic;

import com.badlogic.gdx.Screen;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.host.ConfigServer;
import com.bit.game.bomber.classic.host.ShadowAndroidApplication;

import java.io.File;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game here: MainActivity under Robolectric, the config from the stand-in server, a
 * few seconds on the menu, PLAY, and a few seconds of the stage, printing each screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
  private Screen shown;

  @Test
  public void run() throws Exception {
    String config = System.getProperty("config", "stubs/config.json");
    System.out.println("config server serves " + config);
    ConfigServer.start(Paths.get(config));
    ShadowAndroidApplication.preferences = new File("target/launcher-prefs");
    ShadowAndroidApplication.preferences.mkdirs();
    GameHarness harness = new GameHarness();
    watch(harness, 3000);
    System.out.println("pressing PLAY");
    harness.tapMenu(harness.game.menuScreen.play);
    watch(harness, 5000);
    harness.stop();
    ConfigServer.stop();
  }

  private void watch(GameHarness harness, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      GameHarness.idle(20);
      Screen screen = harness.game.getScreen();
      if (screen != shown) {
        shown = screen;
        System.out.println("screen shown: " + screen.getClass().getSimpleName());
        if (screen instanceof StageScreen) {
          StageBoard world = ((StageScreen) screen).world;
          Map<String, Integer> enemies = new TreeMap<>();
          for (Enemy enemy : world.getEnemies()) {
            enemies.merge(enemy.getName(), 1, Integer::sum);
          }
          System.out.println("stage " + harness.game.getPreferences().getString("stage") + " built: enemies "
              + enemies + ", player at (" + world.player.getPosition().x + ", " + world.player.getPosition().y + ")");
        }
      }
    }
  }
}
