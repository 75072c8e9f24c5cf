/*
 * Checks a fresh launch: the game opens on its menu screen, tapping PLAY switches it to a stage
 * screen, and the stage saved as "1" is built with six BalloomEnemy foes, the player at (5.01,
 * 1.01), and a door item then a flames item, each lying under a brick.
 */
package com.bit.game.bomber.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bit.game.bomber.classic.enemy.BalloomEnemy;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Brick;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.powerup.DoorItem;
import com.bit.game.bomber.classic.powerup.FlamesItem;
import com.bit.game.bomber.classic.powerup.HiddenObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest {

  @Test
  public void startShowsTheMenuAndPlayStartsTheSavedStage() {
    harness = new GameHarness();
    assertSame(harness.game.menuScreen, harness.game.getScreen());
    harness.tapMenu(harness.game.menuScreen.play);
    GameHarness.waitFor(() -> harness.game.getScreen() instanceof StageScreen);
    StageBoard world = ((StageScreen) harness.game.getScreen()).world;
    // The checks run on the game's loop, so they read the world between frames; a failed assertion
    // there comes back here as an AssertionError.
    harness.onGameThread(() -> {
      assertEquals("1", harness.game.getPreferences().getString("stage"));
      assertEquals(6, world.getEnemies().size);
      for (Enemy enemy : world.getEnemies()) {
        assertTrue(enemy instanceof BalloomEnemy);
      }
      assertEquals(5.01F, world.player.getPosition().x, 0.0001F);
      assertEquals(1.01F, world.player.getPosition().y, 0.0001F);
      assertTrue(world.getItems().get(0) instanceof DoorItem);
      assertTrue(world.getItems().get(1) instanceof FlamesItem);
      for (HiddenObject item : world.getItems()) {
        boolean covered = false;
        for (Block tile : world.getBlocks()) {
          // An item counts as covered when some brick has exactly its position; the |= keeps a
          // match once found, so later tiles cannot reset it.
          covered |= tile instanceof Brick && tile.getPosition().equals(item.getPosition());
        }
        assertTrue(covered);
      }
    });
  }
}
