package com.jalvedex.social;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvedex.si.ActivityHelper;
import com.jalvedex.si.AppContext;
import com.jalvedex.si.FeedNewsRotator;
import com.jalvedex.si.FeedNewsRotator$1;
import com.jalvedex.si.FeedRequestDelegate;
import com.jalvedex.si.FeedWelcomeDelegate;
import com.jalvedex.si.HandlerUtils;
import com.jalvedex.si.LogUtils;
import com.jalvedex.si.ResourceLookup;
import com.jalvedex.si.SocialManager;
import com.jalvedex.si.UrlRequest;
import com.jalvedex.si.WebConfig;
import com.jalvedex.si.WebUtils;
import com.jalvedex.si.WelcomeManager;
import com.jalvedex.view.LazyImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner that rotates news text in a TextSwitcher, shows an unread-count badge and the user's
 * avatar. makeView supplies the switcher's TextViews.
 */
public class PPYFeedView extends FrameLayout implements ViewSwitcher.ViewFactory {
    private static String welcomeText = AppContext.getString("papaya_welcome");
    /**
     * Static, so it is shared by every banner; the click handler reads it to choose the news item.
     */
    public static int currentIndex = 0;
    private UrlRequest request;
    private boolean runEnabled = true;
    private TextSwitcher textSwitcher;
    /**
     * Opaque black in ARGB (0xFF000000).
     */
    private int textColor = -16777216;
    private JSONObject[] newsItems = null;
    private FeedRequestDelegate requestDelegate;
    private FeedNewsRotator newsRunner = null;
    private TextView numberView;
    private FeedWelcomeDelegate welcomeDelegate;
    private LazyImageView avatarImage = null;

    public PPYFeedView(Context context) {
        super(context);
        _intBannerView(context, null, 0);
    }

