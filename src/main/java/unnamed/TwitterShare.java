/*
 * Shares a score through the gdx-twitter API using static state. When the user is not authorized,
 * shareScore stores the score details and starts sign-in if feature flag 8 is set and the API is
 * loaded. When authorized with a user id, it builds a status with buildStatus and posts it, adding
 * the media id when one is set. setState records the widget the share came from and disables it,
 * and shareLink starts a download into linkLoader.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterRequest;
import de.tomgrill.gdxtwitter.core.TwitterRequestType;

public final class TwitterShare implements FlowListener, AppCallbacks
{
	public static int state;
	public static int shareType;
	public static int score;
	public static int level;
	public static int rank;
	public static String message;
	public static String detail;
	public static String mediaId;
	public static boolean signedIn;
	public static boolean pending;
	public static LinkDownloader linkLoader = new LinkDownloader();

	public static void reset()
	{
		// -1 marks no share in progress; otherwise shareType holds the widget id.
		state = -1;
		shareType = -1;
		signedIn = false;
		pending = false;
		mediaId = null;
		message = null;
	}

	public static void shareScore(int widgetId, int scoreVal, String msg, int flags, String text, int intScore)
	{
		if (!TwitterAuth.isAuthorized())
		{
			// The arguments are kept in static fields, and the low three auth flag bits are
			// cleared before sign-in.
			setState(widgetId, true);
			score = scoreVal;
			message = msg;
			level = flags;
			detail = text;
			rank = intScore;
			if ((FeatureFlags.featureFlags & 8) != 0 && TwitterAuth.api.isLoaded() && !TwitterAuth.api.isSignedin())
			{
				TwitterAuth.flags &= ~7;
				TwitterAuth.api.signin(true, new LoginListener());
			}
			GameMessages.sendSkillReport(57);
		}
		else if (TwitterAuth.userId != null)
		{
			setState(widgetId, false);
			String buffer = buildStatus(scoreVal, msg, flags, text, intScore);
			String slot = mediaId;
			if ((FeatureFlags.featureFlags & 8) != 0 && TwitterAuth.api.isLoaded() && TwitterAuth.api.isSignedin())
			{
				// Clears auth flag bits 0x38 before posting; the reply goes to AuthorizeListener.
				TwitterAuth.flags &= ~0x38;
				TwitterRequest request = new TwitterRequest(TwitterRequestType.POST, "https://api.twitter.com/1.1/statuses/update.json");
				request.put("status", buffer);
				if (slot != null)
				{
					request.put("media_ids", slot);
				}
				TwitterAuth.api.newAPIRequest(request, new AuthorizeListener());
			}
			GameMessages.sendSkillReport(60);
		}
	}

	public static String buildStatus(int textId, String msg, int flags, String text, int intScore)
	{
		int languageIndex = 311;
		// textId selects the line in table 311, and placeholders ~1, ~2 and ~3 take flags, text
		// and intScore; ~1 is filled only when flags is positive.
		int fontId = textId;
		if (flags > 0)
		{
			TextLayout3.findText(fontId, "~1", flags, null, 0, false, languageIndex);
		}
		// Every multiplication sign in text becomes a space.
		String horizontalBuffer = text.replace('\u00d7', ' ');
		TextLayout3.findText(fontId, "~2", 0, horizontalBuffer, horizontalBuffer.length(), false, languageIndex);
		TextLayout3.findText(fontId, "~3", intScore, null, 0, false, languageIndex);

		String buffer = TextLayout3.decodeLineOf(languageIndex, fontId) + msg + TextLayout3.decodeLineOf(languageIndex, 24);
		return buffer;
	}

	public static void shareLink(int index)
	{
		String url = "http://www.studio.example/games/PF1_Ext/SharedLink/" + GameCanvas.labels[index];

		LinkDownloader loader = linkLoader;
		// Resetting the loader makes version 0 mean no reply yet, and each reply raises it.
		loader.version = 0;
		loader.refCount = 0;
		loader.data = null;
		loader.refCount++;

		ResponseHandler fetcher = loader.fetcher;
		// Request id 2000 matches the id the fetcher was built with.
		fetcher.requestId = 2000;
		fetcher.start(url);
	}

	private static void setState(int aState, boolean flag)
	{

		state = 1;
		shareType = aState;
		signedIn = flag;
		pending = false;

		GameCanvas.setWidgetEnabled(aState, false);
	}
}
