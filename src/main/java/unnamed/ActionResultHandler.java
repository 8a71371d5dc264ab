/*
 * Handles login results: a token is sent as a player event and adds save flag 16, while a failure
 * adds flag 32.
 */
package unnamed;

public final class ActionResultHandler implements LoginCallback, AppCallbacks {

	@Override
	public final void onToken(String aToken) {

	    if (!Analytics2.sendPlayerEvent(aToken)) {
	        Analytics2.session.canPost = false;
        }
		SaveManager.addFlags(16);
		GameCanvas.setWidgetEnabled(SceneFlow.sceneId, true);
	}

	@Override
	public final void onFailure() {

		SaveManager.addFlags(32);
	}
}
