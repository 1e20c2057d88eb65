/*
 * Game modes; SLDemoApplication sets NONE on start and null on terminate.
 */
package com.ralletra.game.etalient;

enum GameMode{
	CHALLENGE, NONE, NORMAL
}
