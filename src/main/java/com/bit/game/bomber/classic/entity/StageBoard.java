/*
 * Holds the state of one stage of a grid-based bomb game: tiles, hidden items, bombs, explosions,
 * enemies, the player and an int grid of walls. The constructor reads settings from a libGDX
 * Preferences object. Unless the stage is "51", it builds the board through buildStage and then
 * derives grid from tiles. buildStage lays hard walls, scatters bricks over the door and the
 * stage's power-up, and spawns enemies through spawnNpcs, or through spawnByStageCode for
 * non-numeric stage codes. During play, placeBomb, detonate and addPowerUp combine config stats
 * from getStat with the single stored powerUp.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bit.game.bomber.classic.controller.Corners;
import com.bit.game.bomber.classic.controller.Movable;
import com.bit.game.bomber.classic.enemy.BalloomEnemy;
import com.bit.game.bomber.classic.enemy.DollEnemy;
import com.bit.game.bomber.classic.enemy.KondoriaEnemy;
import com.bit.game.bomber.classic.enemy.MinvoEnemy;
import com.bit.game.bomber.classic.enemy.Enemy;
import com.bit.game.bomber.classic.enemy.OnealNpc;
import com.bit.game.bomber.classic.enemy.OvapiNpc;
import com.bit.game.bomber.classic.enemy.PassNpc;
import com.bit.game.bomber.classic.enemy.PontanNpc;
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

import java.util.Random;

public final class StageBoard {

	Array<Bomb> bombs;
	Array<HiddenObject> hiddenObjects;
	Array<Block> tiles;
	Array<Explosion> explosions;
	/**
	 * Filled with Enemy instances by spawnNpcs and spawnEnemies, and countEnemies reports its
	 * size.
	 */
	Array<Enemy> enemies;
	
	public Player player;
	
	/**
	 * Every stat, the stage code, points and time come from this object, and getStat reads it
	 * again on each call.
	 */
	private Preferences stageConfig;
    public int height;
    /**
     * With width 32 and edgeMargin 4, the wall columns are x 4 and x 28, so columns 0 to 3 and 29
     * to 31 lie outside the walls.
     */
    public int width = 32;
    private int edgeMargin = 4;
    /**
     * Holds only the most recently added power-up name and is "" until addPowerUp runs; placeBomb
     * and detonate grant one extra level of bombs, flames or detonation when it matches.
     */
    public String powerUp = "";
    
    /**
     * Built from a zero vector plus the bomb and detonator coordinates from the config.
     */
    Movable bombSlots;
    
    /**
     * Built from six coordinate pairs read from the config keys xl/yl, xr/yr, xu/yu, xd/yd,
     * xbomb/ybomb and xdetonator/ydetonator.
     */
    Corners controls;
    
		
	/**
	 * Indexed as [row][column], with rows below height and columns below width. In this class it
	 * is filled from tiles in the constructor and otherwise changed only by removeBlock.
	 */
	public int[][] grid;
	
	/**
	 * Set by buildStage when the stage code does not parse as an integer; it sends that stage down
	 * the lettered path.
	 */
	public boolean stageParseFailed = false;
    
    /**
     * Name of the power-up to hide under a brick; stays null for numbers outside 1 to 50.
     */
    String hiddenBlockType;
    
    /**
     * Read once from config key left; nothing in this class changes it afterwards.
     */
    public int timeLeft;
    
    /**
     * Read once from config key points; nothing in this class changes it afterwards.
     */
    public int points;
    
    public boolean gameOver = false;

    public boolean invincible = false;
	
	public StageBoard(Preferences config) {
				
		// The bomb and detonator coordinates go into both bombSlots and controls, each time as new
		// Vector2 objects.
		bombSlots = new Movable( //
				new Vector2(0, 0), //
				new Vector2(config.getFloat("xbomb"), config.getFloat("ybomb")),
				new Vector2(config.getFloat("xdetonator"), config.getFloat("ydetonator")));
		
		controls = new Corners( //
				new Vector2(config.getFloat("xl"), config.getFloat("yl")),
				new Vector2(config.getFloat("xr"), config.getFloat("yr")),
				new Vector2(config.getFloat("xu"), config.getFloat("yu")),
				new Vector2(config.getFloat("xd"), config.getFloat("yd")),
				new Vector2(config.getFloat("xbomb"), config.getFloat("ybomb")),
				new Vector2(config.getFloat("xdetonator"), config.getFloat("ydetonator")));
		
		// Must be set before buildStage, whose wall rows and spawn ranges depend on it: 14 puts
		// the walls on rows 0 and 12.
		height = 14;
		
		stageConfig = config;
		
		points = stageConfig.getInteger("points");
		
		timeLeft = config.getInteger("left");
		
		// All five arrays must exist before buildStage, which fills tiles, hiddenObjects and
		// enemies.
		enemies = new Array<Enemy>();
		 
		bombs = new Array<Bomb>();
		explosions = new Array<Explosion>();
		
		hiddenObjects = new Array<HiddenObject>();

		tiles = new Array<Block>();
		
		// stage "51" is set up without a generated board
		if (!config.getString("stage").equals("51")) {
			buildStage();
		}
		
		// grid is allocated only after buildStage, so it is still null while the player and
		// enemies are constructed; for stage 51 the player also stays null.
		grid = new int[height][width];
		
		// Here x walks rows and y walks columns, the reverse of how position x and y map to grid
		// elsewhere.
		for (int x = 0; x < height; x++)	{
			for (int y = 0; y < width; y++)	{
				grid[x][y] = 0;
			}
		}
		
		// Marks every tile present now; tiles added later through getBlocks do not reach grid.
		updateGrid();
		
	}
	
	public final void addExplosion(Explosion e) {
		explosions.add(e);
	}
	
	public final Array<Block> getBlocks() {
		return tiles;
	}

	public final Array<HiddenObject> getItems() {
		return hiddenObjects;
	}

	// Advances every tile, so a blasted brick reaches DESTROYED.
	public final void update() {
		for (Block t : tiles) {
			t.advance();
		}
	}

	public final int countEnemies() {
		return enemies.size;
	}

	public final void removeBlock(Block old) {

		// Identity comparison removes only this exact instance. The grid cell is zeroed even where
		// a second tile shares it, as the doubled wall cells in column 4 do.
		tiles.removeValue(old, true);
		
		// The row index comes from position.y and the column from position.x, matching updateGrid.
		grid[(int)old.getPosition().y][(int)old.getPosition().x] = 0;

	}

	public final Array<Enemy> getEnemies() {
		return enemies;
	}

	public final void detonate() {
		if (bombs.size > 0) {
			// Fires only bombs.get(0), the earliest-added bomb still held, so each call sets at
			// most one bomb to BOOM.
			if (getStat("detonator") > 0 || powerUp == DetonatorItem.typeName) {
				Bomb t = bombs.get(0);
				t.setState(Bomb.BombState.BOOM);				
			}
		}
	}

	public final Array<Explosion> getExplosions() {
		return explosions;
	}

	public final Array<Bomb> getBombs() {
		return bombs;
	}
	
	public final Movable getBombSlots() {
		return bombSlots;
	}
	
	public final Corners getControls() {
		return controls;
	}
	
	// Tops the enemy count up to eight, all spawned at the given position.
	public final void spawnEnemies(Vector2 position) {
		// For a lettered stage this throws NumberFormatException, which this method does not
		// catch.
		int stage = Integer.parseInt(getStage());
		if (enemies.size < 8) {
			// Example: with 3 enemies alive, fill is 5 and the count reaches 8.
			int fill = 8 - enemies.size; 
			
			// Example: stage 25 fails the test for 20 and passes the one for 30, so type is 3 and
			// DollEnemy is added; stages 40 and up get type 5.
			int type = stage < 10 ? 1 : //
				stage < 20 ? 2 :
				stage < 30 ? 3 :
				stage < 40 ? 4 : 5;
				
				Random rnd = new Random();
				
				for (int i = 0; i < fill; i++) {
					boolean spawn = true;
					int rndX = 0;
					int rndY = 0;
					
					while (spawn) {
									
						rndX = rnd.nextInt(width - 15) + 10;
						rndY = rnd.nextInt(height - 3) + 2;
						
						spawn = false;
						for (Block t : tiles) {
							if (t.position.x == rndX && t.position.y == rndY) {
								spawn = true;
							}
						}
						
					}
					
					switch(type) {
					case 1:
					{
						// Each enemy gets its own copy of position, so none shares the caller's
						// Vector2.
						enemies.add(new BalloomEnemy(this, new Vector2(position.x, position.y)));
						break;
					}
					case 2:
					{
						enemies.add(new OnealNpc(this, new Vector2(position.x, position.y)));
						break;
					}
					case 3:
					{
						enemies.add(new DollEnemy(this, new Vector2(position.x, position.y)));
						break;
					}
					case 4:
					{
						enemies.add(new MinvoEnemy(this, new Vector2(position.x, position.y)));						
						break;
					}					
					case 5:
					{
						enemies.add(new KondoriaEnemy(this, new Vector2(position.x, position.y)));
						break;
					}
					case 6:
					{
						enemies.add(new OvapiNpc(this, new Vector2(position.x, position.y)));
					}
					case 7:
					{
						enemies.add(new PassNpc(this, new Vector2(position.x, position.y)));
						break;
					}
					case 8:
					{
						enemies.add(new PontanNpc(this, new Vector2(position.x, position.y)));
						break;
					}
				}
					
				

			}
			
		}		
	}
	
	public final boolean placeBomb(int ofsX, int ofsY) {
		boolean occupied = false;
		
		// A cell is occupied if any bomb or tile truncates to (ofsX, ofsY); enemies and the player
		// are not checked.
		for (Bomb b : bombs) {
			if ((int) b.position.x == ofsX && (int) b.position.y == ofsY) {
				occupied = true;
			}
		}
		
		for (Block t : tiles) {
			if ((int) t.position.x == ofsX && (int) t.position.y == ofsY) {
				occupied = true;
			}
		}				
		
		boolean placed = false;
		
		if (!occupied) {
			// Example: a bomb stat of 2 and a matching powerUp give max 2 + 1 + 1 = 4 bombs at
			// once.
			int max = getStat(BombItem.typeName) + 1 + (powerUp == BombItem.typeName ? 1 : 0);
				
				if (bombs.size < max) {
			
					// The second argument is false whenever a detonator stat or power-up is
					// present. Flame range is the flames stat plus 1, plus 1 more for a matching
					// powerUp, so a stat of 0 gives range 1.
					bombs.add(new Bomb(new Vector2(ofsX, ofsY),
							getStat("detonator") > 0 || powerUp == DetonatorItem.typeName ? false : true, getStat(FlamesItem.typeName) + 1
									+ (powerUp == FlamesItem.typeName ? 1 : 0)));
							
					// Set only when a bomb is actually added.
					player.hidden = true;			
					
					placed = true;
				}		
			
		}
		
		// Returns false when the cell is taken or the bomb limit is reached.
		return !occupied && placed;
		
	}
		
	public final void addPowerUp(String power) {
		
		// Replaces any earlier power-up, so bonuses that placeBomb and detonate derive from
		// powerUp switch to the new one.
		powerUp = power;
		
		if (power.equals(SpeedItem.typeName)) {
			// The level comes from the config stat named by the power-up plus one, not from the
			// current speed, so repeated pickups give the same level.
			player.setSpeedLevel(getStat(power) + 1);
		}
		
		if (power.equals(BombPassItem.typeName)) {
			// These player flags are only ever set here, never cleared, so they outlast a later
			// change of powerUp.
			player.setControlsLocked(true);
		}
		
		if (power.equals(WallPassItem.typeName)) {
			player.setPassThrough(true);
		}
		
		if (power.equals(FlamePassItem.typeName)) {
			player.immune = true;
		}
		
	}
	
	/**
	 * Reads straight from the stage config, so power-ups applied through addPowerUp never change
	 * what this returns.
	 */
	public final int getStat(String name) {
		// A key absent from the config reads as 0 from Preferences.getInteger(String).
		return stageConfig.getInteger(name);
	}
	
	public final void spawnByStageCode(int count) {
		
		try {
			
			String stage = getStage();
			
			if (stage.equals("A")) {
				spawnNpcs(count, 1);
			}
			if (stage.equals("B")) {
				spawnNpcs(count, 2);
			}
			if (stage.equals("C")) {
				spawnNpcs(count, 3);
			}
			if (stage.equals("D")) {
				spawnNpcs(count, 4);
			}
			if (stage.equals("E")) {
				spawnNpcs(count, 6);
			}
			if (stage.equals("F")) {
				spawnNpcs(count, 5);
			}
			if (stage.equals("G")) {
				spawnNpcs(count, 7);
			}
			if (stage.equals("H")) {
				spawnNpcs(count, 8);
			}		
			if (stage.equals("I")) {
				spawnNpcs(count, 8);
			}	
			if (stage.equals("J")) {
				spawnNpcs(count, 8);
			}
		} catch (Exception ex) {
					
		}
	}
	
	private void buildStage() {
		
		// Cell (5, 1) truncated is always open: pillars need an even x, and random bricks start at
		// row 2.
		player = new Player(this, new Vector2(5.01F, 1.01F));
		// Applies the config's stored stats to the new player before any power-up is picked up.
		player.setSpeedLevel(getStat("speed"));
		player.setPassThrough(getStat("wallpass") > 0);
		player.setControlsLocked(getStat("bombpass") > 0);
		player.immune = getStat("flamepass") > 0;
		
		
		
		// Top and bottom walls run from x 4 to x 28 inclusive on rows 0 and 12.
		for (int x = edgeMargin; x <= width - edgeMargin; x++) {
			tiles.add(new HardBrick(new Vector2(x, 0)));
			tiles.add(new HardBrick(new Vector2(x, height - 2)));
		}

		// Side walls run from row 0 to row 12 in columns 4 and 28.
		for (int y = 0; y < height - 1; y++) {
			tiles.add(new HardBrick(new Vector2(edgeMargin, y)));
			tiles.add(new HardBrick(new Vector2(width - edgeMargin, y)));
		}

		// Pillars go on every even x and even y inside the border. Since x 4 is also the border
		// column, those cells get another HardBrick at the same place.
		for (int x = edgeMargin; x < width - edgeMargin; x++) {
			// Row 12 is also the bottom wall, so pillars at even x on that row double an existing
			// HardBrick too.
			for (int y = 1; y < height - 1; y++) {
				if (x % 2 == 0 && y % 2 == 0) {
					tiles
							.add(new HardBrick(new Vector2(x, y)));
				}
			}
		}
		
		// Example: (32 - 2) * (14 - 2) = 360, giving 60 attempts. An attempt on an occupied cell
		// is skipped, not retried, so fewer than 60 bricks usually appear.
		int brickUnits = ((width - 2) * (height - 2));
		
		int rndBricks = brickUnits / 6;
		
		String stage = getStage();
		
		int size = -1;
		
		try {
			size = Integer.parseInt(stage);
		} catch (Exception ex) {
			size = -1;
			stageParseFailed = true;
		}
		
		if (!stageParseFailed) {
		// Each stage 1 to 50 appears in exactly one of these lists. Any other number leaves
		// hiddenBlockType null, and that stage hides no power-up.
		if (size == 1 || size == 7 || size == 15 || size == 27 || size == 38) {
			hiddenBlockType = FlamesItem.typeName;
		}
		if (size == 2 || size == 5 || size == 6 || size == 11 || size == 12
				|| size == 17 || size == 19 || size == 23 || size == 28
				|| size == 32) {
			hiddenBlockType = BombItem.typeName;
		}
		if (size == 3 || size == 8 || size == 13 || size == 20 || size == 22
				|| size == 24 || size == 29 || size == 33 || size == 37 || size == 41
				|| size == 44 || size == 48) {
			hiddenBlockType = DetonatorItem.typeName;
		}
		if (size == 4) {
			hiddenBlockType = SpeedItem.typeName;
		}
		if (size == 9 || size == 14 || size == 18 || size == 21 || size == 25
				|| size == 35 || size == 43 || size == 47) {
			hiddenBlockType = BombPassItem.typeName;
			
		}
		if (size == 10 || size == 16 || size == 31 || size == 39 || size == 42
				|| size == 46) {
			hiddenBlockType = WallPassItem.typeName;
		}
		if (size == 30 || size == 36 || size == 49) {
			hiddenBlockType = FlamePassItem.typeName;
		}
		if (size == 26 || size == 34 || size == 40 || size == 45 || size == 50) {
			hiddenBlockType = MysteryItem.typeName;
		}
		Random rnd = new Random();

		DoorItem door = null;
		HiddenObject powerUpItem = null;
		
		for (int i = 0; i < rndBricks; i++) {
			// rndX spans 4 to 27 and rndY spans 2 to 12; column 4 and row 12 are walls, so those
			// picks always fail.
			int rndX = edgeMargin + rnd.nextInt(width - (edgeMargin * 2));
			int rndY = rnd.nextInt(height - 3) + 2;
			
			// Shifts a pillar cell one column right, for example (26, 4) becomes (27, 4), which
			// can still collide with an earlier brick.
			if (rndX % 2 == 0 && rndY % 2 == 0) {
				rndX++;
			}

			// True here means the cell already holds a tile.
			boolean spawn = false;
			for (Block t : tiles) {
				if (t.position.x == rndX && t.position.y == rndY) {
					spawn = true;
				}
			}
			if (!spawn) {
				tiles.add(new Brick(new Vector2(rndX, rndY)));
				
					// the first brick hides the door, the second the stage's power-up
					if (door == null) {
						// The door shares the brick's cell, so it stays under the brick until the
						// brick is removed.
						door = new DoorItem(new Vector2(rndX, rndY));
					} else if (powerUpItem == null && hiddenBlockType != null) {
						if (hiddenBlockType.equals(FlamesItem.typeName)) {
							powerUpItem = new FlamesItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(BombItem.typeName)) {
							powerUpItem = new BombItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(SpeedItem.typeName)) {
							powerUpItem = new SpeedItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(BombPassItem.typeName)) {
							powerUpItem = new BombPassItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(WallPassItem.typeName)) {
							powerUpItem = new WallPassItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(DetonatorItem.typeName)) {
							powerUpItem = new DetonatorItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(FlamePassItem.typeName)) {
							powerUpItem = new FlamePassItem(new Vector2(rndX, rndY));
						}
						if (hiddenBlockType.equals(MysteryItem.typeName)) {
							powerUpItem = new MysteryItem(new Vector2(rndX, rndY));
						}
					}

			
				
			}
		}
		
		// The door is added even if no brick was placed, in which case null goes into hiddenObjects.
		// The power-up is added only when one was hidden.
		hiddenObjects.add(door);
		if (powerUpItem != null) hiddenObjects.add(powerUpItem);
		
		// The second spawnNpcs argument is the type code from spawnNpcs's switch. Any number
		// outside 1 to 50, such as 0, a negative or 52, falls to default.
		switch (size) {
		case 1: {
			spawnNpcs(6, 1);
			break;
		}
		case 2: {
			spawnNpcs(3, 1);
			spawnNpcs(3, 2);
			break;
		}
		case 3: {
			spawnNpcs(2, 1);
			spawnNpcs(2, 2);
			spawnNpcs(2, 3);
			break;
		}
		case 4: {
			spawnNpcs(1, 1);
			spawnNpcs(1, 2);
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			break;
		}
		case 5: {
			spawnNpcs(4, 2);
			spawnNpcs(3, 3);
			break;
		}
		case 6: {
			spawnNpcs(2, 2);
			spawnNpcs(3, 3);
			spawnNpcs(2, 4);
			break;
		}
		case 7: {
			spawnNpcs(2, 2);
			spawnNpcs(3, 3);
			spawnNpcs(2, 6);
			break;
		}
		case 8: {
			spawnNpcs(1, 2);
			spawnNpcs(2, 3);
			spawnNpcs(4, 4);
			break;
		}
		case 9: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(4, 4);
			spawnNpcs(1, 5);
			break;
		}
		case 10: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			break;
		}
		case 11: {
			spawnNpcs(1, 2);
			spawnNpcs(2, 3);
			spawnNpcs(3, 4);
			spawnNpcs(1, 6);
			spawnNpcs(1, 5);
			break;
		}
		case 12: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(4, 5);
			break;
		}
		case 13: {
			spawnNpcs(3, 3);
			spawnNpcs(3, 4);
			spawnNpcs(3, 5);
			break;
		}
		case 14: {
			spawnNpcs(7, 6);
			spawnNpcs(1, 7);
			break;
		}
		case 15: {
			spawnNpcs(1, 3);
			spawnNpcs(3, 4);
			spawnNpcs(3, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 16: {
			spawnNpcs(3, 4);
			spawnNpcs(4, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 17: {
			spawnNpcs(5, 3);
			spawnNpcs(2, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 18: {
			spawnNpcs(3, 1);
			spawnNpcs(3, 2);
			spawnNpcs(2, 7);
			break;
		}
		case 19: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(4, 4);
			spawnNpcs(1, 5);
			break;
		}
		case 20: {
			spawnNpcs(1, 1);
			spawnNpcs(1, 2);
			spawnNpcs(3, 3);
			spawnNpcs(1, 6);
			spawnNpcs(2, 7);
			break;
		}
		case 21: {
			spawnNpcs(3, 6);
			spawnNpcs(4, 5);
			spawnNpcs(2, 7);
			break;
		}
		case 22: {
			spawnNpcs(4, 3);
			spawnNpcs(3, 4);
			spawnNpcs(1, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 23: {
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			spawnNpcs(2, 5);
			spawnNpcs(2, 6);
			spawnNpcs(1, 7);
			break;
		}
		case 24: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 4);
			spawnNpcs(2, 6);
			spawnNpcs(4, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 25: {
			spawnNpcs(2, 2);
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(2, 5);
			spawnNpcs(2, 6);
			spawnNpcs(1, 7);
			break;
		}
		case 26: {
			spawnNpcs(1, 1);
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(2, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 27: {
			spawnNpcs(1, 1);
			spawnNpcs(1, 2);
			spawnNpcs(1, 6);
			spawnNpcs(5, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 28: {
			spawnNpcs(1, 2);
			spawnNpcs(3, 3);
			spawnNpcs(3, 4);
			spawnNpcs(1, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 29: {
			spawnNpcs(4, 6);
			spawnNpcs(2, 5);
			spawnNpcs(2, 7);
			break;
		}
		case 30: {
			spawnNpcs(3, 3);
			spawnNpcs(2, 4);
			spawnNpcs(2, 6);
			spawnNpcs(1, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 31: {
			spawnNpcs(2, 2);
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			spawnNpcs(2, 5);
			spawnNpcs(2, 6);
			break;
		}
		case 32: {
			spawnNpcs(1, 2);
			spawnNpcs(1, 3);
			spawnNpcs(3, 4);
			spawnNpcs(4, 5);
			spawnNpcs(1, 7);
			break;
		}
		case 33: {
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			spawnNpcs(2, 7);
			break;
		}
		case 34: {
			spawnNpcs(2, 3);
			spawnNpcs(3, 4);
			spawnNpcs(3, 5);
			spawnNpcs(2, 7);
			break;
		}
		case 35: {
			spawnNpcs(2, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			spawnNpcs(2, 7);
			break;
		}
		case 36: {
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			spawnNpcs(3, 5);
			spawnNpcs(3, 7);
			break;
		}
		case 37: {
			spawnNpcs(2, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			spawnNpcs(3, 7);
			break;
		}
		case 38: {
			spawnNpcs(2, 3);
			spawnNpcs(2, 4);
			spawnNpcs(3, 5);
			spawnNpcs(3, 7);
			break;
		}
		case 39: {
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(2, 5);
			spawnNpcs(2, 6);
			spawnNpcs(4, 7);
			break;
		}
		case 40: {
			spawnNpcs(1, 3);
			spawnNpcs(2, 4);
			spawnNpcs(3, 5);
			spawnNpcs(4, 7);
			break;
		}
		case 41: {
			spawnNpcs(1, 3);
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			spawnNpcs(4, 7);
			break;
		}
		case 42: {
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(3, 5);
			spawnNpcs(5, 7);
			break;
		}
		case 43: {
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);
			break;
		}
		case 44: {
			spawnNpcs(1, 4);
			spawnNpcs(1, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);
			break;
		}
		case 45: {
			spawnNpcs(2, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);
			break;
		}
		case 46: {
			spawnNpcs(2, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);
			break;
		}
		case 47: {
			spawnNpcs(2, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);			
			break;
		}
		case 48: {
			spawnNpcs(1, 6);
			spawnNpcs(2, 5);
			spawnNpcs(6, 7);
			spawnNpcs(1, 8);
			break;
		}
		case 49: {
			spawnNpcs(2, 6);
			spawnNpcs(1, 5);
			spawnNpcs(6, 7);
			spawnNpcs(1, 8);
			break;
		}
		case 50: {
			spawnNpcs(2, 6);
			spawnNpcs(1, 5);
			spawnNpcs(5, 7);
			spawnNpcs(2, 8);
			break;
		}
		default: {
			spawnNpcs(6, 8);
			break;
		}			
			
		}		
		} else {
			// lettered stages get no bricks and spawn their enemies by stage code
			spawnByStageCode(6);
		}
		
	}
	
	private String getStage() {
		return stageConfig.getString("stage");
	}
	
	/**
	 * Creates count enemies of type code name, each at its own random cell; count of zero or less
	 * adds none.
	 */
	public final void spawnNpcs(int count, int name) {
		try {
			Random rnd = new Random();
			int rndX = 0;
			int rndY = 0;
			
			for (int i = 0; i < count; i++) {
				boolean spawn = true;
				
				while (spawn) {
								
					// x spans 10 to 26 and y spans 2 to 12. The loop repeats until no tile holds
					// the cell, checking tiles only, so two enemies can land on one cell.
					rndX = rnd.nextInt(width - 15) + 10;
					rndY = rnd.nextInt(height - 3) + 2;
					
					spawn = false;
					for (Block t : tiles) {
						if (t.position.x == rndX && t.position.y == rndY) {
							spawn = true;
						}
					}
					
				}
				
				// A code outside 1 to 8 adds no enemy, though the cell is still chosen.
				switch(name) {
				case 1:
				{
					enemies.add(new BalloomEnemy(this, new Vector2(rndX, rndY)));
					break;
				}
				case 2:
				{
					enemies.add(new OnealNpc(this, new Vector2(rndX, rndY)));
					break;
				}
				case 3:
				{
					enemies.add(new DollEnemy(this, new Vector2(rndX, rndY)));
					break;
				}
				case 4:
				{
					enemies.add(new MinvoEnemy(this, new Vector2(rndX, rndY)));						
					break;
				}					
				case 5:
				{
					enemies.add(new KondoriaEnemy(this, new Vector2(rndX, rndY)));
					break;
				}
				case 6:
				{
					enemies.add(new OvapiNpc(this, new Vector2(rndX, rndY)));
					break;
				}
				case 7:
				{
					enemies.add(new PassNpc(this, new Vector2(rndX, rndY)));
					break;
				}
				case 8:
				{
					enemies.add(new PontanNpc(this, new Vector2(rndX, rndY)));
					break;
				}
			}
				
				
			}
			
		} catch (Exception ex) {
			
		}
	}
	
    /**
     * Writes 2 for each Brick and 1 for any other tile; a cell holding no tile keeps its value.
     * Every tile position must lie inside the 14 by 32 grid.
     */
    private void updateGrid() {
        
        for (Block tile : tiles) {
                
            if (tile instanceof Brick) {
                
                grid[(int)tile.position.y][(int)tile.position.x] = 2; //2 = detructable wall
                
            } else {
                    
                grid[(int)tile.position.y][(int)tile.position.x] = 1; //1 = wall
                
            }

        }
    }

	
	/**
	 * Empties the five arrays but leaves grid, player, points and timeLeft as they are, so grid
	 * still marks the old walls.
	 */
	public final void clear() {
		explosions.clear();
		bombs.clear();
		tiles.clear();
		hiddenObjects.clear();
		enemies.clear();
	}

	
}
