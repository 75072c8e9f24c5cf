/*
 * Draws a three-button menu in a 10 by 6 unit camera and acts when a touch is released. PLAY
 * switches to a new StageScreen. SOUND flips the stored "sound-on" flag between 1 and 0 and
 * flushes it. MORE GAMES builds an Android list dialog on the UI thread. The static helpers
 * drawButton and unproject are shared with StageScreen. Resources are made in show and freed in
 * hide, so the shared instance can be shown again after a stage. resize must run before touches,
 * because it stores the pixel size that unproject divides by.
 */
package com.bit.game.bomber.classic;

import android.app.AlertDialog;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.bit.game.bomber.classic.adapter.GameItemClickListener;
import com.bit.game.bomber.classic.adapter.GameListAdapter;
import com.bit.game.bomber.classic.config.RemoteConfig;

/**
 * The menu: PLAY, SOUND ON/OFF and, while the config lists other games, MORE GAMES. Back is not
 * caught here, so it reaches MainActivity's exit dialog.
 */
public final class MenuScreen extends InputAdapter implements Screen {
  /**
   * Areas are in camera units as x, y, width and height, with y pointing up, so PLAY spans x 3 to
   * 7 and y 3.8 to 4.8.
   */
  public final Rectangle play = new Rectangle(3.0F, 3.8F, 4.0F, 1.0F);
  public final Rectangle sound = new Rectangle(3.0F, 2.4F, 4.0F, 1.0F);
  public final Rectangle moreGames = new Rectangle(3.0F, 1.0F, 4.0F, 1.0F);
  float virtualWidth = 10.0F;
  float virtualHeight = 6.0F;
  BomberGame game;
  OrthographicCamera camera;
  private SpriteBatch batch;
  private BitmapFont font;
  private Texture button;
  private int width;
  private int height;

  public MenuScreen(BomberGame game) {
    this.game = game;
  }

  @Override
  public final void show() {
    camera = new OrthographicCamera(virtualWidth, virtualHeight);
    camera.position.set(virtualWidth / 2.0F, virtualHeight / 2.0F, 0.0F);
    camera.update();
    batch = new SpriteBatch();
    font = new BitmapFont();
    font.setUseIntegerPositions(false);
    button = new Texture(Gdx.files.internal("images/button.png"));
    Gdx.input.setInputProcessor(this);
    Gdx.input.setCatchBackKey(false);
  }

  @Override
  public final void render(float delta) {
    Gdx.gl.glClearColor(0.0F, 0.0F, 0.2F, 1.0F);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    drawButton(batch, font, button, play, "PLAY");
    drawButton(batch, font, button, sound, isSoundOn() ? "SOUND ON" : "SOUND OFF");
    if (RemoteConfig.hasMoreGames()) {
      drawButton(batch, font, button, moreGames, "MORE GAMES");
    }
    batch.end();
  }

  /** Draws a button's image with its word centred on it. */
  static void drawButton(SpriteBatch batch, BitmapFont font, Texture image, Rectangle area, String word) {
    batch.draw(image, area.x, area.y, area.width, area.height);
    // A target width with halign 1 centres the word across the area. The y value is the top of the
    // capitals, so lifting it by half the cap height centres the word vertically; for example y
    // 3.8, height 1 and cap 0.2 give 4.4.
    font.draw(batch, word, area.x, area.y + (area.height + font.getCapHeight()) / 2.0F, area.width, 1, false);
  }

  /** Turns a touch in screen pixels, y down, into the units of a camera that fills the screen. */
  static Vector3 unproject(OrthographicCamera camera, int screenX, int screenY, int width, int height) {
    // Assumes the viewport is stretched over the whole screen. Example: with the camera at (5, 3),
    // a 10 by 6 viewport and a 1000 by 600 pixel screen, a touch at (500, 150) gives x = 5 + 0 *
    // 10 = 5 and y = 3 + 0.25 * 6 = 4.5, which is inside PLAY.
    return new Vector3(camera.position.x + ((float) screenX / width - 0.5F) * camera.viewportWidth,
        camera.position.y + (0.5F - (float) screenY / height) * camera.viewportHeight, 0.0F);
  }

  private boolean isSoundOn() {
    // Any stored value other than 1, including a missing key, counts as off.
    return game.getPreferences().getInteger("sound-on") == 1;
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    // Acting on release rather than on press means a tap fires once, when the finger lifts;
    // returning true consumes every release.
    Vector3 touch = unproject(camera, screenX, screenY, width, height);
    if (play.contains(touch.x, touch.y)) {
      game.setScreen(new StageScreen(game));
    } else if (sound.contains(touch.x, touch.y)) {
      // render reads the flag again each frame, so the button's label changes on the next frame.
      game.getPreferences().putInteger("sound-on", isSoundOn() ? 0 : 1).flush();
    } else if (RemoteConfig.hasMoreGames() && moreGames.contains(touch.x, touch.y)) {
      showMoreGames();
    }
    return true;
  }

  private void showMoreGames() {
    // touchUp runs on the render thread, while Android views must be created on the UI thread.
    game.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ListView list = new ListView(game.activity);
        list.setAdapter(new GameListAdapter(game.activity));
        list.setOnItemClickListener(new GameItemClickListener());
        new AlertDialog.Builder(game.activity).setTitle("MORE GAMES").setView(list).show();
      }
    });
  }

  @Override
  public final void resize(int width, int height) {
    this.width = width;
    this.height = height;
    // Converts the font's pixel size into camera units. At a height of 600 pixels one pixel is
    // 0.01 units, and times 1.5 the scale is 0.015; Math.max keeps a zero height from dividing by
    // zero.
    font.getData().setScale(virtualHeight / Math.max(height, 1) * 1.5F);
  }

  @Override
  public final void hide() {
    // Input is unhooked first so no touch reaches this screen after it leaves.
    Gdx.input.setInputProcessor(null);
    batch.dispose();
    font.dispose();
    button.dispose();
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void resume() {
  }

  /**
   * Game.setScreen calls hide, not dispose, on the screen it leaves, so all freeing happens in
   * hide.
   */
  @Override
  public final void dispose() {
  }
}
