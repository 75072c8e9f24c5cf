/*
 * Drives the menu through GameHarness on a Robolectric activity: taps menu buttons, reads the
 * dialogs they open through ShadowAlertDialog, and checks intents started, preferences written and
 * requests seen by ConfigServer. A shared helper plays the saved stage and forces the player dead
 * to reach the game over screen, which two tests then inspect through reflection. Each test starts
 * its own harness, and GameTest stops it afterwards.
 */
package com.bit.game.bomber.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.bit.game.bomber.classic.adapter.GameOverScreen;
import com.bit.game.bomber.classic.config.RemoteConfig;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.host.ConfigServer;
import com.bit.game.bomber.classic.host.StandInDevice;
import com.pixel.game.bomberman.classic.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The menu, the more-games list, the exit dialog and the game over screen, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTest {
  /**
   * Builds one more-games entry; its icon path is later looked for among ConfigServer.requests as
   * "GET /<name>.png", which shows that the list fetched the icon.
   */
  static JSONObject game(String name, String packageName) throws Exception {
    return new JSONObject().put("icon", "https://bomber.example:8080/" + name + ".png").put("name", name)
        .put("packageName", packageName);
  }

  String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Builds the row view at that position and clicks it, then returns the activity the click
   * started, or null when the click started none.
   */
  Intent click(ListView list, int position) {
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    return shadowOf(harness.activity).getNextStartedActivity();
  }

  /** Plays the saved stage from the menu and lets the player die. */
  GameOverScreen die() {
    // Waits for the stage screen, kills the player on the game thread, then waits for the game
    // over screen, because screens change only on the game loop.
    harness.tapMenu(harness.game.menuScreen.play);
    GameHarness.waitFor(() -> harness.game.getScreen() instanceof StageScreen);
    harness.onGameThread(() -> ((StageScreen) harness.game.getScreen()).world.player.setState(Player.PlayerState.DEAD));
    GameHarness.waitFor(() -> harness.game.getScreen() instanceof GameOverScreen);
    // once the loop takes a task, the screen's show() is done
    harness.onGameThread(() -> { });
    return (GameOverScreen) harness.game.getScreen();
  }

  @Test
  public void backOnTheMenuAsksBeforeExiting() throws Exception {
    // A null config starts the game with nothing served, so only defaults apply.
    harness = GameHarness.start(null);
    // The menu does not catch back, so the activity's own back handling shows the exit dialog.
    assertFalse(Gdx.input.isCatchBackKey());
    harness.activity.onBackPressed();
    GameHarness.idle(20);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
    // Back and a touch outside are both sent before the isShowing check, so the dialog is expected
    // to ignore both.
    dialog.onBackPressed();
    dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    assertTrue(dialog.isShowing());
    // The negative button only closes the dialog; the activity must not finish.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    GameHarness.idle(20);
    assertFalse(dialog.isShowing());
    // More than five further frames prove the game loop keeps running after the dialog is
    // cancelled.
    long frame = Gdx.graphics.getFrameId();
    GameHarness.waitFor(() -> Gdx.graphics.getFrameId() > frame + 5);
    assertFalse(harness.activity.isFinishing());
    harness.activity.onBackPressed();
    GameHarness.idle(20);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    GameHarness.idle(20);
    assertTrue(harness.activity.isFinishing());
  }

  @Test
  public void moreGamesListsTheConfiguredGamesAndOpensThem() throws Exception {
    // Five entries go in, and the cards entry has its name set to null; the list is expected to
    // show three rows, with puzzle, racer and arcade at rows 0, 1 and 2.
    JSONArray games = new JSONArray().put(game("puzzle", "com.example.puzzle")).put(game("racer", "com.example.racer"))
        .put(game("arcade", "com.example.arcade")).put(game("cards", "com.example.cards").put("name", null))
        .put(game("chess", "com.example.chess"));
    harness = GameHarness.start(GameHarness.sampleConfig().put("moreGame", games));
    GameHarness.waitFor(RemoteConfig::hasMoreGames);
    // Racer gets an activity with a launcher filter, so its row reads "Play Now" and a click opens
    // that component instead of the store.
    ShadowPackageManager packages = shadowOf(harness.activity.getPackageManager());
    ComponentName racer = new ComponentName("com.example.racer", "com.example.racer.Main");
    packages.addActivityIfNotPresent(racer);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(racer, launcher);
    // Arcade is installed but has no launcher activity, and its click at row 2 is still expected
    // to open the store page.
    PackageInfo arcade = new PackageInfo();
    arcade.packageName = "com.example.arcade";
    packages.installPackage(arcade);

    harness.tapMenu(harness.game.menuScreen.moreGames);
    GameHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    assertEquals(3, list.getAdapter().getCount());
    View puzzle = list.getAdapter().getView(0, null, list);
    assertEquals("puzzle", text(puzzle, R.id.label));
    assertEquals("Download Now", text(puzzle, R.id.description));
    assertEquals("Play Now", text(list.getAdapter().getView(1, null, list), R.id.description));
    // The icon request reaching the config server shows that the row loads its image over the
    // network.
    GameHarness.waitFor(() -> ConfigServer.requests.stream().anyMatch(line -> line.startsWith("GET /puzzle.png")));

    assertEquals("market://details?id=com.example.puzzle", click(list, 0).getDataString());
    assertEquals(racer, click(list, 1).getComponent());
    assertEquals("market://details?id=com.example.arcade", click(list, 2).getDataString());
  }

  @Test
  public void withNoGamesThereIsNoMoreGamesButton() throws Exception {
    // An empty games array must leave the more-games button doing nothing.
    harness = GameHarness.start(GameHarness.sampleConfig().put("moreGame", new JSONArray()));
    // Waits for the config request, then idles so the fetched config has time to apply before the
    // tap.
    GameHarness.waitFor(() -> !ConfigServer.requests.isEmpty());
    GameHarness.idle(500);
    harness.tapMenu(harness.game.menuScreen.moreGames);
    GameHarness.idle(50);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void soundSwitchesAndIsKeptAcrossStarts() throws Exception {
    harness = GameHarness.start(null);
    // Sound defaults to 1 on fresh preferences.
    assertEquals(1, harness.game.getPreferences().getInteger("sound-on"));
    harness.tapMenu(harness.game.menuScreen.sound);
    // Restarting the harness on the same preferences folder shows the toggled value was saved, not
    // only held in memory.
    harness.stop();
    harness = GameHarness.start(null);
    assertEquals(0, harness.game.getPreferences().getInteger("sound-on"));
    GameOverScreen over = die();
    Music music = ReflectionHelpers.getField(over, "music");
    // The idle gives the music time to start, so a false here means sound-off kept it silent.
    GameHarness.idle(200);
    assertFalse(music.isPlaying());
    // This key press leaves the game over screen for the menu, where the sound button can be
    // tapped again.
    harness.onGameThread(() -> over.keyUp(4));
    harness.tapMenu(harness.game.menuScreen.sound);
    assertEquals(1, harness.game.getPreferences().getInteger("sound-on"));
  }

  @Test
  public void theGameOverScreenPlaysItsMusicRestartsOnATapAndLetsGoOnBack() throws Exception {
    harness = GameHarness.start(null);
    GameOverScreen over = die();
    Music music = ReflectionHelpers.getField(over, "music");
    assertNotNull(ReflectionHelpers.getField(over, "gameOverImage"));
    GameHarness.waitFor(music::isPlaying);
    // The game over screen takes input itself while shown.
    assertSame(over, Gdx.input.getInputProcessor());
    harness.onGameThread(() -> over.keyUp(4));
    assertSame(harness.game.menuScreen, harness.game.getScreen());
    assertSame(harness.game.menuScreen, Gdx.input.getInputProcessor());
    // Leaving must release the music and null the image, so nothing stays loaded after the screen
    // is gone.
    assertTrue(StandInDevice.isReleased(music));
    assertNull(ReflectionHelpers.getField(over, "gameOverImage"));
    GameOverScreen again = die();
    // A tap restarts play on the saved stage, which is still "1" after the death.
    harness.onGameThread(() -> again.touchDown(10, 10, 0, 0));
    assertTrue(harness.game.getScreen() instanceof StageScreen);
    assertEquals("1", harness.game.getPreferences().getString("stage"));
  }
}
