/*
 * Stand-in for the Baidu game SDK's OnGameExitListener: called when the player confirms the exit.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
