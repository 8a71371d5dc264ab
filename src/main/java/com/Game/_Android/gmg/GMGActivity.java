/*
 * Reads gmg/config.xml from the assets to decide whether to show a bundled web page. If the config
 * is inactive, the activity finishes at once. Otherwise it shows a full-screen, portrait WebView
 * with the tablet or phone page, chosen by screen width. The page's script reaches goBack through
 * the GmgBridge name, which returns to LogoActivity. The static firstRun flag is shared by all
 * instances and is cleared by goBack or the back key.
 */
package com.Game._Android.gmg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.Game._Android.LogoActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class GMGActivity extends Activity
{
    /**
     * Static, so it keeps its value across activity instances for the life of the process; the
     * shown code only ever sets it to false.
     */
    static boolean firstRun = true;
    /**
     * Keeps its last parsed value; if parsing fails before the attribute is read, it stays at its
     * earlier value, which starts as false.
     */
    public static boolean active = false;
    private GMGJsInterface jsInterface;

    private String build = null;
    private String endpoint = null;

    /**
     * Non-static inner class, so each bridge is tied to the activity that created it.
     */
    public class GMGJsInterface
    {
        private GMGActivity activity;

        public GMGJsInterface()
        {
            activity = GMGActivity.this;
        }

        public void goBack()
        {
            firstRun = false;
            Intent intent = new Intent(activity.getApplicationContext(), LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        InputStream in = null;
        try
        {
            db = dbf.newDocumentBuilder();
            in = getAssets().open("gmg/config.xml");
            Document doc = db.parse(in);
            // The root element must be the first child and carry all three attributes; a missing
            // one makes getNamedItem return null, and the resulting exception is caught below,
            // leaving the later fields unset.
            Node node = doc.getFirstChild();
            Attr attr = (Attr)node.getAttributes().getNamedItem("active");
            // Only the exact string "1" counts as active; "true" or "01" give false.
            active = attr.getValue().compareTo("1") == 0 ? true : false;
            attr = (Attr)node.getAttributes().getNamedItem("build");
            this.build = attr.getValue();
            attr = (Attr)node.getAttributes().getNamedItem("endpoint");
            this.endpoint = attr.getValue();
        }
        catch (ParserConfigurationException e)
        {
            Log.d("DVA", e.toString());
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            Log.d("DVA", e.toString());
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Log.d("DVA", e.toString());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.d("DVA", e.toString());
            e.printStackTrace();
        }
        finally
        {
            // Runs whether parsing succeeded or threw, so the asset stream is closed in every
            // case.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.d("DVA", e.toString());
                }
            }
        }

        if (!active)
        {
            // No content view is set on this path, so nothing is shown before the activity closes.
            finish();
        }
        else
        {
            WebView webView = new WebView(this);
            // Window features must be requested before setContentView, which happens only at the
            // end of this branch.
            requestWindowFeature((int)Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            jsInterface = new GMGJsInterface();
            webView.addJavascriptInterface(jsInterface, "GmgBridge");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            File filesDirectory = getCacheDir();
            String appCachePath = filesDirectory + "/gmgcache";
            webView.getSettings().setAppCachePath(appCachePath);
            // Caps the cache under cacheDir/gmgcache at 4 × 1024 × 1024 = 4,194,304 bytes.
            webView.getSettings().setAppCacheMaxSize(4 * 1024 * 1024);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);

            webView.setWebChromeClient(new GMGChromeClient());

            // The remote URL is built but the local page is loaded instead
            String url = this.endpoint + "/mobile/index/xlarge/";
            // The threshold is 800 physical pixels: a width of 720 gives '0' and 1280 gives '1'.
            url += metrics.widthPixels >= 800 ? '1' : '0';
            if (this.build != null)
                url += "/bid/" + this.build;
            url += "#firstrun=";
            // On the first showing this yields "#firstrun=1"; after goBack or back it yields
            // "#firstrun=0".
            url += firstRun ? '1' : '0';

            // Uses the same 800-pixel test, so a 1280-pixel-wide screen gets gmg_tablet.html.
            webView.loadUrl(metrics.widthPixels >= 800 ? "file:///android_asset/gmg/gmg_tablet.html"
                    : "file:///android_asset/gmg/gmg_phone.html");

            this.setContentView(webView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only clears the flag; the default handling still runs, so back closes the activity as
        // usual.
        if (KeyEvent.KEYCODE_BACK == keyCode)
            firstRun = false;

        return super.onKeyDown(keyCode, event);
    }
}
