/*
 * A Runnable posted by AdMobAds.initialize() that attaches a RewardedVideoListener to the owner's
 * rewarded video.
 */
package unnamed;

final class RewardedListenerSetup implements Runnable {
	
	final AdMobAds owner;
	
	RewardedListenerSetup(AdMobAds owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.rewardedVideo.setRewardedVideoAdListener(new RewardedVideoListener(owner));
	}
	
}
