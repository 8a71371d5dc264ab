// Stand-in for the Pollfish SDK interface com.pollfish.interfaces.PollfishSurveyReceivedListener.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
	void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}
