package com.bit.game.bomber.classic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.bit.game.bomber.classic.config.RemoteConfig;
import com.bit.game.bomber.classic.host.ConfigServer;
import com.bit.game.bomber.classic.host.ShadowAndroidApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity under Robolectric as the device would, and drives the game on its own loop:
 * the main looper keeps running while the caller waits.
 */
public final class GameHarness {
  public static final int WIDTH = 1000;
  public static final int HEIGHT = 600;

  public final ActivityController<MainActivity> activityController;
  public final MainActivity activity;
  public final BomberGame game;

  public GameHarness() {
    // a new start of the app: RemoteConfig holds nothing yet
    for (String[] field : new String[][] { { "interstitial", null }, { "moreGames", null }, { "adsLocations", "win lose" },
        { "plusLocations", "back exit" }, { "plusPackage", null }, { "activity", null } }) {
      ReflectionHelpers.setStaticField(RemoteConfig.class, field[0], field[1]);
    }
    activityController = Robolectric.buildActivity(MainActivity.class).setup();
    activity = activityController.get();
    ShadowAndroidApplication shadow = Shadow.extract(activity);
    game = (BomberGame) shadow.listener;
    waitFor(() -> game.getScreen() != null);
  }

  /** The sample config that the stand-in server serves at start. */
  public static JSONObject sampleConfig() throws Exception {
    return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config.json")), StandardCharsets.UTF_8));
  }

  /** Starts the game with the stand-in server answering the config, or with no server for null. */
  public static GameHarness start(JSONObject config) throws Exception {
    ConfigServer.stop();
    if (config != null) {
      Path file = Files.createTempFile("config", ".json");
      Files.write(file, config.toString().getBytes(StandardCharsets.UTF_8));
      ConfigServer.start(file);
    }
    return new GameHarness();
  }

  /** Runs the main looper until the condition holds; fails after ten seconds. */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      idle(10);
    }
  }

  /** Runs the main looper for about the given time. */
  public static void idle(long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    } while (System.currentTimeMillis() < end);
  }

  /** Runs the task on the game's loop and waits for it, passing on what it throws. */
  public void onGameThread(Runnable task) {
    AtomicReference<Object> result = new AtomicReference<>();
    Gdx.app.postRunnable(() -> {
      try {
        task.run();
        result.set(Boolean.TRUE);
      } catch (Throwable t) {
        result.set(t);
      }
    });
    waitFor(() -> result.get() != null);
    if (result.get() instanceof Throwable) {
      throw new AssertionError((Throwable) result.get());
    }
  }

  /** Touches the middle of an area in the camera's units, down then up, on the game's loop. */
  public void tap(OrthographicCamera camera, InputProcessor input, Rectangle area) {
    onGameThread(() -> {
      ((com.badlogic.gdx.Screen) input).resize(WIDTH, HEIGHT);
      touch(camera, input, area, true);
      touch(camera, input, area, false);
    });
  }

  /** Puts a finger down on, or lifts it from, the middle of an area in the camera's units. */
  public static void touch(OrthographicCamera camera, InputProcessor input, Rectangle area, boolean down) {
    Vector3 at = camera.project(new Vector3(area.x + area.width / 2, area.y + area.height / 2, 0), 0, 0, WIDTH, HEIGHT);
    if (down) {
      input.touchDown((int) at.x, (int) (HEIGHT - at.y), 0, 0);
    } else {
      input.touchUp((int) at.x, (int) (HEIGHT - at.y), 0, 0);
    }
  }

  public void tapMenu(Rectangle button) {
    waitFor(() -> game.getScreen() == game.menuScreen);
    tap(game.menuScreen.camera, game.menuScreen, button);
  }

  public void stop() {
    activityController.pause().stop().destroy();
    idle(50);
  }
}
