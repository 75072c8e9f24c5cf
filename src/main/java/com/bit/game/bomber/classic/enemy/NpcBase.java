package com.bit.game.bomber.classic.enemy;

import android.util.FloatMath;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.g;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Explosion;
import com.bit.game.bomber.classic.entity.StageBoard;

/**
 * Base class of Enemy
 */
public abstract class NpcBase {
	/**
	 * Shared by every NPC and used as the unit for the probe offsets in hitBombs and the contact
	 * radius in touchesPlayer (SIZE / 2 = 0.45 at 0.9). It is static and not final, so changing it
	 * affects all NPCs at once.
	 */
	public static float SIZE = 0.9f;
	protected int score = 0;
	public g position = new g();
	protected f bounds = new f();
	protected State state;
	public Direction direction;

	g scratch = new g();
	g velocity = new g();
	protected StageBoard world;
	public float animTime = 0;
	protected String name = "NpcBase";

	public enum State {
		NONE, DYING, DEAD
	}

	public enum Direction {
		LEFT, RIGHT, UP, DOWN, NONE
	}

	/**
	 * Keeps the caller's object as position in place of the one from the field initializer, so
	 * caller and NPC refer to the same instance. Subclasses must set world before update runs,
	 * because most helpers read it.
	 */
	public NpcBase(g pos) {
		position = pos;
		bounds.e = SIZE;
		bounds.f = SIZE;
		state = State.NONE;
		direction = Direction.NONE;
	}

	public abstract void update(float dt);

	public abstract void chooseDirection(boolean b);

	public float getAnimTime() {
		return animTime;
	}

	public final g getPosition() {
		return position;
	}

	public final int getScore() {
		return score;
	}

	public final String getName() {
		return name;
	}

	public final f getBounds() {
		return bounds;
	}

	public final State getState() {
		return state;
	}

	public final void setState(State state) {
		this.state = state;
	}

	/**
	 * chooseDirection relies on this zeroing both parts first, so that only the part for the new
	 * direction is non-zero.
	 */
	protected final void stop() {
		velocity.g = 0;
		velocity.h = 0;
	}

	/**
	 * Steers toward the player once they share a rounded row or column. Callers stop() first, so
	 * parts not set here stay zero. The parameter shadows the field; this.velocity is the field.
	 */
	public final void alignDirection(float dt, float velocity) {
		int playerX = Math.round(world.player.getPosition().g);
		int playerY = Math.round(world.player.getPosition().h);
		int enemyX = Math.round(position.g);
		int enemyY = Math.round(position.h);

		// Near a cell boundary means the part of position.g past its truncated value is under two
		// frames of travel. Example: dt 0.016 at speed 2.5 gives 0.08. Otherwise the NPC first
		// slides back toward the rounded column.
		boolean onBlockX = false;
		if ((position.g - (int) position.g) < (2 * (dt * velocity)))
			onBlockX = true;
		if (playerX == enemyX) {
			if (onBlockX) {

				if (playerY > enemyY) {
					direction = Direction.UP;
					this.velocity.h = velocity;
				} else {
					direction = Direction.DOWN;
					this.velocity.h = -velocity;
				}

			} else {
				if (position.g - enemyX > 0) {
					direction = Direction.LEFT;
					this.velocity.g = -velocity;
				}
				if (position.g - enemyX < 0) {
					direction = Direction.RIGHT;
					this.velocity.g = velocity;
				}
			}
		}

		// This row check runs after the column check. When both hold, its direction wins, while a
		// velocity part set above stays set.
		boolean onBlockY = false;
		if ((position.h - (int) position.h) < (2 * (dt * velocity)))
			onBlockY = true;
		if (playerY == enemyY) {
			if (onBlockY) {

				if (playerX > enemyX) {
					direction = Direction.RIGHT;
					this.velocity.g = velocity;
				} else {
					direction = Direction.LEFT;
					this.velocity.g = -velocity;
				}

			} else {
				if (position.h - enemyY > 0) {
					direction = Direction.DOWN;
					this.velocity.h = -velocity;
				}
				if (position.h - enemyY < 0) {
					direction = Direction.UP;
					this.velocity.h = velocity;
				}
			}
		}
	}

