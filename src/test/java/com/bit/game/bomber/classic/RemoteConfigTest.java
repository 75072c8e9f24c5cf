package com.bit.game.bomber.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.ads.AdScheduler;
import com.bit.game.bomber.classic.ads.StartAppInterstitialAd;
import com.bit.game.bomber.classic.config.Logger;
import com.bit.game.bomber.classic.config.RemoteConfig;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.host.ConfigServer;
import com.bit.game.bomber.classic.host.ShadowAndroidApplication;
import com.bit.game.bomber.classic.layout.LayoutConfig;
import com.bit.game.bomber.classic.powerup.DoorItem;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The remote config as the game fetches it at start, and the ads, push, analytics and promotion
 * it sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends GameTest {
  static JSONObject config() throws Exception {
    return GameHarness.sampleConfig();
  }

  void start(JSONObject config) throws Exception {
    harness = GameHarness.start(config);
  }

  /**
   * The interstitial scheduler RemoteConfig chose; it stays null until a config with code 1 is
   * applied from the server or the cache.
   */
  static Object ticker() {
    return ReflectionHelpers.getStaticField(RemoteConfig.class, "interstitial");
  }

  /**
   * Log lines whose message contains the text; used to count failures and to see the null-config
   * message.
   */
  static List<ShadowLog.LogItem> logs(String text) {
    return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).collect(java.util.stream.Collectors.toList());
  }

  /** The view last added over the activity's content. */
  View lastAdded() {
    // Idles first so that views posted to the UI thread have been added before the last child is
    // read.
    GameHarness.idle(50);
    ViewGroup content = harness.activity.findViewById(android.R.id.content);
    return content.getChildAt(content.getChildCount() - 1);
  }

  @Test
  public void aFetchedConfigIsAppliedAndCached() throws Exception {
    // The analytics instance is shared across tests, so the tracker count is taken first and only
    // the new tracker is checked.
    int trackers = GoogleAnalytics.getInstance(null).trackers.size();
    // Clearing the tags lets the wait below detect when push setup has run.
    OneSignal.tags = null;
    start(config());
    GameHarness.waitFor(() -> OneSignal.tags != null);
    String request = ConfigServer.requests.get(0);
    assertTrue(request, request.startsWith("GET /rest/config?p=com.pixel.game.bomberman.classic&dt=1&di="));
    assertTrue(request, request.contains("&dn=Robolectric&db=") && request.contains("&vsdk=35&") && request.contains("&v=1 "));
    // The sample config's ad type gives an AdScheduler; adsType 1 gives a StartAppInterstitialAd
    // instead, as the next test shows.
    assertTrue(ticker() instanceof AdScheduler);
    assertTrue(Logger.traceEnabled);
    assertEquals(2, RemoteConfig.getMoreGames().length());
    assertEquals("push-app-id", OneSignal.appId);
    assertEquals("123456789", OneSignal.googleProjectNumber);
    assertEquals("com.pixel.game.bomberman.classic", OneSignal.tags.getString("package"));
    assertEquals("US", OneSignal.tags.getString("country"));
    assertEquals("127.0.0.1", OneSignal.tags.getString("ip"));
    List<Tracker> all = GoogleAnalytics.getInstance(null).trackers;
    assertEquals(trackers + 1, all.size());
    assertEquals("UA-000000-1", all.get(trackers).trackingId);
    assertEquals("Start", all.get(trackers).sent.get(0).get("screenName"));
    // The cache is written after the config is applied, so the test waits for it and then compares
    // it with the served JSON as a string.
    GameHarness.waitFor(() -> !harness.game.getPreferences().getString("json-cache").isEmpty());
    assertEquals(config().toString(), new JSONObject(harness.game.getPreferences().getString("json-cache")).toString());
  }

  @Test
  public void withTheServerDownTheCacheIsAppliedAndWithNoCacheNothingIs() throws Exception {
    // This first start only fills the cache with adsType 1 and debug "false".
    start(config().put("adsType", 1).put("debug", "false"));
    GameHarness.waitFor(() -> !harness.game.getPreferences().getString("json-cache").isEmpty());
    harness.stop();
    // Tracing is turned on here so that the cached debug "false" has a visible effect when it is
    // applied.
    Logger.traceEnabled = true;
    // A null config means the server serves nothing, so what gets applied must come from the
    // cache.
    start(null);
    GameHarness.waitFor(() -> ticker() != null);
    assertTrue(ticker() instanceof StartAppInterstitialAd);
    assertFalse(Logger.traceEnabled);
    assertTrue(RemoteConfig.hasMoreGames());
    harness.stop();
    // A new preferences folder drops the cache; with neither a server nor a cache the log reports
    // a null JSONObject, no ads are set up, and the menu still shows.
    ShadowAndroidApplication.preferences = ShadowAndroidApplication.newFolder();
    ShadowLog.clear();
    start(null);
    GameHarness.waitFor(() -> !logs("JSONObject is null").isEmpty());
    assertNull(ticker());
    assertFalse(RemoteConfig.hasMoreGames());
    assertSame(harness.game.menuScreen, harness.game.getScreen());
  }

  @Test
  public void aConfigWhoseCodeIsNotOneAppliesNothing() throws Exception {
    // A code other than 1 makes the whole config be ignored: no scheduler and no more-games list.
    start(config().put("code", 0));
    GameHarness.waitFor(() -> !ConfigServer.requests.isEmpty());
    GameHarness.idle(1000);
    assertNull(ticker());
    assertFalse(RemoteConfig.hasMoreGames());
  }

  @Test
  public void interstitialsTickOnlyAtTheConfiguredLocations() throws Exception {
    // Locations are a space-separated list; calls at any other location do not count.
    start(config().put("adsActLocation", "win lose"));
    GameHarness.waitFor(() -> ticker() != null);
    GameHarness.idle(50);
    int shows = InterstitialAd.shows;
    // Traced counts: win is tick 1 with no show, back and over do not tick, lose is tick 2 and
    // shows (+1), then win and win are ticks 3 and 4, and the fourth shows (+2), so this config
    // shows on every second tick.
    RemoteConfig.showInterstitial("win");
    RemoteConfig.showInterstitial("back");
    RemoteConfig.showInterstitial("over");
    GameHarness.idle(50);
    assertEquals(shows, InterstitialAd.shows);
    RemoteConfig.showInterstitial("lose");
    GameHarness.idle(50);
    assertEquals(shows + 1, InterstitialAd.shows);
    RemoteConfig.showInterstitial("win");
    RemoteConfig.showInterstitial("win");
    GameHarness.idle(50);
    assertEquals(shows + 2, InterstitialAd.shows);

    Logger.traceEnabled = true;
    // Empty ids give a scheduler whose ad does not load; the first two ticks add no failure log
    // line and the third adds one.
    AdScheduler unloaded = new AdScheduler(harness.activity, "", "", 0, 1);
    GameHarness.idle(50);
    int failed = logs("Inter onAdFailedToLoad").size();
    unloaded.tick();
    unloaded.tick();
    GameHarness.idle(50);
    assertEquals(failed, logs("Inter onAdFailedToLoad").size());
    unloaded.tick();
    GameHarness.idle(50);
    assertEquals(failed + 1, logs("Inter onAdFailedToLoad").size());

    shows = StartAppAd.shows;
    // Here the first tick does not show and the second does.
    StartAppInterstitialAd startApp = new StartAppInterstitialAd(harness.activity, "account", "app", 2, 1);
    GameHarness.idle(50);
    startApp.tick();
    assertEquals(shows, StartAppAd.shows);
    startApp.tick();
    assertEquals(shows + 1, StartAppAd.shows);
  }

  @Test
  public void bannersGoWhereTheConfigSays() throws Exception {
    start(null);
    // Expected gravity for each banner position 0 to 5, in index order.
    int[] gravities = { Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
        Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP, Gravity.LEFT | Gravity.BOTTOM,
        Gravity.RIGHT | Gravity.BOTTOM };
    for (int position = 0; position < gravities.length; position++) {
      LayoutConfig.bannerOffset = 0;
      new AdScheduler(harness.activity, "banner", "inter", position, 1);
      View banner = lastAdded();
      assertTrue(banner instanceof AdView);
      assertEquals(gravities[position], ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
      assertTrue(banner.getHeight() > 0);
      // Each banner moves the offset up by its own height plus 5 pixels.
      assertEquals(-(banner.getHeight() + 5), LayoutConfig.bannerOffset);
    }
    LayoutConfig.bannerOffset = 0;
    new StartAppInterstitialAd(harness.activity, "account", "app", 2, 1);
    // This banner sets a fixed offset of -60, not one derived from its height.
    assertEquals(-60, LayoutConfig.bannerOffset);
    View banner = lastAdded();
    assertTrue(banner instanceof Banner);
    assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    // Changing only the last argument from 1 to 2 moves this banner from bottom to top.
    new StartAppInterstitialAd(harness.activity, "account", "app", 2, 2);
    assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) lastAdded().getLayoutParams()).gravity);
  }

  @Test
  public void aPlusLocationOpensTheStorePageOfThePackageWhenItIsNotInstalled() throws Exception {
    // Plus locations are listed apart from the ad locations; only back and exit open the store
    // page.
    start(config().put("plusPackage", "com.example.plus").put("plusActLocation", "back exit"));
    GameHarness.waitFor(() -> ticker() != null);
    RemoteConfig.showInterstitial("win");
    assertNull(shadowOf(harness.activity).getNextStartedActivity());
    RemoteConfig.showInterstitial("back");
    Intent store = shadowOf(harness.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.example.plus", store.getDataString());
    // Once the package is installed the same kind of call opens nothing.
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.plus";
    shadowOf(harness.activity.getPackageManager()).installPackage(installed);
    RemoteConfig.showInterstitial("exit");
    assertNull(shadowOf(harness.activity).getNextStartedActivity());
    harness.stop();
    // An empty plus package disables the promotion even at a listed location.
    start(config().put("plusPackage", ""));
    GameHarness.waitFor(() -> ticker() != null);
    RemoteConfig.showInterstitial("back");
    assertNull(shadowOf(harness.activity).getNextStartedActivity());
  }

  /** Runs the task on the game's loop and waits for the ads shown to grow by the given count. */
  int shown(int before, int count, Runnable task) {
    GameHarness.idle(50);
    harness.onGameThread(task);
    GameHarness.waitFor(() -> InterstitialAd.shows == before + count);
    return before + count;
  }

  @Test
  public void theLocationsTheGameFiresReachTheAds() throws Exception {
    // With numberInterShow 1, every location the game fires is expected to show an ad straight
    // away.
    start(config().put("numberInterShow", 1));
    GameHarness.waitFor(() -> ticker() != null);
    int shows = InterstitialAd.shows;
    harness.tapMenu(harness.game.menuScreen.play);
    shows = shown(shows, 1, () -> ((StageScreen) harness.game.getScreen()).keyUp(Input.Keys.BACK));
    harness.tapMenu(harness.game.menuScreen.play);
    shows = shown(shows, 1, () -> {
      StageBoard world = ((StageScreen) harness.game.getScreen()).world;
      // Clearing the enemies and adding a door at (5, 1) is expected to raise the count by one.
      world.getEnemies().clear();
      world.getItems().add(new DoorItem(new Vector2(5, 1)));
    });
    // The player's death is expected to raise the count by two.
    shows = shown(shows, 2, () -> ((StageScreen) harness.game.getScreen()).world.player.setState(Player.PlayerState.DEAD));
    GameHarness.idle(50);
    // Back on the menu is expected to show one more ad.
    harness.activity.onBackPressed();
    int quit = shows + 1;
    GameHarness.waitFor(() -> InterstitialAd.shows == quit);
  }
}
