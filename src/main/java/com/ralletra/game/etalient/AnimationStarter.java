/*
 * Runnable that starts MenuActivity's role and boss frame animations, posted with a delay from its
 * onCreate.
 */
package com.ralletra.game.etalient;

final class AnimationStarter implements Runnable{
	private MenuActivity inner;
	
	AnimationStarter(MenuActivity activity){
		inner = activity;
	}

	@Override
	public final void run() {
		inner.roleAnimation.start();
		inner.bossAnimation.start();
	}
}
