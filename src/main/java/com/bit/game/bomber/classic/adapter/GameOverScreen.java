/*
 * Shows a game-over image on a black background with optional music, and waits for the player to
 * leave. show() builds the batch, camera, music and texture and sends input to this screen.
 * render() draws the image each frame and keeps the music going while sound is on. A touch frees
 * everything and restarts the game, while releasing the back key frees everything and opens the
 * menu screen. Resources are freed only in releaseResources(), since dispose() does nothing.
 */
package com.bit.game.bomber.classic.adapter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.bit.game.bomber.classic.BomberGame;
import com.bit.game.bomber.classic.config.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class GameOverScreen implements Screen, InputProcessor {
  public Map<String, TextureRegion> regions;
  public float scaleX;

  public float scaleY;
  public OrthographicCamera camera;
  public boolean soundOn;
  float virtualWidth = 10.0F;
  float virtualHeight = 4.0F;
  BomberGame game;
  Music music;
  Texture gameOverImage;
  private int width;
  private int height;
  private SpriteBatch batch;

  public GameOverScreen(BomberGame game) {
    this.game = game;
  }

  @Override
  public final void show() {
    // The sound preference is stored as an integer: 1 means on, and any other value means off.
    soundOn = game.getPreferences().getInteger("sound-on") == 1;
    scaleX = width / virtualWidth;
    scaleY = height / virtualHeight;
    regions = new HashMap<>();
    // Keeps the height at 4 units and widens the view to the screen's aspect ratio, e.g. 1920x1080
    // gives 4*1920/1080 ≈ 7.11 units.
    virtualWidth = virtualHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
    batch = new SpriteBatch();
    camera = new OrthographicCamera(virtualWidth, virtualHeight);
    camera.position.set(virtualWidth / 2.0F,virtualHeight / 2.0F, 0.0F);
    music = Gdx.audio.newMusic(Gdx.files.internal("audio/game-over.mp3"));
    gameOverImage = new Texture(Gdx.files.internal("images/gameover.png"));

    Gdx.input.setInputProcessor(this);
    // Catches the back key so that it reaches keyUp instead of being handled by the system.
    Gdx.input.setCatchBackKey(true);
    RemoteConfig.showInterstitial("over");
  }

  @Override
  public final boolean keyDown(int keycode) {
    return true;
  }

  @Override
  public final boolean keyUp(int keycode) {
    // The screen is left when the back key is released, not when it is pressed.
    if (keycode == Input.Keys.BACK) {
      releaseResources();
      game.setScreen(game.menuScreen);
    }
    return true;
  }

  @Override
  public final void hide() {
    Gdx.input.setInputProcessor(null);
  }

  @Override
  public final void resize(int width, int height) {
    this.width = width;
    this.height = height;
    scaleX = this.width / virtualWidth;
    scaleY = this.height / virtualHeight;
  }

  private void playMusic() {
    // Checking isPlaying stops the per-frame call from restarting the track; stop() then rewinds
    // it, so resuming after pause() starts from the beginning.
    if (soundOn && !music.isPlaying()) {
      music.stop();
      music.play();
    }
  }

  @Override
  public final void render(float delta) {
    // releaseResources() sets the image to null, so nothing is drawn once resources are freed.
    if (gameOverImage != null) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      batch.begin();
      // Centres the image horizontally: with virtualWidth 8 and scaleX 100, x = (4-2)*100 = 200
      // and width = 400 pixels, and it sits 2 units up.
      batch.draw(gameOverImage, (virtualWidth / 2.0F - virtualWidth / 4.0F) * scaleX,
              scaleY * 2.0F, virtualWidth / 2.0F * scaleX,
              virtualWidth / 8.0F * scaleY);
      batch.end();
      if (soundOn) {
        playMusic();
      }
    }
  }

  @Override
  public final void pause() {
    music.pause();
  }

  @Override
  public final void resume() {
    playMusic();
  }

  private void releaseResources() {
    Gdx.input.setInputProcessor(null);
    Gdx.input.setCatchBackKey(false);
    // Exceptions are swallowed so the caller can still switch screens, but a failure before the
    // last line leaves the image non-null.
    try {
      music.pause();
      music.dispose();
      batch.dispose();
      gameOverImage.dispose();
      regions.clear();
      gameOverImage = null;
    } catch (Exception ex) {
      // failures while releasing are ignored
    }
  }

  @Override
  public final boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }

  @Override
  public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // Any touch, with any pointer or button, restarts the game.
    releaseResources();
    game.restart();

    return true;
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    // Touch releases count as handled only on Android.
    return Gdx.app.getType().equals(Application.ApplicationType.Android);
  }

  @Override
  public final void dispose() {
  }

  @Override
  public final boolean keyTyped(char character) {
    return false;
  }

  @Override
  public final boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public final boolean scrolled(float amountX, float amountY) {
    return false;
  }
}
