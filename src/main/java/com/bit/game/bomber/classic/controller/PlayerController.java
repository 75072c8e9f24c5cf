package com.bit.game.bomber.classic.controller;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bit.game.bomber.classic.listener.GameListener;
import com.bit.game.bomber.classic.entity.Block;
import com.bit.game.bomber.classic.entity.Bomb;
import com.bit.game.bomber.classic.entity.Explosion;
import com.bit.game.bomber.classic.entity.ExplosionPiece;
import com.bit.game.bomber.classic.entity.Player;
import com.bit.game.bomber.classic.entity.StageBoard;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.powerup.MysteryItem;
import com.bit.game.bomber.classic.powerup.HiddenObject;
import com.bit.game.bomber.classic.powerup.DoorItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The controller class
 */
public final class PlayerController {
	public static boolean debugMode;
	public static boolean isSafe = false; 
	/**
	 * While set, the item effect timer does not count
	 */
	public static boolean paused = false;

	public boolean moving = false;
	enum Key {
		LEFT, RIGHT, UP, DOWN
	}

	/**
	 * Player instance
	 */
	public Player player;

	/**
	 * Outer world instance
	 */
	StageBoard world;
	/**
	 * The keys in the keyboard
	 */
	static Map<Key, Boolean> keyStates = new HashMap<Key, Boolean>();

	static {
		// All four keys start as false so that get() in update() never unboxes a null Boolean. The
		// map is static, so every controller shares one key state.
		PlayerController.keyStates.put(Key.LEFT, false);
		PlayerController.keyStates.put(Key.RIGHT, false);
		PlayerController.keyStates.put(Key.UP, false);
		PlayerController.keyStates.put(Key.DOWN, false);
	}
	
	/**
	 * Game instance 
	 */
	private GameListener callback;

	/**
	 * paused is static, so building a controller also clears it for any other controller.
	 */
	public PlayerController(StageBoard world, GameListener callback) {
		this.callback = callback;
		this.world = world;

		this.player = world.player;
		paused = false;
		reviveTask = null;
		reviveTimer = null;
	}

	/**
	 * The left key handler
	 */
	public static void pressLeft() {
		PlayerController.keyStates.put(Key.LEFT, true);
	}

	public final void updateWorld() {
		this.world.update();
	}
	
	/**
	 * Bomb placement is ignored while the player is dying, and onBombPlaced fires only when
	 * placeBomb reports success.
	 */
	public final void placeBomb(int x, int y) {
		if(!this.player.isDead()) {
			if (this.world.placeBomb(x, y)){		
				this.callback.onBombPlaced();	
			}			
		}
	}
	
	/**
	 * The right key handler
	 */
	public static void pressRight() {
		PlayerController.keyStates.put(Key.RIGHT, true);
	}

	/**
	 * The up key handler
	 */
	public static void pressUp() {
		PlayerController.keyStates.put(Key.UP, true);
	}

	/**
	 * The down key handler
	 */
	public static void pressDown() {
		PlayerController.keyStates.put(Key.DOWN, true);
	}

	/**
	 * The left key handler
	 */
	public static void releaseLeft() {
		PlayerController.keyStates.put(Key.LEFT, false);
	}

	/**
	 * The right key handler
	 */
	public static void releaseRight() {
		PlayerController.keyStates.put(Key.RIGHT, false);
	}

	/**
	 * The up key handler
	 */
	public static void releaseUp() {
		PlayerController.keyStates.put(Key.UP, false);
	}

	/**
	 * The down key handler
	 */
	public static void releaseDown() {
		PlayerController.keyStates.put(Key.DOWN, false);
	}

	public final void stop() {
		cancelReviveTimer();
	}

	TimerTask reviveTask;
	Timer reviveTimer;

	/**
	 * The null check makes repeated calls harmless. The timer task itself calls this once its
	 * count is reached.
	 */
	public final void cancelReviveTimer() {
		if (reviveTimer != null) {
			reviveTimer.cancel();
			reviveTimer.purge();
			reviveTimer = null;
		}
	}

	int ticks;

