/*
 * Shared movement and contact rules for maze enemies; subclasses implement update and
 * chooseDirection and call these helpers each frame. alignDirection steers toward the player on a
 * shared row or column, and stopIfBlocked reads the 3x3 grid around the enemy to turn or stop it
 * at walls. hitBombs turns it away from a bomb just ahead, hasLineOfSight tests for a clear row or
 * column, and touchesPlayer decides contact. All of them read the shared StageBoard, so world must
 * be set first, and they write direction and velocity for the subclass to act on.
 */
package com.bit.game.bomber.classic.enemy;

import android.util.FloatMath;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Bomb;
import com.bit.game.bomber.classic.entity.StageBoard;

/**
 * Base class of Enemy
 */
public abstract class Enemy {
	/**
	 * Shared by every NPC and used as the unit for the probe offsets in hitBombs and the contact
	 * radius in touchesPlayer (SIZE / 2 = 0.45 at 0.9). It is static and not final, so changing it
	 * affects all NPCs at once.
	 */
	public static float SIZE = 0.9f;
	/**
	 * Points for this enemy; it stays 0 unless a subclass sets it.
	 */
	protected int score = 0;
	public Vector2 position = new Vector2();
	/**
	 * Only width and height are set in this class; x and y stay 0 unless a subclass moves them,
	 * and touchesPlayer's overlap test reads them.
	 */
	protected Rectangle bounds = new Rectangle();
	protected State state;
	public Direction direction;

	Vector2 scratch = new Vector2();
	Vector2 velocity = new Vector2();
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
	public Enemy(Vector2 pos) {
		position = pos;
		// SIZE is copied here, so a later change to SIZE does not resize bounds that already
		// exist.
		bounds.width = SIZE;
		bounds.height = SIZE;
		state = State.NONE;
		direction = Direction.NONE;
	}

	public abstract void update(float dt);

	public abstract void chooseDirection(boolean b);

	public float getAnimTime() {
		return animTime;
	}

	public final Vector2 getPosition() {
		return position;
	}

	public final int getScore() {
		return score;
	}

	public final String getName() {
		return name;
	}

	public final Rectangle getBounds() {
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
		velocity.x = 0;
		velocity.y = 0;
	}

