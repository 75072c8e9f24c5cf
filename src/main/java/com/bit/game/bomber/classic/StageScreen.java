/*
 * Runs one stage. Each frame the PlayerController advances the StageBoard, a one-second clock
 * counts down world.timeLeft, and the board and six touch controls are drawn in a 32 by 14 unit
 * camera. The player's state then decides whether to stay, to save progress and move on, or to
 * switch to GameOverScreen. Touches press and release the controller's static direction keys, with
 * the holds tracked per pointer in held, and call placeBomb or detonate directly. The screen is
 * also the GameListener that the controller reports to, and it plays a sound for each event when
 * sound is on.
 */
package com.bit.game.bomber.classic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.bit.game.bomber.classic.adapter.GameOverScreen;
import com.bit.game.bomber.classic.config.RemoteConfig;
import com.bit.game.bomber.classic.controller.Corners;
import com.bit.game.bomber.classic.controller.PlayerController;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Bomb;
import com.bit.game.bomber.classic.entity.Brick;
import com.bit.game.bomber.classic.entity.Explosion;
import com.bit.game.bomber.classic.entity.ExplosionPiece;
import com.bit.game.bomber.classic.entity.HardBrick;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.layout.LayoutConfig;
import com.bit.game.bomber.classic.listener.GameListener;
import com.bit.game.bomber.classic.powerup.DoorItem;
import com.bit.game.bomber.classic.powerup.HiddenObject;

import java.util.Arrays;

/**
 * Plays the saved stage: runs the board each frame, draws it with the on-screen controls, and
 * moves on when the player wins or dies.
 */
public final class StageScreen extends InputAdapter implements Screen, GameListener {
  /**
   * The order sets the control indexes used by controls, press and touchUp.
   */
  static final String[] WORDS = { "LEFT", "RIGHT", "UP", "DOWN", "BOMB", "DETONATOR" };
  /**
   * The side of every square control in camera units; it is static, so all instances share it.
   */
  public static float controlSize = 1.2F;
  public final StageBoard world;
  public final PlayerController controller;
  /**
   * Read once here as a string and used by the header and by win; it need not be a number.
   */
  private final String stage;
  // left, right, up, down, bomb, detonator
  private final Rectangle[] controls = new Rectangle[WORDS.length];
  public boolean soundOn;
  float virtualWidth = 32.0F;
  float virtualHeight = 14.0F;
  BomberGame game;
  OrthographicCamera camera;
  private SpriteBatch batch;
  private BitmapFont font;
  private Texture hardBrick, brick, bomb, boom, player, enemy, door, powerUp, button;
  private Sound bombSound, explosionSound, itemSound;
  // the control each pointer holds down, -1 for none
  private final int[] held = new int[20];
  /**
   * The fraction of a second carried between frames.
   */
  private float clock;
  private int width;
  private int height;

  public StageScreen(BomberGame game) {
    this.game = game;
    world = new StageBoard(game.getPreferences());
    controller = new PlayerController(world, this);
    stage = game.getPreferences().getString("stage");
    Corners corners = world.getControls();
    // The six anchors in WORDS order; each becomes the lower-left corner of a control square.
    Vector2[] at = { corners.bottomLeft, corners.bottomRight, corners.left, corners.right,
        world.getBombSlots().velocity, world.getBombSlots().target };
    for (int i = 0; i < at.length; i++) {
      controls[i] = new Rectangle(at[i].x, at[i].y, controlSize, controlSize);
    }
  }

  @Override
  public final void show() {
    // Read on every show, so a toggle made in the menu takes effect the next time a stage starts.
    soundOn = game.getPreferences().getInteger("sound-on") == 1;
    camera = new OrthographicCamera(virtualWidth, virtualHeight);
    camera.position.set(virtualWidth / 2.0F, virtualHeight / 2.0F, 0.0F);
    camera.update();
    batch = new SpriteBatch();
    font = new BitmapFont();
    font.setUseIntegerPositions(false);
    hardBrick = load(HardBrick.spritePath);
    brick = load(Brick.spritePath);
    bomb = load(Bomb.spritePath);
    boom = load(Explosion.spritePath);
    player = load("images/player.png");
    enemy = load("images/enemy.png");
    door = load("images/door.png");
    powerUp = load("images/powerup.png");
    button = load("images/button.png");
    bombSound = Gdx.audio.newSound(Gdx.files.internal("audio/bomb.mp3"));
    explosionSound = Gdx.audio.newSound(Gdx.files.internal("audio/explosion.mp3"));
    itemSound = Gdx.audio.newSound(Gdx.files.internal("audio/item.mp3"));
    // held and the static keys are both reset, because the keys could still be down from an
    // earlier screen.
    Arrays.fill(held, -1);
    PlayerController.releaseAllKeys();
    Gdx.input.setInputProcessor(this);
    // Catching Back routes it to keyUp instead of the system.
    Gdx.input.setCatchBackKey(true);
  }