	/**
	 * Update the player velocity, this method is implement the collision with
	 * enemies, brick, pop-up items, and bombs
	 * 
	 * @param delta
	 */
	public final void update(float delta) {
		// process this.player input
		this.player.clearDirections();
		if (!this.player.isDead()) {

			// Each pressed key sets one velocity component. The blocks below then zero the axes
			// whose keys cancel out or are both released.
			if (PlayerController.keyStates.get(Key.LEFT)) {

				this.player.setState(Player.PlayerState.WALKING);
				this.player.setDirection(Player.Direction.LEFT, true);
				this.player.getVelocity().x = -this.player.getSpeed();
			}
			if (PlayerController.keyStates.get(Key.RIGHT)) {
				this.player.setDirection(Player.Direction.RIGHT, true);
				this.player.setState(Player.PlayerState.WALKING);
				this.player.getVelocity().x = this.player.getSpeed();
			}
			// Vertical keys are checked after horizontal ones, so on a diagonal press the facing
			// ends UP or DOWN while both velocity components stay set.
			if (PlayerController.keyStates.get(Key.UP)) {
				this.player.setDirection(Player.Direction.UP, true);
				this.player.setState(Player.PlayerState.WALKING);
				this.player.getVelocity().y = this.player.getSpeed();
			}
			if (PlayerController.keyStates.get(Key.DOWN)) {
				this.player.setDirection(Player.Direction.DOWN, true);
				this.player.setState(Player.PlayerState.WALKING);
				this.player.getVelocity().y = -this.player.getSpeed();
			}

			// right and left keys are pressed. Set the player velocity to zero.
			if ((PlayerController.keyStates.get(Key.LEFT) && PlayerController.keyStates
					.get(Key.RIGHT))
					|| (!PlayerController.keyStates.get(Key.LEFT) && !PlayerController.keyStates
							.get(Key.RIGHT))) {
				// The WALKING state set above is kept even when opposite keys cancel here. Only
				// the all-released case below sets IDLE.
				this.player.getAcceleration().x = 0;
				this.player.getVelocity().x = 0;
			}
			// up and down keys are pressed. Set the player velocity to zero.
			if ((PlayerController.keyStates.get(Key.UP) && PlayerController.keyStates
					.get(Key.DOWN))
					|| (!PlayerController.keyStates.get(Key.UP) && !PlayerController.keyStates
							.get(Key.DOWN))) {
				this.player.getAcceleration().y = 0;
				this.player.getVelocity().y = 0;
			}
			if (!PlayerController.keyStates.get(Key.LEFT)
					&& !PlayerController.keyStates.get(Key.RIGHT)
					&& !PlayerController.keyStates.get(Key.UP)
					&& !PlayerController.keyStates.get(Key.DOWN)) {
				this.player.getVelocity().x = 0;
				this.player.getVelocity().y = 0;

				this.player.setState(Player.PlayerState.IDLE);
			}
		} else {
			this.player.getVelocity().x = 0;
			this.player.getVelocity().y = 0;
		}
		// Run through backup of bombs to clear when they go off
		for (Bomb b : this.world.getBombs()) {

			// Only bombs in BOOM state are resolved here. Afterwards each one is turned into an
			// Explosion and taken out of the bomb list.
			if (b.state == Bomb.BombState.BOOM) {

				// Enemies in range of the bomb
				Array<Enemy> enemiesInRange = new Array<Enemy>();

				// Copy all enemies in the range to an array to be removed later
				float bombX = b.getPosition().x;
				float bombY = b.getPosition().y;

				// i starts at 1, so an enemy on the bomb's own tile is not collected here. For a
				// bomb at (3,5) with range 2, the hits are x in {1,2,4,5} on y=5, or y in
				// {3,4,6,7} on x=3.
				for (int i = 1; i <= b.range; i++) {
					for (Enemy enemy: this.world.getEnemies()) {
						// Enemy positions are rounded to the nearest tile and compared with ==
						// against the bomb position, so a hit needs whole-number bomb coordinates.
						float enemyX = Math.round(enemy.getPosition().x);
						float enemyY = Math.round(enemy.getPosition().y);

						if ((enemyX == bombX + i && enemyY == bombY)
								|| (enemyX == bombX - i && enemyY == bombY)
								|| (enemyX == bombX && enemyY == bombY + i)
								|| (enemyX == bombX && enemyY == bombY - i)) {
							enemiesInRange.add(enemy);
						}
					}
				}// Remove enemies from enemiesInRange that have a brick sitting
								// between them and the bomb
				for (Block blk : this.world.getBlocks()){
					for (Enemy enemy : new Array<Enemy>(enemiesInRange)){

						float enemyX = Math.round(enemy.getPosition().x);
						float enemyY = Math.round(enemy.getPosition().y);

						// A block strictly between the enemy and the bomb on the same column or
						// row shields the enemy. With the bomb at (3,5) and an enemy at (3,7), a
						// block at (3,6) saves it.
						if (blk.getPosition().x==enemyX && ((blk.getPosition().y>enemyY&&blk.getPosition().y<b.getPosition().y)|| ((blk.getPosition().y<enemyY)&&blk.getPosition().y>b.getPosition().y))){
							enemiesInRange.removeValue(enemy, true); 
						}
						if (blk.getPosition().y==enemyY && ((blk.getPosition().x>enemyX&&blk.getPosition().x<b.getPosition().x)|| ((blk.getPosition().x<enemyX)&&blk.getPosition().x>b.getPosition().x))){
							enemiesInRange.removeValue(enemy, true); 
						}
					}
				}
				{

					for (Enemy en : enemiesInRange) {
						// Skipping DYING and DEAD enemies means each enemy scores its points only
						// once.
						if (en.getState() != Enemy.State.DYING
								&& en.getState() != Enemy.State.DEAD) {

							// Add bonus.
							this.world.points += en.getScore();
							en.setState(Enemy.State.DYING);
						}
					}
				}
				if (!this.world.gameOver) {

					boolean death = false;
					// The player is there, where the bomb is
					bombX = b.getPosition().x;
					bombY = b.getPosition().y;
					float playerX = (int) world.player.getPosition().x + 0.03f;
					float playerY = (int) world.player.getPosition().y + 0.03f;
					// Unlike the enemy scan, i starts at 0 here, so standing on the bomb's own
					// tile counts as a hit.
					for (int i = 0; i <= b.range; i++)
						if ((playerX == bombX + i && playerY == bombY)
								|| (playerX == bombX - i && playerY == bombY)
								|| (playerX == bombX && playerY == bombY + i)
								|| (playerX == bombX && playerY == bombY - i)) {
							death = true;
						}

					for (Block blk : this.world.getBlocks()) {

						if (blk.getPosition().x == playerX
								&& ((blk.getPosition().y > playerY && blk
										.getPosition().y < b.getPosition().y) || ((blk
										.getPosition().y < playerY) && blk.getPosition().y > b
										.getPosition().y))) {
							death = false;
						}
						if (blk.getPosition().y == playerY
								&& ((blk.getPosition().x > playerX && blk
										.getPosition().x < b.getPosition().x) || ((blk
										.getPosition().x < playerX) && blk.getPosition().x > b
										.getPosition().x))) {
							death = false;
						}
					}
					// Even when the tile is hit, the player survives while the game is over, the
					// world is invincible or the player is immune.
					if (death && !this.world.gameOver && !this.world.invincible && !this.world.player.immune){
						this.player.setState(Player.PlayerState.DYING);
					}

				}

				// check if any other bombs are touched
				{
					bombX = b.getPosition().x;
					bombY = b.getPosition().y;

					// Bombs on the same row or column within range, and not shielded by a block,
					// are set to BOOM so they chain. The bomb itself is never collected because i
					// starts at 1.
					Array<Bomb> backupExplodeBombs = new Array<Bomb>();

					// Copy all bombs in the range to an array to be exploded
					// later
					for (int i = 1; i <= b.range; i++) {
						for (Bomb bn : this.world.getBombs()) {

							// copy copy to back up list to explode
							float bombNX = bn.getPosition().x;
							float bombNY = bn.getPosition().y;

							if ((bombNX == bombX + i && bombNY == bombY)
									|| (bombNX == bombX - i && bombNY == bombY)
									|| (bombNX == bombX && bombNY == bombY + i)
									|| (bombNX == bombX && bombNY == bombY - i)) {
								backupExplodeBombs.add(bn);
							}
						}
					}// Remove bombs from backupExplodeBombs that have a brick
									// sitting between them and the bomb
					for (Block blk : this.world.getBlocks()) {

						for (Bomb bn : new Array<Bomb>(backupExplodeBombs)) {

							if (blk.getPosition().x == bn.getPosition().x
									&& ((blk.getPosition().y > bn.getPosition().y && blk
											.getPosition().y < b.getPosition().y) || ((blk
											.getPosition().y < bn.getPosition().y) && blk.getPosition().y > b
											.getPosition().y))) {
								backupExplodeBombs.removeValue(bn, true);
							}
							if (blk.getPosition().y == bn.getPosition().y
									&& ((blk.getPosition().x > bn.getPosition().x && blk
											.getPosition().x < b.getPosition().x) || ((blk
											.getPosition().x < bn.getPosition().x) && blk.getPosition().x > b
											.getPosition().x))) {
								backupExplodeBombs.removeValue(bn, true);
							}
						}
					}
					{
						for (Bomb bn : backupExplodeBombs) {
							bn.setState(Bomb.BombState.BOOM);
						}
					}
				}
				// copy out bomb pieces
				Array<ExplosionPiece> e = new Array<ExplosionPiece>();
				// The centre piece is always added, even when every arm is blocked.
				e.add(new ExplosionPiece(new Vector2(b.getPosition().x,
						b.getPosition().y), ExplosionPiece.Direction.MIDDLE));

				// Collect all bricks in range for this bomb
				Array<Block> bricksInRange = new Array<Block>();

				// Copy all bricks in the range to an array to be removed later
				for (int i = 1; i <= b.range; i++) {
					for (Block brk : this.world.getBlocks()) {

						if ((brk.position.x == b.getPosition().x + i && brk.position.y == b.getPosition().y)
								|| (brk.position.x == b.getPosition().x - i && brk.position.y == b.getPosition().y)
								|| (brk.position.y == b.getPosition().y - i && brk.position.x == b.getPosition().x)
								|| (brk.position.y == b.getPosition().y + i && brk.position.x == b.getPosition().x)) {
							bricksInRange.add(brk);
						}
					}
				}

				// process all four directions from root with radius of
				// bombpower, create new bomb piece if bomb doesnt have
				// restriction
				// in that dir
				// remove bomb if id hits a brick, destroy brick if its a soft
				// one set restriction if it is a hitting a hard brick

				/**
				 * restrictions
				 */
				// heres is down, left, up, right
				boolean restrictDirection[] = new boolean[] { false, false,
						false, false };
				// Index map: 0 down (y - i), 1 left, 2 up (y + i), 3 right. At each distance a
				// brick sets the flag before that distance's piece is added, so no piece lands on
				// a brick. With range 3 and a soft brick two tiles right, only the +1 piece
				// appears and the brick is destroyed.
				for (int i = 1; i <= b.range; i++) {
					for (Block brique : bricksInRange) {
						if (!restrictDirection[2]) {

							// hard brick
							if (brique.getName() == "HardBrick" && 
									brique.getPosition().y - 1 * i == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x) {

								restrictDirection[2] = true;
							}

							// soft brick

							if (brique.getName() == "Brick" && 
									brique.getPosition().y - 1 * i == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x) {
								// send to be drop
								int x = (int) brique.getPosition().x;
								int y = (int) brique.getPosition().y;
								killIfHit(x, y);
								// A soft brick kills a player on its tile, starts destroying, and
								// ends the arm. A hard brick only ends the arm.
								brique.setState(Block.BlockState.DESTROYING);
								restrictDirection[2] = true;
							}
						}

						if (!restrictDirection[0]) {

							// hard brick
							if (brique.getName() == "HardBrick" && 
									brique.getPosition().y + 1 * i == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x) {

								restrictDirection[0] = true;
							}

							if (brique.getName() == "Brick" && 
									brique.getPosition().y + 1 * i == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x) {
								// send safeBricks to be drop
								int x = (int) brique.getPosition().x;
								int y = (int) brique.getPosition().y;
								killIfHit(x, y);
								brique.setState(Block.BlockState.DESTROYING);
								restrictDirection[0] = true;
							}
						}

						if (!restrictDirection[1]) {

							// hard brick
							if (brique.getName() == "HardBrick" && 
									brique.getPosition().y == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x - 1 * i) {
								restrictDirection[1] = true;
							}

							// soft brick
							if (brique.getName() == "Brick" && 
									brique.getPosition().y == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x - 1 * i) {
								// send to be drop
								int x = (int) brique.getPosition().x;
								int y = (int) brique.getPosition().y;
								killIfHit(x, y);
								brique.setState(Block.BlockState.DESTROYING);
								restrictDirection[1] = true;
							}
						}

						if (!restrictDirection[3]) {

							// hard brick
							if (brique.getName() == "HardBrick" && 
									brique.getPosition().y == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x + 1 * i) {
								restrictDirection[3] = true;
							}

							// soft brick
							if (brique.getName() == "Brick" && 
									brique.getPosition().y == b.getPosition().y
									&& brique.getPosition().x == b.getPosition().x + 1 * i) {
								// send to be drop
								int x = (int) brique.getPosition().x;
								int y = (int) brique.getPosition().y;
								killIfHit(x, y);
								brique.setState(Block.BlockState.DESTROYING);
								restrictDirection[3] = true;
							}
						}
					}

					// Once an arm's flag is set it stays set for larger i, so the arm cannot
					// continue beyond the brick.
					if (restrictDirection[3] == false) {
						e.add(new ExplosionPiece(new Vector2(b.getPosition().x + 1 * i,
								b.getPosition().y), ExplosionPiece.Direction.HORIZONTAL));
					}
					if (restrictDirection[1] == false) {

						e.add(new ExplosionPiece(new Vector2(b.getPosition().x - 1 * i,
								b.getPosition().y), ExplosionPiece.Direction.HORIZONTAL));
					}

					if (restrictDirection[2] == false) {
						e.add(new ExplosionPiece(new Vector2(b.getPosition().x,
								b.getPosition().y + 1 * i), ExplosionPiece.Direction.VERTICAL));
					}
					if (restrictDirection[0] == false) {
						e.add(new ExplosionPiece(new Vector2(b.getPosition().x,
								b.getPosition().y - 1 * i), ExplosionPiece.Direction.VERTICAL));
					}
				}

				// detirmin which piece is edge piece
				if (restrictDirection[1] == false) {
					// End caps are given only to arms that reached full range unblocked. A blocked
					// arm keeps plain HORIZONTAL or VERTICAL pieces at its tip.
					for (ExplosionPiece explPice : e) {
						// is explPice the outermost piece?
						if (explPice.getPosition().x == b.getPosition().x - 1 * b.range
								&& explPice.getPosition().y == b.getPosition().y){
							explPice.setDirection(ExplosionPiece.Direction.LEFT);
						}
					}
				}

				if (restrictDirection[3] == false) {
					for (ExplosionPiece explPice : e) {
						// is explPice the outermost piece?
						if (explPice.getPosition().x == b.getPosition().x + 1 * b.range
								&& explPice.getPosition().y == b.getPosition().y){
							explPice.setDirection(ExplosionPiece.Direction.RIGHT);
						}
					}
				}

				if (restrictDirection[2] == false) {
					for (ExplosionPiece explPice : e) {
						// is explPice the outermost piece?
						if (explPice.getPosition().x == b.getPosition().x
								&& explPice.getPosition().y - 1 * b.range == b.getPosition().y){
							explPice.setDirection(ExplosionPiece.Direction.UP);
						}
					}
				}

				if (restrictDirection[0] == false) {
					for (ExplosionPiece explPice : e) {
						// is explPice the outermost piece?
						if (explPice.getPosition().x == b.getPosition().x
								&& explPice.getPosition().y + 1 * b.range == b.getPosition().y){
							explPice.setDirection(ExplosionPiece.Direction.DOWN);
						}
					}
				}

				this.world.addExplosion(new Explosion(e));

				this.callback.onExplosion();
				this.world.getBombs().removeValue(b, true);
			}

		}
		// Destroyed blocks are left in place once the game is over.
		if (!this.world.gameOver) {
			for (Block brks : this.world.getBlocks()) {
				if (brks.getState() == Block.BlockState.DESTROYED) {
					this.world.removeBlock(brks);
				}
			}
		}

		// interate over world enemies and remove dead ones
		for (Enemy en : this.world.getEnemies()) {
			if (en.getState() == Enemy.State.DEAD) {
				this.world.getEnemies().removeValue(en, true);
			}
		}
		for (Explosion e : this.world.getExplosions()) {

			for (ExplosionPiece expl : e.getPieces()) {

				for (Enemy en : this.world.getEnemies()) {
					// Every piece of every live explosion, not only new ones, keeps killing
					// enemies that step onto it. The DYING and DEAD check again limits scoring to
					// once per enemy.
					float enemyX = Math.round(en.getPosition().x);
					float enemyY = Math.round(en.getPosition().y);
					if (enemyX == expl.getPosition().x
							&& enemyY == expl.getPosition().y
							&& en.getState() != Enemy.State.DYING
							&& en.getState() != Enemy.State.DEAD) {

						// Add bonus.
						this.world.points += en.getScore();
						en.setState(Enemy.State.DYING);
					}
				}
				// Adding 0.5 before truncating rounds a non-negative coordinate to the nearest
				// tile; for example, 2.6 becomes 3.
				float playerX = (int) (world.player.getPosition().x + 0.5f);
				float playerY = (int) (world.player.getPosition().y + 0.5f);
				if (playerX == expl.getPosition().x
						&& playerY == expl.getPosition().y
						&& !this.world.invincible && !this.world.gameOver
						&& !this.world.player.immune) {
					this.world.player.setState(Player.PlayerState.DYING);
				}
			}
		}

		for (HiddenObject item : this.world.getItems()) {

			if (item.state == HiddenObject.ItemState.TAKEN) {
				// Each pickup restarts the count at 0, so the effect lasts 20 ticks from the
				// latest pickup.
				if (item.getType() == MysteryItem.typeName) {
					// the effect of an earlier pickup ends here, so only the new timer counts
					cancelReviveTimer();
					this.ticks = 0;
					this.world.invincible = true;

					// counts the seconds of the item effect, ends it after 20
					this.reviveTask = new TimerTask() {
						@Override
						public void run() {
							// The task runs on the Timer's own thread, not the update thread.
							// Ticks only advance while the static paused flag is false.
							if (!paused) {
								ticks++;
							}
							if (ticks >= 20) {
								world.invincible = false;

								cancelReviveTimer();
							}
						}
					};
					this.reviveTimer = new Timer();
					// The first run comes after 1 ms and then every 1000 ms, so the effect ends
					// roughly 20 seconds later.
					this.reviveTimer.schedule(reviveTask, 1, 1000);
				}
				this.world.getItems().removeValue(item, true);
				this.callback.onItemTaken();
			}
			// Destroyed items are dropped from the list unless they are the door.
			if (item.state == HiddenObject.ItemState.DESTROYED)
				if (item.getType() != DoorItem.typeName)
					this.world.getItems().removeValue(item, true);
		}
		// The player and enemies move only after bombs, explosions and items have been resolved
		// for this frame.
		this.player.update(delta);

		for (Enemy en : this.world.getEnemies()) {
			en.update(delta);
		}

		applyExplosions();
	}