	/**
	 * Steers toward the player once they share a rounded row or column. Callers stop() first, so
	 * parts not set here stay zero. The parameter shadows the field; this.velocity is the field.
	 */
	public final void alignDirection(float dt, float velocity) {
		// Rounding picks the nearest cell; for example, 2.6 becomes 3.
		int playerX = Math.round(world.player.getPosition().x);
		int playerY = Math.round(world.player.getPosition().y);
		int enemyX = Math.round(position.x);
		int enemyY = Math.round(position.y);

		// Near a cell boundary means the part of position.x past its truncated value is under two
		// frames of travel. Example: dt 0.016 at speed 2.5 gives 0.08. Otherwise the NPC first
		// slides back toward the rounded column.
		boolean onBlockX = false;
		// The cast truncates, so for a non-negative x this fraction lies in [0, 1).
		if ((position.x - (int) position.x) < (2 * (dt * velocity)))
			onBlockX = true;
		if (playerX == enemyX) {
			if (onBlockX) {

				if (playerY > enemyY) {
					direction = Direction.UP;
					this.velocity.y = velocity;
				} else {
					direction = Direction.DOWN;
					this.velocity.y = -velocity;
				}

			} else {
				// Example: x 3.3 rounds to 3 with a fraction of 0.3, which is not under 0.08, so
				// the enemy moves left toward column 3. At x 2.7, which also rounds to 3, it moves
				// right instead.
				if (position.x - enemyX > 0) {
					direction = Direction.LEFT;
					this.velocity.x = -velocity;
				}
				if (position.x - enemyX < 0) {
					direction = Direction.RIGHT;
					this.velocity.x = velocity;
				}
			}
		}

		// This row check runs after the column check. When both hold, its direction wins, while a
		// velocity part set above stays set.
		boolean onBlockY = false;
		// The same two-frame threshold, applied to y.
		if ((position.y - (int) position.y) < (2 * (dt * velocity)))
			onBlockY = true;
		if (playerY == enemyY) {
			if (onBlockY) {

				// Example: player at (3.4, 3.2) and enemy at (3.02, 3.01), with a margin of 0.08,
				// share cell (3, 3). The column branch sets DOWN with velocity.y = -velocity, then
				// this branch sets LEFT with velocity.x = -velocity. The enemy ends facing LEFT
				// with both parts set.
				if (playerX > enemyX) {
					direction = Direction.RIGHT;
					this.velocity.x = velocity;
				} else {
					direction = Direction.LEFT;
					this.velocity.x = -velocity;
				}

			} else {
				// The enemy sits above its rounded row, so it moves down to it; below the row it
				// moves up.
				if (position.y - enemyY > 0) {
					direction = Direction.DOWN;
					this.velocity.y = -velocity;
				}
				if (position.y - enemyY < 0) {
					direction = Direction.UP;
					this.velocity.y = velocity;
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
			int posX = (int) position.x;
			int posY = (int) position.y;

			// Because y is subtracted, the loop reads grid rows posY + 1, posY and posY - 1 into
			// matrix rows 0, 1 and 2.
			for (int y = -1; y <= 1; y++)
				for (int x = -1; x <= 1; x++) {
					// Needs posX and posY at least 1 and at least one short of the grid's far
					// edges; otherwise the index fails and the catch ends the call.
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
				if (position.y - posY > dt * velocity * 2) {
					if (matrix[0][1] == 1 || (matrix[0][2] == 1 && position.x - posX > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			if (direction == Direction.DOWN)
				if (position.y - posY < dt * velocity * 2) {
					if (matrix[2][1] == 1 || (matrix[2][2] == 1 && position.x - posX > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			if (direction == Direction.RIGHT)
				if (position.x - posX > dt * velocity * 2) {
					if (matrix[1][2] == 1 || (matrix[0][2] == 1 && position.y - posY > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}
			if (direction == Direction.LEFT)
				if (position.x - posX < dt * velocity * 2) {
					if (matrix[1][0] == 1 || (matrix[0][0] == 1 && position.y - posY > dt * velocity * 2)) {
						chooseDirection(true);
						isBlocked = true;
					}
				}

			// Re-tests the direction just picked against the same matrix. If it is also blocked,
			// the NPC stops and is set to NONE, so the next call picks again.
			if (isBlocked) {
				isBlocked = false;
				if (direction == Direction.UP)
					if (position.y - posY > dt * velocity * 2) {
						if (matrix[0][1] == 1 || (matrix[0][2] == 1 && position.x - posX > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.DOWN)
					if (position.y - posY < dt * velocity * 2) {
						if (matrix[2][1] == 1 || (matrix[2][2] == 1 && position.x - posX > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.RIGHT)
					if (position.x - posX > dt * velocity * 2) {
						if (matrix[1][2] == 1 || (matrix[0][2] == 1 && position.y - posY > dt * velocity * 2)) {
							isBlocked = true;
						}
					}

				if (direction == Direction.LEFT)
					if (position.x - posX < dt * velocity * 2) {
						if (matrix[1][0] == 1 || (matrix[0][0] == 1 && position.y - posY > dt * velocity * 2)) {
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
	 * Probes a point just ahead of the NPC in its current direction. Example: UP checks
	 * position.y + 0.99 and position.x + 0.36 at SIZE 0.9. If the point lies strictly inside a
	 * bomb's square of side Bomb.scale, a new direction is picked. Later bombs are tested against
	 * that new direction.
	 */
	protected final void hitBombs() {
		for (Bomb bomb : world.getBombs()) {
			if (direction == Direction.UP && position.y + 1.1 * SIZE > bomb.position.y && position.y + 1.1 * SIZE < bomb.position.y + Bomb.scale
					&& position.x + 0.4 * SIZE > bomb.position.x && position.x + 0.4f * SIZE < bomb.position.x + Bomb.scale)
				chooseDirection(true);
			// With SIZE at 0.9, DOWN probes 0.18 below position.y, RIGHT 0.99 right of position.x
			// and LEFT 0.09 left of it. Each probe also sits 0.36 along the other axis.
			if (direction == Direction.DOWN && position.y - 0.2 * SIZE > bomb.position.y && position.y - 0.2 * SIZE < bomb.position.y + Bomb.scale
					&& position.x + 0.4 * SIZE > bomb.position.x && position.x + 0.4f * SIZE < bomb.position.x + Bomb.scale)
				chooseDirection(true);
			if (direction == Direction.RIGHT && position.y + 0.4 * SIZE > bomb.position.y && position.y + 0.4 * SIZE < bomb.position.y + Bomb.scale
					&& position.x + 1.1 * SIZE > bomb.position.x && position.x + 1.1 * SIZE < bomb.position.x + Bomb.scale)
				chooseDirection(true);
			if (direction == Direction.LEFT && position.y + 0.4 * SIZE > bomb.position.y && position.y + 0.4 * SIZE < bomb.position.y + Bomb.scale
					&& position.x - 0.1 * SIZE > bomb.position.x && position.x - 0.1 * SIZE < bomb.position.x + Bomb.scale)
				chooseDirection(true);

		}
	}

	/**
	 * True only on a shared rounded row or column with no block or explosion strictly between the
	 * two. When both round to the same cell, nothing lies between, so the result is true. A break
	 * leaves only its own loop, and the explosion loop can only clear the result.
	 */
	protected final boolean hasLineOfSight() {
		// Starts false, so an enemy that shares neither a rounded row nor a rounded column returns
		// false.
		boolean lineOfSight = false;

		int playerX = Math.round(world.player.getPosition().x);
		int playerY = Math.round(world.player.getPosition().y);
		int enemyX = Math.round(position.x);
		int enemyY = Math.round(position.y);

		if (playerX == enemyX || playerY == enemyY) {
			lineOfSight = true;
			for (Block block : world.getBlocks()) {
				// The tile is matched to the column by rounding, but its raw y must lie strictly
				// between the two rounded ends. Example: enemy at (2, 5), player at (2, 1) and a
				// block at (2, 3) gives false.
				if (Math.round(block.getPosition().x) == enemyX)
					if ((block.getPosition().y > enemyY && block.getPosition().y < playerY)
							|| ((block.getPosition().y < enemyY && block.getPosition().y > playerY))) {
						lineOfSight = false;
						break;
					}
				if (Math.round(block.getPosition().y) == enemyY)
					if ((block.getPosition().x > enemyX && block.getPosition().x < playerX)
							|| ((block.getPosition().x < enemyX && block.getPosition().x > playerX))) {
						lineOfSight = false;
						break;
					}
			}

			// Bombs are tested the same way as blocks, and this loop still runs after the block
			// loop has cleared the result.
			for (Bomb bomb : world.getBombs()) {
				if (Math.round(bomb.getPosition().x) == enemyX)
					if ((bomb.getPosition().y > enemyY && bomb.getPosition().y < playerY)
							|| ((bomb.getPosition().y < enemyY && bomb.getPosition().y > playerY))) {
						lineOfSight = false;
						break;
					}
				if (Math.round(bomb.getPosition().y) == enemyY)
					if ((bomb.getPosition().x > enemyX && bomb.getPosition().x < playerX)
							|| ((bomb.getPosition().x < enemyX && bomb.getPosition().x > playerX))) {
						lineOfSight = false;
						break;
					}
			}
		}

		return lineOfSight;
	}

	/**
	 * Never reports contact while world.invincible is set. Otherwise the bounds test and a
	 * centre distance under SIZE / 2 must both hold. Example: an offset of (0.3, 0.3) is about
	 * 0.424, which is under 0.45.
	 */
	protected final boolean touchesPlayer() {
		if (bounds.overlaps(world.player.getBounds()) && world.invincible) {
			return false;
		} else if (bounds.overlaps(world.player.getBounds()) && !world.invincible) {
			// Example: player at (5, 5) and enemy at (5.5, 5) give a distance of 0.5, which is not
			// under 0.45, so the result is false even when the bounds overlap.
			float distance = FloatMath
					.sqrt((world.player.getPosition().x - position.x) * (world.player.getPosition().x - position.x) + (world.player.getPosition().y - position.y)
							* (world.player.getPosition().y - position.y));
			if (distance < SIZE / 2)
				return true;
			else
				return false;
		} else
			return false;
	}
}