    public PPYFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _intBannerView(context, attrs, 0);
    }

    public PPYFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        _intBannerView(context, attrs, defStyle);
    }

    /**
     * setFactory must run before setText, since the switcher needs its two child views before it
     * can show text. The request is started last, once the delegates exist.
     */
    private void _intBannerView(Context context, AttributeSet attrs, int defStyle) {
        inflate(getContext(), ResourceLookup.layoutID("banner"), this);
        avatarImage = (LazyImageView) findViewById(ResourceLookup.id("avaicon"));
        numberView = (TextView) findViewById(ResourceLookup.id("bannumber"));
        numberView.setTextSize(12.0f);
        numberView.setText("");
        // -1 is opaque white; visibility 8 is GONE until a nonzero count arrives.
        numberView.setTextColor(-1);
        numberView.setTypeface(Typeface.DEFAULT_BOLD);
        numberView.setVisibility(8);
        textSwitcher = (TextSwitcher) findViewById(ResourceLookup.id("bantext"));
        textSwitcher.setFactory(this);
        textSwitcher.setText(welcomeText);
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Forced welcome wins. Otherwise, with no news, the click opens home; with news,
                // it opens the current item.
                if (WelcomeManager.getInstance().isForceShowWelcome()) {
                    try {
                        WelcomeManager.getInstance().showWelcome(AppContext.getApplicationContext());
                    } catch (Exception e) {
                        LogUtils.e(e, "Failed to showWelcome");
                    }
                } else {
                    if (PPYFeedView.this.newsItems == null || PPYFeedView.this.newsItems.length == 0) {
                        ActivityHelper.openPRIALink(PPYFeedView.this.getContext(), "static_home", "home");
                    } else {
                        try {
                            // At index 0 with the welcome text still showing, no item has been
                            // rotated in yet, so home opens instead.
                            if (PPYFeedView.currentIndex != 0 || !((TextView) PPYFeedView.this.textSwitcher.getCurrentView()).getText().equals(AppContext.getString("papaya_welcome"))) {
                                // An empty tabname means the item links by its own url; otherwise
                                // the named tab of static_home opens.
                                if ("".equals(PPYFeedView.this.newsItems[PPYFeedView.currentIndex].getString("tabname"))) {
                                    ActivityHelper.openPRIALink(PPYFeedView.this.getContext(), PPYFeedView.this.newsItems[PPYFeedView.currentIndex].getString("url"));
                                } else {
                                    ActivityHelper.openPRIALink(PPYFeedView.this.getContext(), "static_home", PPYFeedView.this.newsItems[PPYFeedView.currentIndex].getString("tabname"));
                                }
                            } else {
                                ActivityHelper.openPRIALink(PPYFeedView.this.getContext(), "static_home", "home");
                            }
                        } catch (JSONException e2) {
                            LogUtils.e("failed openRPINALink error: %s", e2);
                        }
                    }
                    // The click ping is sent for every non-welcome click, even after a JSON error.
                    new UrlRequest(WebUtils.createURL(WebConfig.baseUrl + "feedbarclick"), false).start(false);
                }
            }
        });
        Animation in = AnimationUtils.loadAnimation(getContext(), ResourceLookup.animID("fade_in"));
        Animation out = AnimationUtils.loadAnimation(getContext(), ResourceLookup.animID("fade_out"));
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
        this.requestDelegate = new FeedRequestDelegate(this);
        this.welcomeDelegate = new FeedWelcomeDelegate(this);
        WelcomeManager.getInstance().addDelegate(this.welcomeDelegate, true);
        setURL(false);
    }

    public LazyImageView getAvaImage() {
        return this.avatarImage;
    }

    public UrlRequest getReq() {
        return this.request;
    }

    public TextSwitcher getSw() {
        return this.textSwitcher;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public boolean isenableRun() {
        return this.runEnabled;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setTextColor(this.textColor);
        // 19 is CENTER_VERTICAL with LEFT (16 + 3); -1 is MATCH_PARENT.
        t.setGravity(19);
        t.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextSize(11.0f);
        return t;
    }

    /**
     * Parses dataString first and falls back to array if parsing fails. Element 0 holds metadata,
     * so 4 elements give 3 news items.
     */
    public void receivDate(JSONArray array, String dataString) {
        String notReadStr;
        JSONArray arrayJson;
        try {
            arrayJson = new JSONArray(dataString);
        } catch (Exception e) {
            LogUtils.e(e, "JSONArray error");
            arrayJson = array;
        }
        // Only metadata or nothing: empty items, badge hidden, welcome text restored, rotation
        // stopped.
        if (arrayJson == null || arrayJson.length() <= 1) {
            this.newsItems = new JSONObject[0];
            HandlerUtils.runInHandlerThread(new Runnable() {
                public final void run() {
                    PPYFeedView.this.numberView.setVisibility(8);
                    ((TextView) PPYFeedView.this.textSwitcher.getCurrentView()).setText(AppContext.getString("papaya_welcome"));
                    PPYFeedView.this.setRunThread(false);
                }
            });
            return;
        }
        this.newsItems = null;
        this.newsItems = new JSONObject[(arrayJson.length() - 1)];
        Integer number = 0;
        // The first element holds the metadata, the rest are the news entries
        for (int i = 0; i < arrayJson.length() - 1; i++) {
            this.newsItems[i] = WebUtils.getJsonObject(arrayJson, i + 1);
        }
        try {
            // If newslen is missing, the error is logged and the count stays 0, so the badge is
            // hidden. For example, 12 shows "9+".
            number = (Integer) ((JSONObject) arrayJson.get(0)).get("newslen");
            LogUtils.d("number of  bannernews %d", number);
        } catch (JSONException e2) {
            LogUtils.e(e2, "error in jsonarray ");
        }
        if (number.intValue() > 9) {
            notReadStr = "9+";
        } else {
            notReadStr = number.toString();
        }
        final String countString = notReadStr;
        HandlerUtils.runInHandlerThread(new Runnable() {
            public final void run() {
                PPYFeedView.this.numberView.setText(countString);
                if (countString.equals("0")) {
                    PPYFeedView.this.numberView.setVisibility(8);
                } else {
                    PPYFeedView.this.numberView.setVisibility(0);
                }
            }
        });
        // Called on the caller's thread; only the badge update is posted to the handler thread.
        setRunThread(true);
    }

    public void removeAnimation() {
        if (this.textSwitcher != null) {
            this.textSwitcher.setInAnimation(null);
            this.textSwitcher.setOutAnimation(null);
        }
    }

    protected void runHandle() {
        // Amounts to: items exist and are not empty.
        if (this.newsItems != null && (this.newsItems == null || this.newsItems.length != 0)) {
            HandlerUtils.post(new Runnable() {
                public final void run() {
                    // A new rotator is built for each start; setRunThread has already cleared the
                    // previous one's items and reference.
                    PPYFeedView.this.newsRunner = new FeedNewsRotator(PPYFeedView.this, PPYFeedView.this.newsItems);
                    FeedNewsRotator rotator = PPYFeedView.this.newsRunner;
                    if (rotator.newsItems != null && (rotator.newsItems == null || rotator.newsItems.length != 0)) {
                        rotator.post(new FeedNewsRotator$1(rotator));
                    }
                }
            });
        }
    }

    public void setAvaImage(LazyImageView avaImage) {
        this.avatarImage = avaImage;
    }

    /**
     * Always drops the current rotator. A new one starts only when enabled and the switcher
     * exists.
     */
    public void setRunThread(boolean enabled) {
        setenableRun(enabled);
        if (!isenableRun() || this.textSwitcher == null) {
            if (this.newsRunner != null) {
                this.newsRunner.newsItems = null;
                this.newsRunner = null;
                return;
            }
            return;
        }
        if (this.newsRunner != null) {
            this.newsRunner.newsItems = null;
            this.newsRunner = null;
        }
        runHandle();
    }

    protected void setSw(TextSwitcher sw) {
        this.textSwitcher = sw;
    }

    /**
     * Both switcher children are recolored so the next fade matches; views created later read
     * textColor in makeView.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        if (this.textSwitcher != null) {
            ((TextView) this.textSwitcher.getCurrentView()).setTextColor(color);
            ((TextView) this.textSwitcher.getNextView()).setTextColor(color);
        }
    }

    /**
     * The avatar loads only if forced or not yet set. News is requested only if forced or none
     * received yet. Both need a connection.
     */
    public void setURL(boolean force) {
        if ((force || this.avatarImage.getDrawable() == null) && SocialManager.getInstance().isConnected()) {
            this.avatarImage.setImageUrl(PPYSocial.getAvatarUrlString(PPYSession.getInstance().getUID()));
        }
        if ((force || this.newsItems == null) && SocialManager.getInstance().isConnected()) {
            String url = WebConfig.baseUrl + "bannernews?uid=" + PPYSession.getInstance().getUID();
            // The request is created once and reused; its delegate is set again before each start.
            if (this.request == null) {
                this.request = new UrlRequest(WebUtils.createURL(url), false);
            }
            this.request.setDelegate(this.requestDelegate);
            this.request.start(true);
        }
    }

    public void setenableRun(boolean enabled) {
        this.runEnabled = enabled;
    }
}
