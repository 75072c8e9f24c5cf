/*
 * Plays single stages without the menu: play() writes the stage code and stat preferences, then
 * builds and shows a StageScreen on the game thread, while the game itself has no screen. frames()
 * renders that screen by hand until the stage hands control to another screen, which ends the
 * loop; playUntil() keeps rendering in real time, because fuses and dying steps run on the wall
 * clock. Touches go through the screen's camera to its on-screen controls, and tests change the
 * StageBoard fields, grid and lists directly to set up each case before checking movement, blasts,
 * power-ups, enemies, winning and time running out.
 */
package com.bit.game.bomber.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.adapter.GameOverScreen;
import com.bit.game.bomber.classic.enemy.BalloomEnemy;
import com.bit.game.bomber.classic.enemy.DollEnemy;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.enemy.KondoriaEnemy;
import com.bit.game.bomber.classic.enemy.MinvoEnemy;
import com.bit.game.bomber.classic.enemy.OnealNpc;
import com.bit.game.bomber.classic.enemy.OvapiNpc;
import com.bit.game.bomber.classic.enemy.PassNpc;
import com.bit.game.bomber.classic.enemy.PontanNpc;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Bomb;
import com.bit.game.bomber.classic.entity.Brick;
import com.bit.game.bomber.classic.entity.Explosion;
import com.bit.game.bomber.classic.entity.ExplosionPiece;
import com.bit.game.bomber.classic.entity.HardBrick;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.powerup.BombItem;
import com.bit.game.bomber.classic.powerup.BombPassItem;
import com.bit.game.bomber.classic.powerup.DetonatorItem;
import com.bit.game.bomber.classic.powerup.DoorItem;
import com.bit.game.bomber.classic.powerup.FlamePassItem;
import com.bit.game.bomber.classic.powerup.FlamesItem;
import com.bit.game.bomber.classic.powerup.HiddenObject;
import com.bit.game.bomber.classic.powerup.MysteryItem;
import com.bit.game.bomber.classic.powerup.SpeedItem;
import com.bit.game.bomber.classic.powerup.WallPassItem;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stage as a player meets it: the board built from the saved progress, driven through the
 * stage screen's controls and frames.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest extends GameTest {
  /**
   * Indices passed to stage.control() to pick an on-screen button.
   */
  static final int LEFT = 0, RIGHT = 1, UP = 2, BOMB = 4, DETONATOR = 5;
  StageScreen stage;
  StageBoard world;

  @Before
  public void start() {
    // The harness is built with its constructor and not started from the menu; each test builds
    // its own stage screen through play().
    harness = new GameHarness();
  }

  /** Saves the stage and stats, then builds the stage screen, which the test drives frame by frame. */
  void play(String code, String... stats) {
    // Stats come as name and value pairs, e.g. play("1", "flames", "2") stores flames = 2; an odd
    // count makes stats[i + 1] go out of bounds.
    harness.onGameThread(() -> {
      Preferences prefs = harness.game.getPreferences();
      prefs.putString("stage", code);
      for (int i = 0; i < stats.length; i += 2) {
        prefs.putInteger(stats[i], Integer.parseInt(stats[i + 1]));
      }
      // The flush comes before the screen is built because the board is created from these saved
      // values.
      prefs.flush();
      // With no game screen set, any setScreen the stage makes on a win or a game over shows up in
      // frames() and playUntil().
      harness.game.setScreen(null);
      stage = new StageScreen(harness.game);
      // The test owns this screen, so it calls show and resize itself.
      stage.show();
      stage.resize(GameHarness.WIDTH, GameHarness.HEIGHT);
      world = stage.world;
    });
  }

  /** Takes the bricks, enemies and hidden items off the board and puts the player at (x, y). */
  void open(float x, float y) {
    // The loop goes over an array copy because removeBlock changes the block list while it runs.
    for (Block tile : world.getBlocks().toArray(Block.class)) {
      if (tile instanceof Brick) {
        world.removeBlock(tile);
      }
    }
    world.getEnemies().clear();
    world.getItems().clear();
    world.player.getPosition().set(x, y);
  }

  void brick(int x, int y) {
    world.getBlocks().add(new Brick(new Vector2(x, y)));
    // The grid is indexed row first, [y][x], and 2 is what this helper writes for a brick cell.
    world.grid[y][x] = 2;
  }

  void frames(int count, float delta) {
    harness.onGameThread(() -> {
      // Stops early once the stage has handed over to another screen, so no frame renders a
      // finished stage.
      for (int i = 0; i < count && harness.game.getScreen() == null; i++) {
        stage.render(delta);
      }
    });
  }

  /** Plays frames as they come until the condition holds; fails after the given time. */
  void playUntil(BooleanSupplier condition, long millis) {
    // Real time is used because fuses and death steps are timed by the clock, not by frame deltas;
    // each frame is 1/60 s followed by a 10 ms idle.
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      frames(1, 1 / 60F);
      GameHarness.idle(10);
    }
  }

  void touch(int control, boolean down) {
    // The touch goes through the camera to the control's screen area, like a finger press.
    harness.onGameThread(() -> GameHarness.touch(stage.camera, stage, stage.control(control), down));
  }

  void press(int control) {
    touch(control, true);
    touch(control, false);
  }

  /** Sets off the bomb with the detonator and plays until its explosion has come and gone. */
  void detonate() {
    press(DETONATOR);
    frames(1, 1 / 60F);
    // After the explosions are gone, 40 more frames let the blasted bricks finish leaving the
    // grid, as seen in the test below.
    playUntil(() -> world.getExplosions().size == 0, 2000);
    frames(40, 1 / 60F);
  }

  boolean hasPiece(Explosion explosion, int x, int y) {
    for (ExplosionPiece piece : explosion.getPieces()) {
      if (piece.getPosition().x == x && piece.getPosition().y == y) {
        return true;
      }
    }
    return false;
  }

  Enemy add(Enemy enemy) {
    world.getEnemies().add(enemy);
    return enemy;
  }

  @Test
  public void boardsFollowTheStageTable() {
    play("1");
    // Spot checks of cells that the stage table fills for stage 1.
    assertTrue(world.grid[0][4] == 1 && world.grid[12][28] == 1 && world.grid[6][28] == 1 && world.grid[2][6] == 1);
    int bricks = 0;
    for (Block tile : world.getBlocks()) {
      bricks += tile instanceof Brick ? 1 : 0;
      assertTrue(tile instanceof Brick || tile instanceof HardBrick);
    }
    // The brick count only has to fall in a range, from 31 to 60.
    assertTrue(bricks > 30 && bricks <= 60);
    // The door comes first, then the stage's power-up, and each hidden item sits on a brick cell
    // (grid value 2).
    assertTrue(world.getItems().get(0) instanceof DoorItem && world.getItems().get(1) instanceof FlamesItem);
    for (HiddenObject item : world.getItems()) {
      assertEquals(2, world.grid[(int) item.getPosition().y][(int) item.getPosition().x]);
    }
    play("2");
    int ballooms = 0, oneals = 0;
    for (Enemy enemy : world.getEnemies()) {
      ballooms += enemy instanceof BalloomEnemy ? 1 : 0;
      oneals += enemy instanceof OnealNpc ? 1 : 0;
    }
    assertEquals(3, ballooms);
    assertEquals(3, oneals);
    // Codes 'A' to 'J' each give six enemies, the sixth of the listed kind, on a board with no
    // soft bricks.
    Class<?>[] kinds = { BalloomEnemy.class, OnealNpc.class, DollEnemy.class, MinvoEnemy.class, OvapiNpc.class,
        KondoriaEnemy.class, PassNpc.class, PontanNpc.class, PontanNpc.class, PontanNpc.class };
    for (int i = 0; i < kinds.length; i++) {
      play(String.valueOf((char) ('A' + i)));
      assertEquals(6, world.getEnemies().size);
      assertSame(kinds[i], world.getEnemies().get(5).getClass());
      for (Block tile : world.getBlocks()) {
        assertTrue(tile instanceof HardBrick);
      }
    }
    // Stage "52" starts with only a door, and the first frame brings the enemy count to six.
    play("52");
    assertEquals(1, world.getItems().size);
    assertTrue(world.getItems().get(0) instanceof DoorItem);
    frames(1, 1 / 60F);
    assertEquals(6, world.getEnemies().size);
  }

  @Test
  public void aHeldDirectionMovesThePlayerUntilWallsBricksOrBombsStopIt() {
    play("1");
    open(5.01F, 1.01F);
    touch(RIGHT, true);
    // One 0.1 s frame moves the player 0.3 units, from 5.01 to 5.31, so walking speed is 3 units
    // per second.
    frames(1, 0.1F);
    assertEquals(5.31F, world.player.getPosition().x, 0.001F);
    assertEquals(Player.PlayerState.WALKING, world.player.getState());
    touch(RIGHT, false);
    // After release the next frame neither moves the player nor keeps the walking state.
    frames(1, 0.1F);
    assertEquals(5.31F, world.player.getPosition().x, 0.001F);
    assertEquals(Player.PlayerState.IDLE, world.player.getState());
    assertFalse(world.player.isPressed(Player.Direction.RIGHT));
    touch(LEFT, true);
    // A full second at 3 units per second would cover three units, but the player stops at about x
    // = 5.
    frames(60, 1 / 60F);
    assertEquals(5.0F, world.player.getPosition().x, 0.1F);
    touch(LEFT, false);
    // The brick at (7, 1) stops the walk at x ≈ 6; the bomb at (9, 3) is placed for the upward
    // walk below, which stops at y ≈ 2 just under it.
    brick(7, 1);
    world.placeBomb(9, 3);
    touch(RIGHT, true);
    frames(60, 1 / 60F);
    assertEquals(6.0F, world.player.getPosition().x, 0.1F);
    touch(RIGHT, false);
    world.player.getPosition().set(9.01F, 1.01F);
    touch(UP, true);
    frames(60, 1 / 60F);
    assertEquals(2.0F, world.player.getPosition().y, 0.1F);
  }

  @Test
  public void wallPassAndBombPassLetThePlayerThroughAndCornersSlide() {
    play("1", "wallpass", "1", "bombpass", "1");
    open(5.01F, 1.01F);
    brick(7, 1);
    world.placeBomb(9, 1);
    touch(RIGHT, true);
    frames(100, 1 / 60F);
    // Both stats let the player pass the brick at 7 and the bomb at 9 and get beyond x = 9.5.
    assertTrue(world.player.getPosition().x > 9.5F);
    touch(RIGHT, false);
    // Pressing up at x = 5.3, off the grid line, slides the player left toward the line while it
    // also moves up.
    world.player.getPosition().set(5.3F, 1.01F);
    touch(UP, true);
    frames(3, 1 / 60F);
    assertTrue(world.player.getPosition().x < 5.3F && world.player.getPosition().y > 1.01F);
  }

  @Test
  public void theBombControlPlacesBombsUpToTheLimit() {
    play("1", "bombs", "1");
    open(5.01F, 1.01F);
    // Two presses on one tile leave a single bomb; with the bombs stat at 1, a bomb on a second
    // tile is allowed and one on a third is refused, leaving two.
    press(BOMB);
    press(BOMB);
    assertEquals(1, world.getBombs().size);
    assertEquals(new Vector2(5, 1), world.getBombs().get(0).getPosition());
    world.player.getPosition().set(7.01F, 1.01F);
    press(BOMB);
    world.player.getPosition().set(9.01F, 1.01F);
    press(BOMB);
    assertEquals(2, world.getBombs().size);
    // The BombItem power-up raises the limit by one, so the third bomb goes down with range 1.
    world.powerUp = BombItem.typeName;
    press(BOMB);
    assertEquals(3, world.getBombs().size);
    assertEquals(1, world.getBombs().get(0).range);
    assertFalse(world.placeBomb(4, 1));
  }

  @Test
  public void aBombGoesOffAfterAboutThreeSecondsAndTheDetonatorOnlyWorksWithItsStat() {
    play("1");
    open(5.01F, 1.01F);
    press(BOMB);
    world.player.getPosition().set(9.01F, 3.01F);
    // Without the detonator stat this press does nothing, and the bomb goes off on its fuse
    // between 2.5 and 4.5 seconds later.
    press(DETONATOR);
    long placed = System.currentTimeMillis();
    playUntil(() -> world.getBombs().size == 0, 5000);
    long fuse = System.currentTimeMillis() - placed;
    assertTrue(fuse > 2500 && fuse < 4500);
    assertEquals(1, world.getExplosions().size);
  }

  @Test
  public void aBlastSpreadsToItsRangeStopsAtBricksAndBlastsSoftOnes() {
    play("1", "detonator", "1", "flames", "1");
    open(5.01F, 1.01F);
    // The flames stat of 1 plus the FlamesItem power-up gives a range of 3.
    world.powerUp = FlamesItem.typeName;
    brick(8, 1);
    press(BOMB);
    world.player.getPosition().set(9.01F, 3.01F);
    assertEquals(3, world.getBombs().get(0).range);
    press(DETONATOR);
    frames(1, 1 / 60F);
    Explosion explosion = world.getExplosions().get(0);
    // Six pieces: the centre (5, 1), then (6, 1) and (7, 1) up to the brick at 8, and (5, 2) to
    // (5, 4) upward; nothing goes left to (4, 1).
    assertTrue(hasPiece(explosion, 5, 1) && hasPiece(explosion, 6, 1) && hasPiece(explosion, 7, 1));
    assertTrue(hasPiece(explosion, 5, 4) && !hasPiece(explosion, 8, 1) && !hasPiece(explosion, 4, 1));
    assertEquals(6, explosion.getPieces().size);
    // During the blast the brick is still in the grid; 40 frames later its cell is 0 and its block
    // is gone.
    assertEquals(2, world.grid[1][8]);
    frames(40, 1 / 60F);
    assertEquals(0, world.grid[1][8]);
    for (Block tile : world.getBlocks()) {
      assertNotEquals(new Vector2(8, 1), tile.getPosition());
    }
  }

  @Test
  public void aBlastKillsEnemiesInRangeOnceUnlessShieldedAndSetsOffOtherBombs() {
    play("1", "detonator", "1", "flames", "2", "bombs", "1");
    open(9.01F, 3.01F);
    // The bombs at (5, 1) and (5, 2) are next to each other, so one sets off the other.
    world.placeBomb(5, 1);
    world.placeBomb(5, 2);
    Enemy hit = add(new BalloomEnemy(world, new Vector2(5, 4)));
    // This enemy is shielded by the brick at (6, 1), which stands between it and the blast.
    Enemy shielded = add(new BalloomEnemy(world, new Vector2(7, 1)));
    brick(6, 1);
    press(DETONATOR);
    frames(1, 1 / 60F);
    assertEquals(Enemy.State.DYING, hit.getState());
    assertEquals(Enemy.State.NONE, shielded.getState());
    // The kill scores 100 once; the points are still 100 after the chained blast and the later
    // frames.
    assertEquals(100, world.points);
    assertEquals(Bomb.BombState.BOOM, world.getBombs().get(0).state);
    frames(40, 1 / 60F);
    assertEquals(100, world.points);
    assertEquals(0, world.getBombs().size);
    assertFalse(world.getEnemies().contains(hit, true));
    assertEquals(Enemy.State.NONE, shielded.getState());
  }

  @Test
  public void aBlastKillsThePlayerUnlessImmuneOrInvincible() {
    // The flamepass stat makes the player immune to its own blast.
    play("1", "detonator", "1", "flamepass", "1");
    open(5.01F, 1.01F);
    press(BOMB);
    detonate();
    assertEquals(Player.PlayerState.IDLE, world.player.getState());
    play("1", "detonator", "1", "flamepass", "0");
    open(5.01F, 1.01F);
    // Invincibility alone also protects the player; once it is cleared, the player at (6.01, 1.01)
    // in range dies within two frames.
    world.invincible = true;
    press(BOMB);
    detonate();
    assertEquals(Player.PlayerState.IDLE, world.player.getState());
    world.invincible = false;
    press(BOMB);
    world.player.getPosition().set(6.01F, 1.01F);
    press(DETONATOR);
    frames(2, 1 / 60F);
    assertTrue(world.player.isDead());
  }

  @Test
  public void walkingOntoRevealedPowerUpsTakesThem() {
    play("1", "speed", "1");
    HiddenObject[] items = { new FlamesItem(new Vector2(6, 1)), new BombItem(new Vector2(7, 1)),
        new SpeedItem(new Vector2(8, 1)), new WallPassItem(new Vector2(9, 1)), new BombPassItem(new Vector2(10, 1)),
        new DetonatorItem(new Vector2(11, 1)), new FlamePassItem(new Vector2(12, 1)) };
    for (HiddenObject item : items) {
      // Each item is placed 0.99 units to the right of the player, who walks right onto it; the
      // last taken type is kept in world.powerUp.
      open(item.getPosition().x - 0.99F, 1.01F);
      world.getItems().add(item);
      touch(RIGHT, true);
      playUntil(() -> world.getItems().size == 0, 2000);
      touch(RIGHT, false);
      assertEquals(item.getType(), world.powerUp);
      if (item instanceof DetonatorItem) {
        assertTrue(world.placeBomb(3, 3));
        // After the detonator is taken, new bombs are no longer on a timer.
        assertFalse(world.getBombs().pop().timed);
      }
    }
    // Base speed 3 with two 1.2 boosts, one from the speed stat and one from the SpeedItem: 3 ×
    // 1.2 × 1.2 = 4.32.
    assertEquals(3 * 1.2F * 1.2F, world.player.getSpeed(), 0.001F);
    assertTrue(world.player.immune);
    open(5.01F, 1.01F);
    brick(7, 1);
    world.placeBomb(6, 1);
    touch(RIGHT, true);
    frames(60, 1 / 60F);
    // Wall pass and bomb pass taken as items carry the player past the bomb at (6, 1) and the
    // brick at (7, 1).
    assertTrue(world.player.getPosition().x > 7.5F);
    touch(RIGHT, false);
    world.getItems().add(new MysteryItem(new Vector2(11, 1)));
    touch(RIGHT, true);
    playUntil(() -> world.invincible, 2000);
    // The revive timer from the first mystery item is kept so the test can check it later.
    Timer first = ReflectionHelpers.getField(stage.controller, "reviveTimer");
    world.getItems().add(new MysteryItem(new Vector2(13, 1)));
    playUntil(() -> world.getItems().size == 0, 2000);
    // Taking a second mystery item cancels the first timer; java.util.Timer throws
    // IllegalStateException when a cancelled timer is given a task.
    assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
      @Override
      public void run() {
      }
    }, 1));
  }

  @Test
  public void aBlastDestroysRevealedItemsButTheDoorAndTopsUpTheEnemies() {
    play("1", "detonator", "1");
    open(9.01F, 3.01F);
    HiddenObject door = new DoorItem(new Vector2(5, 2));
    world.getItems().add(door);
    world.getItems().add(new BombItem(new Vector2(6, 1)));
    world.placeBomb(5, 1);
    detonate();
    // The blast removes the revealed BombItem but keeps the door, and the board that open()
    // emptied ends with eight Ballooms.
    assertEquals(1, world.getItems().size);
    assertSame(door, world.getItems().get(0));
    assertEquals(8, world.getEnemies().size);
    for (Enemy enemy : world.getEnemies()) {
      assertTrue(enemy instanceof BalloomEnemy);
    }
  }

  @Test
  public void eachEnemyMovesAtItsOwnSpeed() {
    play("1");
    open(5.01F, 1.01F);
    Enemy[] enemies = { new BalloomEnemy(world, new Vector2(13, 5)), new OnealNpc(world, new Vector2(13, 5)),
        new DollEnemy(world, new Vector2(13, 5)), new MinvoEnemy(world, new Vector2(13, 5)),
        new KondoriaEnemy(world, new Vector2(13, 5)), new OvapiNpc(world, new Vector2(13, 5)),
        new PassNpc(world, new Vector2(13, 5)), new PontanNpc(world, new Vector2(13, 5)) };
    // Expected speed of each enemy above, in the same order; after one 0.1 s frame each is speed ×
    // 0.1 away, e.g. 0.12 for Kondoria.
    float[] speeds = { 2, 2.5F, 2.5F, 3.5F, 1.2F, 2, 3.5F, 3.5F };
    for (int i = 0; i < enemies.length; i++) {
      world.getEnemies().clear();
      add(enemies[i]);
      frames(1, 0.1F);
      assertEquals(speeds[i] * 0.1F, enemies[i].getPosition().dst(13, 5), 0.001F);
    }
  }

  @Test
  public void enemiesWanderingOutOfSightTurnOnlyOnGridPoints() {
    play("1");
    open(5.01F, 1.01F);
    Enemy[] enemies = { new OnealNpc(world, new Vector2(21, 3.05F)), new OvapiNpc(world, new Vector2(21, 3.05F)),
        new PassNpc(world, new Vector2(21, 3.05F)), new PontanNpc(world, new Vector2(21, 3.05F)) };
    for (Enemy enemy : enemies) {
      world.getEnemies().clear();
      add(enemy);
      // Enemies at y = 3.05 are off a grid point and far from the player; the count must stay
      // above 50 after a frame, so none of them turned there.
      ReflectionHelpers.setField(enemy, "idleTicks", 60);
      frames(1, 1 / 60F);
      assertTrue(enemy.getClass().getSimpleName(), (int) ReflectionHelpers.getField(enemy, "idleTicks") > 50);
    }
  }

  @Test
  public void enemiesTurnAtWallsAndBricksUnlessTheyPassBricks() {
    play("1");
    // The walker is boxed in by the bricks at (6, 1) and (5, 2), so for a second it stays within
    // 0.2 of (5, 1), while the Kondoria passes bricks and gets out.
    open(27.01F, 11.01F);
    brick(6, 1);
    brick(5, 2);
    Enemy walker = add(new BalloomEnemy(world, new Vector2(5, 1)));
    Enemy ghost = add(new KondoriaEnemy(world, new Vector2(5, 1)));
    for (int i = 0; i < 60; i++) {
      frames(1, 1 / 60F);
      assertTrue(walker.getPosition().x > 4.8F && walker.getPosition().x < 5.2F);
      assertTrue(walker.getPosition().y > 0.8F && walker.getPosition().y < 1.2F);
    }
    assertTrue(ghost.getPosition().x > 5.5F || ghost.getPosition().y > 1.5F);
  }

  @Test
  public void chasersTurnTowardThePlayerInSightAndATouchKills() {
    play("1");
    open(5.01F, 1.01F);
    // A chaser on the player's row turns left toward the player within one frame.
    Enemy chaser = add(new OnealNpc(world, new Vector2(11, 1)));
    frames(1, 1 / 60F);
    assertEquals(Enemy.Direction.LEFT, chaser.direction);
    world.getEnemies().clear();
    // A touching enemy kills the player within three frames.
    add(new BalloomEnemy(world, new Vector2(5.2F, 1.01F)));
    frames(3, 1 / 60F);
    assertTrue(world.player.isDead());
  }

  @Test
  public void walkingOntoTheDoorWithEveryEnemyDeadWinsAndStartsTheNextStage() {
    play("1", "flames", "1");
    open(5.01F, 1.01F);
    world.points = 700;
    world.getItems().add(new DoorItem(new Vector2(6, 1)));
    Enemy last = add(new BalloomEnemy(world, new Vector2(13, 5)));
    // The flames stat 1 plus this power-up is saved as flames 2 when the stage is won.
    world.addPowerUp(FlamesItem.typeName);
    touch(RIGHT, true);
    frames(20, 1 / 60F);
    touch(RIGHT, false);
    frames(1, 1 / 60F);
    // Standing on the door while an enemy is alive wins nothing; the player just goes idle.
    assertEquals(Player.PlayerState.IDLE, world.player.getState());
    last.setState(Enemy.State.DEAD);
    // Once the last enemy is dead the door wins: stage "2" is saved with the points and stats, and
    // a new stage screen is set.
    playUntil(() -> harness.game.getScreen() != null, 2000);
    Preferences prefs = harness.game.getPreferences();
    assertEquals("2", prefs.getString("stage"));
    assertEquals(700, prefs.getInteger("points"));
    assertEquals(2, prefs.getInteger("flames"));
    assertTrue(harness.game.getScreen() instanceof StageScreen);
    // Winning stage "50" saves stage "1" again and returns to the menu.
    play("50");
    open(5.01F, 1.01F);
    world.getItems().add(new DoorItem(new Vector2(5, 1)));
    playUntil(() -> harness.game.getScreen() != null, 2000);
    assertEquals("1", prefs.getString("stage"));
    assertSame(harness.game.menuScreen, harness.game.getScreen());
  }

  @Test
  public void whenTimeRunsOutThePlayerDiesStepByStepThenTheGameIsOver() {
    play("1");
    open(5.01F, 1.01F);
    // One second left makes time run out almost at once; the player starts dying and gameOver is
    // set.
    world.timeLeft = 1;
    playUntil(() -> world.player.getState() == Player.PlayerState.DYING, 3000);
    assertTrue(world.gameOver);
    long dying = System.currentTimeMillis();
    playUntil(() -> world.player.getState() == Player.PlayerState.DYING2, 2000);
    // The dying steps are timed: DYING2 comes more than 0.7 s after DYING, and the game over
    // screen more than 3.5 s after it.
    assertTrue(System.currentTimeMillis() - dying > 700);
    playUntil(() -> harness.game.getScreen() instanceof GameOverScreen, 4500);
    assertTrue(System.currentTimeMillis() - dying > 3500);
  }
}
