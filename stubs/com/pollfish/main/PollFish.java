// Stand-in for the Pollfish SDK class com.pollfish.main.PollFish (static facade and ParamsBuilder).
// There is no survey server here: after initWith one survey is ready and reported received;
// show() of a ready survey reports it completed (the user answered it), after which the next one
// is made ready. Listeners are called on the main looper. The stand-in's surveys are not paid
// surveys (playful, price 0).
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;

public final class PollFish {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static ParamsBuilder params;
	private static boolean surveyReady;

	private PollFish() {}

	public static void initWith(Activity activity, ParamsBuilder p) {
		params = p;
		offerSurvey();
	}

	public static void show() {
		if(params == null || !surveyReady) return;
		surveyReady = false;
		main.post(new Runnable() { @Override public void run() {
			if(params.completedListener != null) params.completedListener.onPollfishSurveyCompleted(true, 0);
			offerSurvey();
		}});
	}

	public static void hide() {
	}

	private static void offerSurvey() {
		main.post(new Runnable() { @Override public void run() {
			if(params == null || surveyReady) return;
			surveyReady = true;
			if(params.receivedListener != null) params.receivedListener.onPollfishSurveyReceived(true, 0);
		}});
	}

	public static class ParamsBuilder {
		final String apiKey;
		PollfishSurveyReceivedListener receivedListener;
		PollfishSurveyCompletedListener completedListener;

		public ParamsBuilder(String apiKey) {
			this.apiKey = apiKey;
		}

		public ParamsBuilder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener l) {
			receivedListener = l;
			return this;
		}

		public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener l) {
			completedListener = l;
			return this;
		}

		public ParamsBuilder build() {
			return this;
		}
	}
}
