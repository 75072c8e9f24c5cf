/*
 * Models a placed bomb with a blast range and a two-value state. A timed bomb starts a
 * java.util.Timer whose task ticks once a second, counts only while PlayerController.paused is
 * false, and sets BOOM on the timer thread. An untimed bomb stays NONE until setState is called.
 * advanceFrame is a separate animation counter that grows by 0.5 per call.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.controller.PlayerController;

import java.util.Timer;
import java.util.TimerTask;

public final class Bomb {
	public static String spritePath = "images/BombSprite.png";
	public static float scale = 1f;
	public static String typeName = "Bomb";
	// location
	public Vector2 position = new Vector2();
	
	protected Rectangle bounds = new Rectangle();
	public int range;
	// state of a bomb indicates if exploded already or not
	public BombState state;
	// indicates if bomb explodes on its own timer
	public boolean timed = true;
	private float elapsed;
	TimerTask fuseTask;
	Timer fuseTimer;
	int elapsedSeconds;
	
	public enum BombState {
		NONE,
		BOOM
	}
	
	public Bomb(Vector2 position, boolean timed, int range) {

		this.range = range;
		state = BombState.NONE;
		this.timed = timed;
		this.position = position;
		bounds.width = scale;
		bounds.height = scale;
		elapsed = 0f;

		if (timed) {
			// start the timer
			elapsedSeconds = 0;

			fuseTask = new TimerTask() {
                @Override
                public void run() {
					// the fuse does not advance while the flag is set
					if (!PlayerController.paused) {
						elapsedSeconds++;
					}

					if (state == BombState.NONE) {
						// The first tick runs about 1 ms after scheduling and later ones 1000 ms
						// apart, so the count passes 3 on the fourth tick, roughly 3 seconds in
						// when unpaused.
						if (elapsedSeconds > 3) {
							setState(BombState.BOOM);
							fuseTimer.cancel();
							fuseTimer.purge();
							fuseTimer = null;
						}
					}
				}
			};

			fuseTimer = new Timer();
			fuseTimer.schedule(fuseTask, 1, 1000);
		}
	}
	
	public final void setState(BombState state) {
		this.state = state;
	}
	
	public final Vector2 getPosition() {
		return position;
	}
	
	public final float advanceFrame() {
		elapsed += 0.5f;
		return this.elapsed;
	}
}
