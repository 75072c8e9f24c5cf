package com.bit.game.bomber.classic.host;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the device side of libGDX's Android backend (EGL, the GL surface, touch, sound),
 * which can't run under Robolectric: the game runs on libGDX's headless loop with a stand-in GL
 * and device, and the activity's lifecycle reaches it as the backend's would.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
  /** Where the game keeps its preferences; a fresh folder unless a caller points elsewhere. */
  public static File preferences = newFolder();

  @RealObject
  private Activity realActivity;
  public ApplicationListener listener;
  public HeadlessApplication application;
  private boolean resumed;

  public static File newFolder() {
    try {
      return Files.createTempDirectory("bomber-prefs").toFile();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Implementation
  public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
    this.listener = listener;
    Gdx.gl = Gdx.gl20 = StandInGL.create();
    HeadlessApplicationConfiguration headless = new HeadlessApplicationConfiguration();
    // the headless backend keeps preferences below the user's home
    headless.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
        .relativize(preferences.toPath().toAbsolutePath()).toString();
    application = new HeadlessApplication(listener, headless) {
      @Override
      protected void mainLoop() {
        Gdx.input = StandInDevice.input();
        Gdx.audio = StandInDevice.audio();
        super.mainLoop();
      }
    };
  }

  @Implementation
  protected void onResume() {
    Shadow.directlyOn(realActivity, Activity.class, "onResume");
    if (resumed) {
      application.postRunnable(listener::resume);
    }
    resumed = true;
  }

  @Implementation
  protected void onPause() {
    Shadow.directlyOn(realActivity, Activity.class, "onPause");
    // Posts the pause without waiting, whereas libGDX's Android backend blocks onPause until the
    // render thread has paused.
    application.postRunnable(listener::pause);
  }

  @Implementation
  protected void onDestroy() {
    Shadow.directlyOn(realActivity, Activity.class, "onDestroy");
    application.exit();
  }
}
