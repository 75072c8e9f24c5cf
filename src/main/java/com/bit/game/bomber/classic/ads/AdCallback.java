/*
 * An empty abstract class with no members that callback types can extend.
 */
package com.bit.game.bomber.classic.ads;

public abstract class AdCallback {
}