	/**
	 * An explosion in BOOM state is taken out of the world, and every item under one of its pieces
	 * is marked DESTROYED and passed to spawnEnemies. The next update() then discards it unless it is
	 * permanent.
	 */
	private void applyExplosions() {
		for (Explosion e : this.world.getExplosions()) {
			
			if (e.getState() == Explosion.ExplosionState.BOOM) {
				
				this.world.getExplosions().removeValue(e, true);

				for (ExplosionPiece expl : e.getPieces()) {
					for (HiddenObject item : this.world.getItems()) {
						if (item.getPosition().x == expl.getPosition().x
								&& item.getPosition().y == expl.getPosition().y) {
							item.state = HiddenObject.ItemState.DESTROYED;
							
							this.world.spawnEnemies(item.getPosition());							
						}
					}
				}				
			}
		}
	}

	/**
	 * The player is hit only when the rounded position matches the brick tile and no game-over,
	 * invincibility or immunity applies.
	 */
	private void killIfHit(int x, int y) {
		// the player dies when standing on a brick destroyed by the blast
		int playerX = Math.round(world.player.getPosition().x);
		int playerY = Math.round(world.player.getPosition().y);
		if (x == playerX && y == playerY && !this.world.invincible
				&& !this.world.gameOver && !this.world.player.immune) {
			this.world.player.setState(Player.PlayerState.DYING);
		}
	}
	
	/**
	 * With all four keys false, the next update() zeroes the velocity and sets the player IDLE.
	 */
	public static void releaseAllKeys() {
		releaseRight();
		releaseLeft();
		releaseDown();
		releaseUp();
	}
}
