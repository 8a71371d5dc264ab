// Stand-in for the Pollfish SDK interface com.pollfish.interfaces.PollfishSurveyCompletedListener.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
	void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice);
}
