/*
 * A WebChromeClient that overrides nothing, so every callback keeps the platform defaults.
 */
package com.Game._Android.gmg;

import android.webkit.WebChromeClient;

public class GMGChromeClient extends WebChromeClient
{
}
