/*
 * Holds the player's position, velocity, held directions and life state on a StageBoard grid. Each
 * frame, update reads a 3x3 window of grid cells around the rounded tile and marks bomb cells as
 * blocked. For each held direction it then zeroes a velocity component at a blocked neighbor or
 * sets a diagonal velocity that slides the player back onto the tile's lane, but it never sets a
 * straight-line velocity itself. Next it claims hidden items on the current tile, wins at the door
 * when no enemies remain, and moves by velocity times delta. setState(DYING) starts timer threads
 * that set DYING2 one second later and DEAD three seconds after that.
 */
package com.bit.game.bomber.classic.entity;

import android.util.Log;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bit.game.bomber.classic.config.RemoteConfig;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class Player {

	public enum PlayerState {
		IDLE, WALKING, JUMPING, 
		DYING2, DYING,
		DEAD, WON
	};
	
	public enum Direction {
		LEFT, RIGHT, UP, DOWN, NONE
	}
    
	/**
	 * Only the four movement directions get entries, from clearDirections; lookups are unboxed, so
	 * the constructor fills them before any update or getFrame call.
	 */
	Map<Direction, Boolean> directionHeld = new HashMap<Direction, Boolean>();
    private float speed = 3.0f;
    /**
     * When true, grid cells with value 2 count as open in update.
     */
    private boolean passThrough = false;
    /**
     * When true, the bomb loop in update exits at once, so bombs never block.
     */
    private boolean controlsLocked = false;
    public boolean immune = false;

    Vector2 position = new Vector2();
    Vector2 gridPosition = new Vector2();
    
    Vector2 velocityVector = new Vector2();
    Rectangle bounds = new Rectangle();
    Vector2 acceleration = new Vector2();
    
    /**
     * volatile because the death timer tasks write it from their own threads while other threads
     * read it.
     */
    volatile PlayerState state = PlayerState.IDLE;
    public float frame = 0;
    
    public boolean hidden = false;

    StageBoard level;

	Timer dyingTimer;
	TimerTask dyingTask, deadTask;
	
    public Player(StageBoard level, Vector2 position) {
    	this.level = level;
        clearDirections();
        frame = 0;

        // The vector is stored by reference, so update moves the caller's vector as well.
        this.position = position;

    	bounds.height = 1;
    	bounds.width = 1;
    }
    
    public final float getSpeed() {
    	return speed;
    }
    
    /**
     * Each call advances the animation by 0.5, so calling it more than once per rendered frame
     * speeds the animation. In DYING the first call jumps to 36, then the frame climbs to a cap of
     * 66 about 60 calls later; states other than DYING and WALKING return the frame unchanged.
     */
    public final float getFrame() {
    	if (this.state == PlayerState.DYING) {
            this.frame += 0.5f;
            
            if (this.frame < 35) {
            	this.frame = 36;
            }
            
            if (this.frame >= 66) {
            	this.frame = 66;
            }
    	}
    	
        if (this.state == PlayerState.WALKING) {
            this.frame += 0.5f;            

            // cycle through the walking frames of the held direction
            if (directionHeld.get(Direction.UP)) {
                // Directions are checked in the order UP, DOWN, LEFT, RIGHT, each with its own
                // range (UP 27-34, DOWN 18-25, LEFT 0-7, RIGHT 9-16), and leaving the range resets
                // to its start. E.g. walking right from frame 3, the frame becomes 3.5, which is
                // below 8, so it jumps to 9.
                if (this.frame < 26 || this.frame > 34) {
                	this.frame = 27;
                }
            } else if (directionHeld.get(Direction.DOWN)) {
                if (this.frame < 17 || this.frame > 25) {
                	this.frame = 18;
                }
            } else if (directionHeld.get(Direction.LEFT)) {
                if (this.frame > 7) {
                	this.frame = 0;
                }
            } else if (directionHeld.get(Direction.RIGHT)) {
                if (this.frame < 8 || this.frame > 16) {
                	this.frame = 9;
                }
            }
        }
        return this.frame;
    }
    
    public final Vector2 getPosition() {
    	return this.position;
    }
    
    public final Vector2 getGridPosition() {
    	return this.gridPosition;
    }
    
    public final Vector2 getVelocity() {
    	return this.velocityVector;
    }
    
    public final Vector2 getAcceleration() {
    	return this.acceleration;
    }
    
    public final Rectangle getBounds() {
    	return this.bounds;
    }
    
    public final PlayerState getState() {
    	return this.state;
    }
    
    /**
     * A DYING request is ignored while the player is already dying or dead, or once level.gameOver
     * is set, so a death cannot restart its timers.
     */
    public final void setState(PlayerState state) {

    	// prevent transitions from Dying to Dead and then being reset to Dying after
    	if (state == PlayerState.DYING && (this.state == PlayerState.DYING || this.state == PlayerState.DYING2 || this.state == PlayerState.DEAD || level.gameOver)) {
			return;
		}

		if (state == PlayerState.DYING && !(this.state == PlayerState.DYING || this.state == PlayerState.DYING2 || this.state == PlayerState.DEAD)) {

			// dyingTask fires after 1000 ms and sets DYING2, then deadTask fires 3000 ms later and
			// sets DEAD, about 4 s in total.
			dyingTimer = new Timer();

			dyingTask = new TimerTask() {
				@Override
				public void run() {
					// The tasks assign the field directly instead of calling setState, so they
					// bypass the DYING guard and the interstitial calls at the end of setState.
					Player.this.state = PlayerState.DYING2;
					dyingTimer.cancel();
					dyingTimer.purge();

					// new task
					dyingTimer = new Timer();
					// A cancelled Timer rejects new tasks, so a fresh one is created to run
					// deadTask.
					dyingTimer.schedule(deadTask, 3000);
				}
			};

			deadTask = new TimerTask() {
				@Override
				public void run() {
					Player.this.state = PlayerState.DEAD;
					dyingTimer.cancel();
					dyingTimer.purge();
					dyingTimer = null;
				}
			};

			dyingTimer.schedule(dyingTask, 1000);
		}

    	this.state = state;

    	// Interstitials are shown only when DEAD or DYING2 is passed to setState.
    	if (this.state == PlayerState.DEAD) {
			RemoteConfig.showInterstitial("dead");
		}

		if (this.state == PlayerState.DYING2) {
			RemoteConfig.showInterstitial("dying2");
		}
    }
    
    public final void clearDirections() {
    	directionHeld.put(Direction.LEFT, false);
    	directionHeld.put(Direction.RIGHT, false);
    	directionHeld.put(Direction.UP, false);
    	directionHeld.put(Direction.DOWN, false);
    }

    public final void setDirection(Direction direction, boolean held) {
        directionHeld.put(direction, held);
    }
    
    /**
     * Expects a direction that has an entry; the Boolean from get is unboxed, so a direction that
     * was never put would fail.
     */
    public final boolean isPressed(Direction direction) {
    	return directionHeld.get(direction);
    }

    public final void update(float delta) {
    	if (isDead() || this.state == PlayerState.WON) {
			return;
		}

		try {

			int[][] blocks = new int[3][3];

			// tile the player stands on, rounded to the nearest cell
			int gridX = (int) (position.x + 0.5f), gridY = (int) (position.y + 0.5f);

			// left = [i][0], current = [i][1], right [i][2]

			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					// A cell value of 2 becomes 0 with passThrough and 1 without, and other values
					// are copied; the checks below act only on 0 (slide) and 1 (stop). Row i+1
					// holds grid row gridY-i, so row 0 is gridY+1, the UP neighbor, and row 2 is
					// gridY-1. Near the grid edge these indices can fall outside the array.
					blocks[i+1][j+1] = level.grid[gridY - i][gridX + j] == 2 ? (passThrough ? 0 : 1) : level.grid[gridY - i][gridX + j];
				}
			}

			Iterator<Bomb> it = level.bombs.iterator();
			while (it.hasNext()) {
				Bomb bomb = it.next();

				if (controlsLocked) {
					break;
				}

				// bombs in the player's column block that cell
				if ((int)(bomb.getPosition().x) == gridX) {
					// Bomb coordinates are truncated with (int) while the player's tile is
					// rounded; e.g. a player at x=3.6 has gridX 4 and is matched by a bomb at
					// x=4.0.
					if ((int)(bomb.getPosition().y) == gridY + 1) {
						blocks[0][1] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY) {
						blocks[1][1] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY - 1) {
						blocks[2][1] = 1;
					}
				}

				// check right
				if ((int)(bomb.getPosition().x) == gridX + 1) {
					if ((int)(bomb.getPosition().y) == gridY) {
						blocks[1][2] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY - 1) {
						blocks[2][2] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY + 1) {
						blocks[0][2] = 1;
					}
				}

				// check left
				if ((int)(bomb.getPosition().x) == gridX - 1) {
					if ((int)(bomb.getPosition().y) == gridY) {
						blocks[1][0] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY - 1) {
						blocks[2][0] = 1;
					}

					if ((int)(bomb.getPosition().y) == gridY + 1) {
						blocks[0][0] = 1;
					}
				}
			}

			// go left
			if (directionHeld.get(Direction.LEFT)) {
				
				// stop at a blocked tile
				if (blocks[1][0] == 1 && Math.abs(position.x - gridX) <= 0.1f) {
					// The stop applies only within 0.1 of the tile center, e.g. x=5.08 with gridX
					// 5; farther out the velocity is left as it is.
					velocityVector.x = 0;
				}
				
				// slide diagonally
				if (blocks[1][0] == 0) {
					// Example: speed 3, y=6.8 gives gridY 7 and an offset of -0.2, so with DOWN
					// not held the velocity becomes (-3, 3), moving left while rising back onto
					// row 7. The slide is skipped when the opposite vertical key is held, so that
					// press is not countered.
					if (Math.abs(position.y - gridY) < 0.5f && Math.abs(position.y - gridY) > 0.05) {
						if (position.y - gridY < 0 && !directionHeld.get(Direction.DOWN)) {
							velocityVector.x = -speed;
							velocityVector.y = speed;
						}

						if (position.y - gridY > 0 && !directionHeld.get(Direction.UP)) {
							velocityVector.x = -speed;
							velocityVector.y = -speed;
						}
					} 
				}
			}

			// go right
			if (directionHeld.get(Direction.RIGHT)) {
				
				// stop at a blocked tile
				if (blocks[1][2] == 1 && Math.abs(position.x - gridX) <= 0.1f) {
					velocityVector.x = 0;
				}
				
				// slide diagonally
				if (blocks[1][2] == 0) {
					if (Math.abs(position.y - gridY) < 0.5f && Math.abs(position.y - gridY) > 0.05) {
						if (position.y - gridY < 0 && !directionHeld.get(Direction.DOWN)) {
							// Mirror of the left case, with a positive x component.
							velocityVector.x = speed;
							velocityVector.y = speed;
						}

						if (position.y - gridY > 0 && !directionHeld.get(Direction.UP)) {
							velocityVector.x = speed;
							velocityVector.y = -speed;
						}
					}
				}
			}

			// go up
			if (directionHeld.get(Direction.UP)) {
				
				// stop at a blocked tile
				if (blocks[0][1] == 1 && Math.abs(position.y - gridY) <= 0.1f) {
					velocityVector.y = 0;
				}
				
				// slide diagonally
				if (blocks[0][1] == 0) {
					// Vertical slides pull x toward gridX without checking the horizontal keys;
					// e.g. x=3.7 gives gridX 4, so UP held yields velocity (3, 3) at speed 3.
					if (Math.abs(position.x - gridX) < 0.5f && Math.abs(position.x - gridX) > 0.05) {
						if (position.x - gridX < 0) {
							velocityVector.x = speed;
							velocityVector.y = speed;
						}

						if (position.x - gridX > 0) {
							velocityVector.x = -speed;
							velocityVector.y = speed;
						}
					}
				}
			}

			// go down
			if (directionHeld.get(Direction.DOWN)) {
				// stop at a blocked tile
				if (blocks[2][1] == 1 && Math.abs(position.y - gridY) <= 0.1f) {
					velocityVector.y = 0;
				}
				
				// slide diagonally
				if (blocks[2][1] == 0) {
					if (Math.abs(position.x - gridX) < 0.5f && Math.abs(position.x - gridX) > 0.05) {
						if (position.x - gridX < 0) {
							// Same pull toward gridX as the UP case, with a negative y component.
							velocityVector.x = speed;
							velocityVector.y = -speed;
						}

						if (position.x - gridX > 0) {
							velocityVector.x = -speed;
							velocityVector.y = -speed;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as an index off the grid edge, is logged here, and the remaining
			// direction handling for this frame is skipped; the item checks and the move below
			// still run.
			Log.e("err", e.getMessage());
		}

        // Math.round gives the nearest tile, and item positions are compared with ==, so an item
        // only matches when it is stored at whole-number coordinates.
        float testX = Math.round(position.x);
        float testY = Math.round(position.y);

        boolean valid = true;

        Iterator<HiddenObject> it = level.hiddenObjects.iterator();

        while (it.hasNext()) {

        	HiddenObject item = it.next();

            // This test does not depend on the item, so a non-zero grid value under the player
            // stops all item checks on the first pass; an empty item list skips the check
            // entirely.
            if (level.grid[(int) testY][(int) testX] != 0) {
                valid = false;
            }

            if (!valid) {
            	break;
            }

        	// touch door handling
            if (item instanceof DoorItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                // The door wins only when no enemies remain. Either way the loop ends, so items
                // later in the list wait for the next frame.
                if (level.enemies.size == 0) {
                    setState(PlayerState.WON);
                    clearDirections();

                    velocityVector.x = 0;
                    velocityVector.y = 0;
                }
                break;
            }

            // touch flames item
            if (item instanceof FlamesItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                // Each matching item adds its power-up by typeName and is marked TAKEN; it stays
                // in the list and the loop goes on to later items.
                level.addPowerUp(FlamesItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
            }

            // touch Bomb item
            if (item instanceof BombItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(BombItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
			}

			// touch speed item
			if (item instanceof SpeedItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(SpeedItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
			}

			// touch wallpass item
			if (item instanceof WallPassItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(WallPassItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
			}

			// touch bombpass item
			if (item instanceof BombPassItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(BombPassItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
			}

			// touch detonator item
			if (item instanceof DetonatorItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(DetonatorItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
            }

			// touch flamepass item
			if (item instanceof FlamePassItem && item.getPosition().x == testX && item.getPosition().y == testY) {
                level.addPowerUp(FlamePassItem.typeName);
                item.state = HiddenObject.ItemState.TAKEN;
            }

			if (item instanceof MysteryItem && item.getPosition().x == testX && item.getPosition().y == testY) {
				// A MysteryItem is only marked TAKEN, without any addPowerUp call.
				item.state = HiddenObject.ItemState.TAKEN;
			}
        }

        // cpy keeps scl from shrinking the stored velocity, which would otherwise be multiplied by
        // delta every frame.
        position.add(velocityVector.cpy().scl(delta));

        // The 1x1 bounds set in the constructor follow the new position as their corner.
        bounds.setX(position.x);
        bounds.setY(position.y);
        
        return;
    }
    
    public final boolean isDead() {
    	// Covers the whole death sequence, not just DEAD, so update stops moving the player as
    	// soon as DYING begins.
    	return (this.state == PlayerState.DYING || this.state == PlayerState.DYING2 || this.state == PlayerState.DEAD);
    }
    
    /**
     * Speed is 3 times 1.2 to the power currentLevel, rebuilt from 3 on every call so repeated
     * calls do not compound; level 2 gives 3 x 1.44 = 4.32, and 0 or a negative level keeps 3.
     */
    public final void setSpeedLevel(int currentLevel) {

    	// reinitialised the speed
    	this.speed = 3.0f;
    	
    	for (int i = 0; i < currentLevel; i++) {
    		this.speed *= 1.2;
    	}
    }

    public final void setPassThrough(boolean passThrough) {
    	this.passThrough = passThrough;
    }

    public final void setControlsLocked(boolean controlsLocked) {
    	this.controlsLocked = controlsLocked;
	}
}