  private static Texture load(String path) {
    return new Texture(Gdx.files.internal(path));
  }

  @Override
  public final void render(float delta) {
    // The controller runs before the clock and the draw, so the frame shows the board after this
    // frame's step.
    controller.update(delta);
    controller.updateWorld();
    if (!world.gameOver) {
      // Only one second is taken per frame. Example: 63 frames of 0.016 reach 1.008, one second
      // comes off TIME and 0.008 is carried; a single delta of 2.5 is spread over three frames.
      clock += delta;
      if (clock >= 1.0F) {
        clock -= 1.0F;
        world.timeLeft--;
        // At zero the player is set to DYING, and the time is clamped so it never goes negative.
        if (world.timeLeft <= 0) {
          world.timeLeft = 0;
          world.player.setState(Player.PlayerState.DYING);
        }
      }
    }
    draw();
    Player.PlayerState state = world.player.getState();
    // Setting gameOver after the draw stops the clock from the next frame on.
    if (state == Player.PlayerState.WON || world.player.isDead()) {
      world.gameOver = true;
    }
    // WON is tested before DEAD, so a win is taken even if both flags are checked in the same
    // frame.
    if (state == Player.PlayerState.WON) {
      win();
    } else if (state == Player.PlayerState.DEAD) {
      controller.stop();
      RemoteConfig.showInterstitial("lose");
      game.setScreen(new GameOverScreen(game));
    }
  }

  private void draw() {
    Gdx.gl.glClearColor(0.1F, 0.4F, 0.1F, 1.0F);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    for (HiddenObject item : world.getItems()) {
      // the door and the power-up show once the brick over them is gone
      if (item != null && world.grid[(int) item.getPosition().y][(int) item.getPosition().x] == 0) {
        drawAt(item instanceof DoorItem ? door : powerUp, item.getPosition());
      }
    }
    for (Block tile : world.getBlocks()) {
      // == compares references, so a tile draws as a hard brick only when getName returns the same
      // String object as HardBrick.typeName; every other tile draws as a brick.
      drawAt(tile.getName() == HardBrick.typeName ? hardBrick : brick, tile.getPosition());
    }
    for (Bomb b : world.getBombs()) {
      // Bomb frames and explosion pieces are advanced during drawing, so they step once per
      // rendered frame.
      b.advanceFrame();
      drawAt(bomb, b.getPosition());
    }
    for (Explosion e : world.getExplosions()) {
      for (ExplosionPiece piece : e.getPieces()) {
        piece.advanceDistance();
        drawAt(boom, piece.getPosition());
      }
    }
    for (Enemy en : world.getEnemies()) {
      en.getAnimTime();
      drawAt(enemy, en.getPosition());
    }
    world.player.getFrame();
    drawAt(player, world.player.getPosition());
    // The controls are drawn after the board so they sit on top of it.
    for (int i = 0; i < WORDS.length; i++) {
      MenuScreen.drawButton(batch, font, button, controls[i], WORDS[i]);
    }
    // a negative banner offset moves the line down, clear of a banner at the top
    float offset = LayoutConfig.bannerOffset * virtualHeight / Math.max(height, 1);
    font.draw(batch, "STAGE " + stage + "   POINTS " + world.points
        + "   TIME " + world.timeLeft, 5.0F, virtualHeight - 0.2F + offset);
    batch.end();
  }

  private void drawAt(Texture texture, Vector2 position) {
    batch.draw(texture, position.x, position.y, 1.0F, 1.0F);
  }

  /** The area of control i: left, right, up, down, bomb, detonator. */
  final Rectangle control(int i) {
    return controls[i];
  }

