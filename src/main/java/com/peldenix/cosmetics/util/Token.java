package com.peldenix.cosmetics.util;

// Token of the local player
public class Token {
	/**
	 * Null until loaded; checked before every fetch so it is loaded at most once unless it is
	 * cleared.
	 */
	public static String TOKEN = null;
}
