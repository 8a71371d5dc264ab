package unnamed;

import android.app.Activity;

import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;

/**
 * The Pollfish survey wrapper, the subsystem behind input flag 0x100: GameBase starts, pauses,
 * resumes and ends it, the shop asks whether a survey is there (isAvailable), shows it (show) and
 * collects the surveys finished since it last asked (getSurveyCount).
 */
public final class StorageManager implements PollfishSurveyReceivedListener, PollfishSurveyCompletedListener {

	private Activity activity;
	private boolean started;
	private boolean available;
	private int completed;

	public StorageManager(Activity activity) {
		this.activity = activity;
	}

	public final void init() {
		started = true;
		register();
	}

	public final void pause() {
		PollFish.hide();
	}

	/**
	 * Pollfish asks to be set up again on every resume of the activity.
	 */
	public final void resume() {
		if (started) {
			register();
		}
	}

	public final void dispose() {
		started = false;
		available = false;
		PollFish.hide();
	}

	public final void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				PollFish.show();
			}
		});
	}

	public final boolean isAvailable() {
		return available;
	}

	/**
	 * Each finished survey is counted once: the count goes back to 0 when it is read.
	 */
	public final int getSurveyCount() {
		int count = completed;
		completed = 0;
		return count;
	}

	@Override
	public final void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
		available = true;
	}

	@Override
	public final void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
		available = false;
		completed++;
	}

	private void register() {
		final StorageManager listener = this;
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// The tree holds no Pollfish api key, so none is passed.
				PollFish.initWith(activity, new PollFish.ParamsBuilder(null)
						.pollfishSurveyReceivedListener(listener)
						.pollfishSurveyCompletedListener(listener)
						.build());
			}
		});
	}
}