	/**
	 * Turns or stops the NPC when the cell ahead is blocked. Any exception, including an
	 * out-of-range grid index near the board edge, is caught, and the rest of this call is
	 * skipped.
	 */
	protected final void stopIfBlocked(boolean superEnemy, float dt, float velocity) {

		try {
			// 3x3 neighbourhood around the enemy; 1 blocks movement, cells of value 2
			// count as free (0) for a super enemy and as blocking (1) otherwise
			int[][] matrix = new int[3][3];
			// Matrix row 0 reads grid row posY + 1 and row 2 reads posY - 1, because y is
			// subtracted. Grid values other than 2 are copied unchanged, and only exactly 1 counts
			// as blocking below.
			int posX = (int) position.g;
			int posY = (int) position.h;

			for (int y = -1; y <= 1; y++)
				for (int x = -1; x <= 1; x++) {
					if (world.grid[posY - y][posX + x] == 2) {
						if (superEnemy)
							matrix[y + 1][x + 1] = 0;
						else
							matrix[y + 1][x + 1] = 1;
					} else
						matrix[y + 1][x + 1] = world.grid[posY - y][posX + x];
				}

			boolean isBlocked = false;

			// A NONE direction left by an earlier stop gets a fresh pick before the checks.
			if (direction == Direction.NONE)
				chooseDirection(true);

			// Each direction is tested only past, or within, a margin of two frames of travel from
			// the truncated cell, so the turn happens near the cell edge.
			if (direction == Direction.UP)
				if (position.h - posY > dt * velocity * 2) {
					if (matrix[0][1] == 1 || (matrix[0][2] == 1 && position.g - posX > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			if (direction == Direction.DOWN)
				if (position.h - posY < dt * velocity * 2) {
					if (matrix[2][1] == 1 || (matrix[2][2] == 1 && position.g - posX > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			if (direction == Direction.RIGHT)
				if (position.g - posX > dt * velocity * 2) {
					if (matrix[1][2] == 1 || (matrix[0][2] == 1 && position.h - posY > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}
			if (direction == Direction.LEFT)
				if (position.g - posX < dt * velocity * 2) {
					if (matrix[1][0] == 1 || (matrix[0][0] == 1 && position.h - posY > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			// Re-tests the direction just picked against the same matrix. If it is also blocked,
			// the NPC stops and is set to NONE, so the next call picks again.
			if (isBlocked) {
				isBlocked = false;
				if (direction == Direction.UP)
					if (position.h - posY > dt * velocity * 2) {
						if (matrix[0][1] == 1 || (matrix[0][2] == 1 && position.g - posX > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.DOWN)
					if (position.h - posY < dt * velocity * 2) {
						if (matrix[2][1] == 1 || (matrix[2][2] == 1 && position.g - posX > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.RIGHT)
					if (position.g - posX > dt * velocity * 2) {
						if (matrix[1][2] == 1 || (matrix[0][2] == 1 && position.h - posY > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.LEFT)
					if (position.g - posX < dt * velocity * 2) {
						if (matrix[1][0] == 1 || (matrix[0][0] == 1 && position.h - posY > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (isBlocked) {

					stop();
					direction = Direction.NONE;
				}

			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Probes a point just ahead of the NPC in its current direction. Example: UP checks h + 0.99
	 * and g + 0.36 at SIZE 0.9. If the point lies strictly inside an explosion's square of side
	 * Explosion.scale, a new direction is picked. Later explosions are tested against that new
	 * direction.
	 */
	protected final void hitBombs() {
		for (Explosion explosion : world.getExplosions()) {
			if (direction == Direction.UP && position.h + 1.1 * SIZE > explosion.position.h && position.h + 1.1 * SIZE < explosion.position.h + Explosion.scale
					&& position.g + 0.4 * SIZE > explosion.position.g && position.g + 0.4f * SIZE < explosion.position.g + Explosion.scale)
				chooseDirection(true);
			if (direction == Direction.DOWN && position.h - 0.2 * SIZE > explosion.position.h && position.h - 0.2 * SIZE < explosion.position.h + Explosion.scale
					&& position.g + 0.4 * SIZE > explosion.position.g && position.g + 0.4f * SIZE < explosion.position.g + Explosion.scale)
				chooseDirection(true);
			if (direction == Direction.RIGHT && position.h + 0.4 * SIZE > explosion.position.h && position.h + 0.4 * SIZE < explosion.position.h + Explosion.scale
					&& position.g + 1.1 * SIZE > explosion.position.g && position.g + 1.1 * SIZE < explosion.position.g + Explosion.scale)
				chooseDirection(true);
			if (direction == Direction.LEFT && position.h + 0.4 * SIZE > explosion.position.h && position.h + 0.4 * SIZE < explosion.position.h + Explosion.scale
					&& position.g - 0.1 * SIZE > explosion.position.g && position.g - 0.1 * SIZE < explosion.position.g + Explosion.scale)
				chooseDirection(true);

		}
	}

	/**
	 * True only on a shared rounded row or column with no block or explosion strictly between the
	 * two. When both round to the same cell, nothing lies between, so the result is true. A break
	 * leaves only its own loop, and the explosion loop can only clear the result.
	 */
	protected final boolean hasLineOfSight() {
		boolean lineOfSight = false;

		int playerX = Math.round(world.player.getPosition().g);
		int playerY = Math.round(world.player.getPosition().h);
		int enemyX = Math.round(position.g);
		int enemyY = Math.round(position.h);

		if (playerX == enemyX || playerY == enemyY) {
			lineOfSight = true;
			for (Block block : world.getBlocks()) {
				if (Math.round(block.getPosition().g) == enemyX)
					if ((block.getPosition().h > enemyY && block.getPosition().h < playerY)
							|| ((block.getPosition().h < enemyY && block.getPosition().h > playerY))) {
						lineOfSight = false;
						break;
					}
				if (Math.round(block.getPosition().h) == enemyY)
					if ((block.getPosition().g > enemyX && block.getPosition().g < playerX)
							|| ((block.getPosition().g < enemyX && block.getPosition().g > playerX))) {
						lineOfSight = false;
						break;
					}
			}

			for (Explosion bomb : world.getExplosions()) {
				if (Math.round(bomb.getPosition().g) == enemyX)
					if ((bomb.getPosition().h > enemyY && bomb.getPosition().h < playerY)
							|| ((bomb.getPosition().h < enemyY && bomb.getPosition().h > playerY))) {
						lineOfSight = false;
						break;
					}
				if (Math.round(bomb.getPosition().h) == enemyY)
					if ((bomb.getPosition().g > enemyX && bomb.getPosition().g < playerX)
							|| ((bomb.getPosition().g < enemyX && bomb.getPosition().g > playerX))) {
						lineOfSight = false;
						break;
					}
			}
		}

		return lineOfSight;
	}

	/**
	 * Never reports contact while world.playerProtected is set. Otherwise the bounds test and a
	 * centre distance under SIZE / 2 must both hold. Example: an offset of (0.3, 0.3) is about
	 * 0.424, which is under 0.45.
	 */
	protected final boolean touchesPlayer() {
		if (bounds.a(world.player.getScale()) && world.playerProtected) {
			return false;
		} else if (bounds.a(world.player.getScale()) && !world.playerProtected) {
			float distance = FloatMath
					.sqrt((world.player.getPosition().g - position.g) * (world.player.getPosition().g - position.g) + (world.player.getPosition().h - position.h)
							* (world.player.getPosition().h - position.h));
			if (distance < SIZE / 2)
				return true;
			else
				return false;
		} else
			return false;
	}
}
