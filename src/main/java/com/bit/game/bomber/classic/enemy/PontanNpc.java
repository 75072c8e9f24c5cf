/*
 * Drives an enemy worth 8000 points moving at 3.5 units per second. update runs the contact,
 * line-of-sight and idle-reroll logic, then calls stopIfBlocked with true before hitBombs, and
 * finally integrates velocity into position and bounds. getAnimTime uses a single walk cycle with
 * no per-heading ranges.
 */
package com.bit.game.bomber.classic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;

import java.util.Random;

/**
 * Enemy Type: Pontan
 */

public final class PontanNpc extends Enemy {

	public static String displayName = "Pontan";

	/**
	 * Grows only on frames without line of sight; chooseDirection(false) sets it back to 0.
	 */
	private int idleTicks = 0;

	private static int[] buildStateMap() {

		int[] buildStateMap = stateMap;

		if (buildStateMap != null) {
			return buildStateMap;
		} else {
			buildStateMap = new int[State.values().length];
			try {
				buildStateMap[State.DEAD.ordinal()] = 3;
			} catch (NoSuchFieldError localNoSuchFieldError1) {
			}
			try {
				buildStateMap[State.DYING.ordinal()] = 2;
			} catch (NoSuchFieldError localNoSuchFieldError2) {
			}
			try {
				buildStateMap[State.NONE.ordinal()] = 1;
			} catch (NoSuchFieldError localNoSuchFieldError3) {
			}
			stateMap = buildStateMap;
			return buildStateMap;
		}
	}

	private static int[] stateMap;

	public PontanNpc(StageBoard world, Vector2 position) {
		super(position);
		this.world = world;
		score = 8000;
		name = "Pontan";
		animTime = 0.0f;
	}

	@Override
	public final float getAnimTime() {

		// Walking cycles 0 to 0.6 whatever the heading. DYING jumps to 0.8, adds 0.0025 per call,
		// and sets DEAD past 1.0, about 80 calls later.
		switch (buildStateMap()[state.ordinal()]) {
			case 1: {
				animTime += Gdx.graphics.getDeltaTime();
				if (animTime > 0.6f) {
					animTime = 0.0f;
				}
				break;
			}
			case 2: {
				animTime += 0.0025;
				if (animTime < 0.8f) {
					animTime = 0.8f;
				}
				if (animTime > 1.0) {
					setState(State.DEAD);
				}
				break;
			}
			default:
				break;
		}
		return animTime;
	}

	@Override
	public final void chooseDirection(boolean random) {

		if (!random)
			idleTicks = 0;

		Random r = new Random();
		int direction = r.nextInt(4) + 1;
		stop();

		// Only the branch matching the roll can fire. With random true, rolling the current
		// heading leaves no velocity set after stop().
		Direction oldDirection = this.direction;

		if (direction == 1 && (this.direction != Direction.UP || !random)) {
			velocity.y = 3.5f;
			this.direction = Direction.UP;
		}

		if (oldDirection == this.direction && direction == 2 && (this.direction != Direction.DOWN || !random)) {
			velocity.y = -3.5f;
			this.direction = Direction.DOWN;
		}

		if (oldDirection == this.direction && direction == 3 && (this.direction != Direction.RIGHT || !random)) {
			velocity.x = 3.5f;
			this.direction = Direction.RIGHT;
		}

		if (oldDirection == this.direction && direction == 4 && (this.direction != Direction.LEFT || !random)) {
			velocity.x = -3.5f;
			this.direction = Direction.LEFT;
		}

	}

	@Override
	public final void update(float dt) {
		if (state == State.NONE) {
			if (touchesPlayer()) {
				world.player.setState(Player.PlayerState.DYING);
				stop();
			} else {

				if (hasLineOfSight()) {
					stop();
					alignDirection(dt, 3.5f);

				} else {
					// For example, x = 3.02 gives 0.02 / 3, about 0.007, below 0.01, so once
					// idleTicks passes 50 a new heading is chosen.
					idleTicks++;
					// pick a new direction after idling near a grid position for a while
					if (Math.abs(position.x - (int) position.x) / (int) position.x < 0.01
							&& Math.abs(position.y - (int) position.y) / (int) position.y < 0.01)
						if (idleTicks > 50)
							chooseDirection(false);

				}

				// Blocking is checked before bombs here, with true passed through along with the
				// speed 3.5.
				stopIfBlocked(true, dt, 3.5f);
				hitBombs();
			}

		} else
			stop();

		position.add(velocity.cpy().scl(dt));
		bounds.setX(position.x);
		bounds.setY(position.y);
	}
}