  private void win() {
    Preferences prefs = game.getPreferences();
    // Stages "1" to "49" advance by one, so "7" becomes "8". Stage 50 or higher, or any value that
    // is not all digits, counts as the last stage and wraps to "1".
    boolean last = !stage.matches("\\d+") || Integer.parseInt(stage) >= 50;
    prefs.putString("stage", last ? "1" : String.valueOf(Integer.parseInt(stage) + 1));
    prefs.putInteger("points", world.points);
    // An empty powerUp means none was taken. Otherwise the count stored under that key becomes
    // getStat plus one.
    if (world.powerUp.length() > 0) {
      prefs.putInteger(world.powerUp, world.getStat(world.powerUp) + 1);
    }
    prefs.flush();
    controller.stop();
    RemoteConfig.showInterstitial("win");
    // A new StageScreen reads the stage just saved, while the last stage returns to the shared
    // menu.
    game.setScreen(last ? game.menuScreen : new StageScreen(game));
  }

  @Override
  public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // unproject needs the width and height stored by resize.
    Vector3 touch = MenuScreen.unproject(camera, screenX, screenY, width, height);
    for (int i = 0; i < WORDS.length; i++) {
      // Every control that contains the point is pressed, and if areas overlap, held keeps the
      // last one.
      if (controls[i].contains(touch.x, touch.y)) {
        press(i, pointer);
      }
    }
    return true;
  }

  private void press(int control, int pointer) {
    // Remembered per pointer, so touchUp releases the right key even if the finger slid off the
    // control.
    held[pointer] = control;
    switch (control) {
    case 0:
      PlayerController.pressLeft();
      break;
    case 1:
      PlayerController.pressRight();
      break;
    case 2:
      PlayerController.pressUp();
      break;
    case 3:
      PlayerController.pressDown();
      break;
    case 4:
      // The bomb goes on the rounded cell under the player; for example, (3.6, 2.4) gives cell (4,
      // 2).
      controller.placeBomb(Math.round(world.player.getPosition().x), Math.round(world.player.getPosition().y));
      break;
    // Reached by index 5, the detonator.
    default:
      world.detonate();
      break;
    }
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    switch (held[pointer]) {
    case 0:
      PlayerController.releaseLeft();
      break;
    case 1:
      PlayerController.releaseRight();
      break;
    case 2:
      PlayerController.releaseUp();
      break;
    case 3:
      PlayerController.releaseDown();
      break;
    // Bomb, detonator and -1 land here: they act once on press and hold nothing to release.
    default:
      break;
    }
    held[pointer] = -1;
    return true;
  }

  @Override
  public final boolean keyUp(int keycode) {
    // Back stops the controller, calls RemoteConfig.showInterstitial with "back" and returns to
    // the shared menu; other keys are consumed without effect.
    if (keycode == Input.Keys.BACK) {
      controller.stop();
      RemoteConfig.showInterstitial("back");
      game.setScreen(game.menuScreen);
    }
    return true;
  }

  @Override
  public final void onBombPlaced() {
    play(bombSound);
  }

  @Override
  public final void onExplosion() {
    play(explosionSound);
  }

  @Override
  public final void onItemTaken() {
    play(itemSound);
  }

  /**
   * soundOn gates all three event sounds.
   */
  private void play(Sound sound) {
    if (soundOn) {
      sound.play();
    }
  }

  @Override
  public final void resize(int width, int height) {
    this.width = width;
    this.height = height;
    // The same unit conversion as the menu with a smaller factor: at 700 pixels, 14 / 700 * 0.7 =
    // 0.014.
    font.getData().setScale(virtualHeight / Math.max(height, 1) * 0.7F);
  }

  @Override
  public final void pause() {
    // holds the bomb fuses and the invincibility timer
    PlayerController.paused = true;
  }

  @Override
  public final void resume() {
    // The flag is static and shared with the controller, so it holds across screens.
    PlayerController.paused = false;
  }

  @Override
  public final void hide() {
    Gdx.input.setInputProcessor(null);
    // Without this release, a key held when the screen left would keep the player moving on the
    // next StageScreen.
    PlayerController.releaseAllKeys();
    batch.dispose();
    font.dispose();
    // Frees all nine textures loaded in show; the sounds follow.
    for (Texture texture : new Texture[] { hardBrick, brick, bomb, boom, player, enemy, door, powerUp, button }) {
      texture.dispose();
    }
    bombSound.dispose();
    explosionSound.dispose();
    itemSound.dispose();
  }

  @Override
  public final void dispose() {
  }
}
