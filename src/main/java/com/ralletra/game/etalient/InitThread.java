/*
 * Prepares ads in the background: when online, it loads the ad at AdHelper.adIndex if that index
 * is not -1 and the ad is not ready, otherwise it calls loadAdNow; every exception is swallowed.
 */
package com.ralletra.game.etalient;

final class InitThread extends Thread {

	@Override
	public final void run() {
		try{
			if(AdHelper.isOnline() ){
				
				if(AdHelper.adIndex != -1 && !AdHelper.isAdReady(AdHelper.adIndex)) {	
					
					AdHelper.adUrl = AdHelper.loadAd(AdHelper.adIndex); 
				
				} else {
					
					AdHelper.loadAdNow();
				}
			}
		}catch(Exception e){
			// do nothing
		}
	}
	
}
