/*
 * Groups the pieces of one blast and flips its state from NONE to BOOM once, about 500 ms after
 * construction, on a one-shot java.util.Timer thread that then cancels itself. getPieces returns
 * the same array that was passed to the constructor, and getState reports whether the delay has
 * elapsed.
 */
package com.bit.game.bomber.classic.entity;

import com.badlogic.gdx.utils.Array;

import java.util.Timer;
import java.util.TimerTask;

public final class Explosion {
	public static String spritePath = "images/BoomSprite.png";
	public static String typeName = "Boom";
	public enum ExplosionState {
		NONE, BOOM
	}
	
	// boom can have multiple parts
	Array<ExplosionPiece> parts = new Array<ExplosionPiece>();
	protected String kind;
	public ExplosionState state;
	
	Timer timer;
	TimerTask timerTask;
	
	public Explosion(Array<ExplosionPiece> parts) {
		
		this.parts = parts;
		this.kind = "Boom";
		this.state = ExplosionState.NONE;
		
		// update state
		timerTask = new TimerTask() {
			@Override
			public void run() {
				state = ExplosionState.BOOM;
				timer.cancel();
				timer.purge();
				timer = null;
			}
		};
		
		timer = new Timer();
		timer.schedule(timerTask, 500);
	}
	
    public final ExplosionState getState() {
    	return state;
    }
    
    public final Array<ExplosionPiece> getPieces() {
    	return parts;
    }
}
