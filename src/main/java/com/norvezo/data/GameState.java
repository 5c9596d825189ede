/*
 * One constant per screen, with no fields; ordinal() follows the listed order, so loading is 0.
 */
package com.norvezo.data;

/**
 * The screens GameActivity switches between.
 */
public enum GameState {
	loading, fish, levelMap, selectlevel, bonus, intro, playing, gameover, gamestop, bowl, bowolshop,
	setting, help
}
