/*
 * Bridges calls from page scripts in a PapayaWebView to native Android features. Each public
 * method is an entry point that takes plain strings and ints and returns ints, strings or JSON
 * text. Work that touches views is handed to ViewUtils.runInHandlerThread or ViewUtils.post.
 * Queries that return a value go through ViewUtils.callInHandlerThread, which is given a fallback
 * result. Script-made views are kept in the ScriptViewManager, in per-kind maps keyed by view id,
 * or, for ids starting with three underscores, in the controller or application UI helper. An
 * instance registers with Papaya.connection when it is built, and clearSessionState, which close
 * also runs, tears down its commands, ajax requests, views and in-memory databases.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jalvedex.analytics.PPYReferralReceiver;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.payment.AmazonActivity;
import com.jalvedex.service.AppAccount;
import com.jalvedex.service.AppAccountManager;
import com.jalvedex.service.AppManager;
import com.jalvedex.si.AdOffers;
import com.jalvedex.si.AjaxManager;
import com.jalvedex.si.AmazonConfig;
import com.jalvedex.si.AppConfig;
import com.jalvedex.si.AppHelper;
import com.jalvedex.si.AudioRecorder;
import com.jalvedex.si.CacheContentProvider;
import com.jalvedex.si.ChallengeHelper;
import com.jalvedex.si.CommandHandler;
import com.jalvedex.si.ConnectionDelegate;
import com.jalvedex.si.ContactServices;
import com.jalvedex.si.DatabaseManager;
import com.jalvedex.si.DeviceInfo;
import com.jalvedex.si.FacebookHelper;
import com.jalvedex.si.HashUtils;
import com.jalvedex.si.LangUtils;
import com.jalvedex.si.LocationHelper;
import com.jalvedex.si.LogUtils;
import com.jalvedex.si.MusicDownloader;
import com.jalvedex.si.PageDatabase;
import com.jalvedex.si.Papaya;
import com.jalvedex.si.PapayaWebView;
import com.jalvedex.si.PaymentHelper;
import com.jalvedex.si.PaymentProviders;
import com.jalvedex.si.PhotoHelper;
import com.jalvedex.si.ResourceHelper;
import com.jalvedex.si.ScriptViewManager;
import com.jalvedex.si.SocialConstants;
import com.jalvedex.si.SocialManager;
import com.jalvedex.si.SocialUser;
import com.jalvedex.si.ViewProperties;
import com.jalvedex.si.ViewUtils;
import com.jalvedex.si.WebCacheHolder;
import com.jalvedex.si.WebDatabase;
import com.jalvedex.si.WebDialogController;
import com.jalvedex.si.WebHistory;
import com.jalvedex.si.WebScriptCommandHandler;
import com.jalvedex.si.WebUtils;
import com.jalvedex.si.ZongPayment;
import com.jalvedex.social.PPYLocalScore;
import com.jalvedex.view.AdWrapperView;
import com.jalvedex.view.AvatarBar;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.HorizontalBar;
import com.jalvedex.view.JsonConfigurable;
import com.jalvedex.view.MaskLoadingView;
import com.jalvedex.view.WebAlertDialog;
import com.jalvedex.view.WebDatePickerDialogWrapper;
import com.jalvedex.view.WebDialog;
import com.jalvedex.view.WebListDialogWrapper;
import com.jalvedex.view.WebMenuView;
import com.jalvedex.view.WebMixedInputDialog;
import com.jalvedex.view.WebMultipleInputView;
import com.jalvedex.view.WebPicturesDialog;
import com.jalvedex.view.WebSelectorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConnectionDelegate so it hears when the connection drops, and HorizontalBar.Delegate
 * so that taps on bars it creates come back through barButtonClicked.
 */
public final class WebScript implements ConnectionDelegate, HorizontalBar.Delegate {
   /**
    * Holds the views whose ids lack the three-underscore prefix. findView, addView and removeView
    * fall back to it, and clearSessionState empties it.
    */
   private ScriptViewManager viewManager;
   /**
    * Every prefixed id that reaches addView's dispatch is recorded here, even when no controller
    * takes the view, so clearSessionState can hand the whole set to the application UI helper for
    * removal.
    */
   private HashSet<String> viewIds = new HashSet();
   /**
    * In-memory databases opened with scope 1, keyed by database id. They stay open across calls
    * until clearSessionState closes and forgets them.
    */
   private HashMap<String, WebDatabase> databases = new HashMap();
   /**
    * This map and the three below hold the bars, menus and indicators built by their own create
    * methods rather than by viewCreate_type_. Each is keyed by the script's view id, and
    * clearSessionState detaches every entry from its parent before clearing the map.
    */
   private HashMap<String, HorizontalBar> horizontalBars = new HashMap();
   private HashMap<String, WebMenuView> menuViews = new HashMap();
   private HashMap<String, AvatarBar> avatarBars = new HashMap();
   private HashMap<String, ProgressBar> indicators = new HashMap();
   /**
    * Created on first use by progressDlgShow_msg_ and then kept, so later calls reuse the same
    * dialog instead of stacking new ones.
    */
   private ProgressDialog progressDialog = null;
   private AjaxManager ajaxManager;
   public PapayaWebView webView;
   /**
    * Raw JSON text of the request; requestQuery hands it to the page, or "{}" when it is null or
    * empty.
    */
   private String requestJson = null;
   /**
    * The single handler passed to the connection for every command registered through
    * potpRegister. clearSessionState unregisters it, which drops all of its commands at once.
    */
   private CommandHandler cmdReceiver = new WebScriptCommandHandler(this);
   /**
    * Non-null only while a MessageReceiver is registered for the SMS send action. Both the
    * dialog's negative button and the receiver itself reset it to null after unregistering.
    */
   private MessageReceiver smsReceiver = null;

   /**
    * Papaya.connection is used here without the null check that clearSessionState and the potp
    * methods apply, so the connection must exist before a WebScript is built.
    */
   public WebScript(PapayaWebView wv) {
      this.webView = wv;
      this.ajaxManager = new AjaxManager(this);
      this.viewManager = new ScriptViewManager();
      Papaya.connection.addConnectionDelegate(this);
   }

   /**
    * Returns null once close has dropped the web view, so every caller below checks the controller
    * before using it.
    */
   public final WebViewController getController() {
      return this.webView != null?this.webView.getController():null;
   }

   public final void setWebView(PapayaWebView value) {
      this.webView = value;
   }

   public final PapayaWebView getWebView() {
      return this.webView;
   }

   public final String getRequestJson() {
      return this.requestJson;
   }

   public final void setRequestJson(String value) {
      this.requestJson = value;
   }

   public final void onConnectionEstablished() {}

   /**
    * Hides any loading views when the connection drops, so no loading indicator is left showing
    * for a request that will not finish.
    */
   public final void onConnectionLost() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebScript.this.viewManager.hideLoadingViews();
         }
      });
   }

   /**
    * Session state is cleared before the web view is dropped, because clearSessionState reaches
    * the controller and payment button through webView. Nulling it first would skip the controller
    * cleanup.
    */
   public final void close() {
      this.clearSessionState();
      this.webView = null;
   }

   /**
    * Maps a parent code to a container. 0 gives the web view itself, 1 to 6 each give the web
    * view's direct parent, and any other code gives null. A parent that is not a ViewGroup makes
    * the cast throw, which is logged and yields null.
    */
   private ViewGroup findParent(int type) {
      Object ret = this.webView;
      if(ret == null) {
         return null;
      } else {
         try {
            switch(type) {
            case 0:
               break;
            case 1:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            case 2:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            case 3:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            case 4:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            case 5:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            case 6:
               ret = (ViewGroup)((View)ret).getParent();
               break;
            default:
               ret = null;
            }
         } catch (Exception e) {
            LogUtils.w(e, "Failed in findParent", new Object[0]);
            return null;
         }

         return ((ViewGroup)ret);
      }
   }

   // ids starting with "___" belong to the controller ('c') or the application ('a') UI helper
   private Object findView(int type, String viewId) {
      Object ret = null;
      if(viewId.startsWith("___")) {
         // An id of exactly "___" has no selector character, so it finds nothing. For "___c_menu"
         // the fourth character, 'c', routes the lookup to the controller's helper.
         if(viewId.length() <= 3) {
            return null;
         }

         char k = viewId.charAt(3);
         if(k == 99) {
            WebViewController c = this.getController();
            if(c != null) {
               ret = c.getUIHelper().findView(type, viewId);
            }
         } else if(k == 97) {
            ret = AppHelper.getUIHelper().findView(type, viewId);
         } else {
            // Any selector character other than the two handled ones is logged, and the lookup
            // returns null.
            LogUtils.e("invalid ___ viewId %s", new Object[]{viewId});
         }
      } else {
         // Type 10 always resolves to this script's own web view, whatever the id. Every other
         // type is looked up in the view manager.
         switch(type) {
         case 10:
            ret = this.webView;
            break;
         default:
            ret = this.viewManager.findView(type, viewId);
         }
      }

      return ret;
   }

   /**
    * Unlike findView and removeView, an unknown selector character is ignored silently here, yet
    * the id is still recorded in viewIds. When the id selects the controller but there is none,
    * the object is stored nowhere, and a later findView for it returns null.
    */
   private void addView(int type, String viewId, Object obj) {
      if(viewId.startsWith("___")) {
         if(viewId.length() <= 3) {
            LogUtils.e("invalid ___ viewId %s", new Object[]{viewId});
            return;
         }

         // Recorded before dispatch so that clearSessionState can later ask the application helper
         // to detach it.
         this.viewIds.add(viewId);
         char k = viewId.charAt(3);
         if(k == 99) {
            WebViewController c = this.getController();
            if(c != null) {
               c.getUIHelper().addView(type, viewId, obj);
            }
         } else if(k == 97) {
            AppHelper.getUIHelper().addView(type, viewId, obj);
         }
      } else {
         this.viewManager.addView(type, viewId, obj);
      }

   }

   /**
    * Removal leaves viewIds untouched; a removed prefixed id stays recorded until
    * clearSessionState clears the whole set.
    */
   private void removeView(int type, String viewId) {
      if(viewId.startsWith("___")) {
         if(viewId.length() <= 3) {
            return;
         }

         char k = viewId.charAt(3);
         if(k == 99) {
            WebViewController c = this.getController();
            if(c != null) {
               c.getUIHelper().removeView(type, viewId);
            }
         } else if(k == 97) {
            AppHelper.getUIHelper().removeView(type, viewId);
         } else {
            LogUtils.e("invalid ___ viewId %s", new Object[]{viewId});
         }
      } else {
         this.viewManager.removeView(type, viewId);
      }

   }

   public final void updateViewsVisibility(int sid) {
      this.viewManager.updateViewsVisibility(sid);
   }

   /**
    * Only views implementing JsonConfigurable are refreshed from the parsed JSON. A missing view
    * or any other kind of object is skipped without a log.
    */
   public final void viewConfig_type_json_(final String viewId, final int type, final String json) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            if(obj instanceof JsonConfigurable) {
               JSONObject ctx = WebUtils.parseJsonObject(json);
               ((JsonConfigurable)obj).refreshWithCtx(ctx);
            }

         }
      });
   }

   /**
    * Builds a dialog-backed view only when none exists yet for that type and id, so a repeated
    * call never replaces a live view. Types 7, 8 and 13 create a selector, alert or mixed-input
    * dialog. Types 1, 2, 4 and 6 only log that they should not arrive here; type 4 and 6 objects
    * are added by activityViewCreate_style_position_ and horibarCreate_x_y_w_h_. Types 3, 5 and 9
    * to 12 do nothing.
    */
   public final void viewCreate_type_(final String viewId, final int type) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity ctx = WebScript.this.getOwnerActivity();
            PapayaWebView wv = WebScript.this.webView;
            // Both the web view and its owner activity are needed, since the dialogs take the
            // activity as context and the web view for callbacks.
            if(wv != null) {
               Object check = WebScript.this.findView(type, viewId);
               if(check == null && ctx != null && ctx != null) {
                  switch(type) {
                  case 1:
                     LogUtils.w("menu view should not be here", new Object[0]);
                     break;
                  case 2:
                     LogUtils.w("avatar bar should not be here", new Object[0]);
                     break;
                  case 3:
                     break;
                  case 4:
                     LogUtils.w("activity should not be here", new Object[0]);
                     break;
                  case 5:
                     break;
                  case 6:
                     LogUtils.w("Horibar should not be here", new Object[0]);
                     break;
                  case 7:
                     // The selector dialog gets the check icon and is registered under its id
                     // before its web view is attached.
                     WebSelectorDialog dv = new WebSelectorDialog(ctx);
                     dv.setViewId(viewId);
                     dv.setIcon(ResourceHelper.drawableID("alert_icon_check"));
                     WebScript.this.addView(type, viewId, dv);
                     dv.setWebView(wv);
                     break;
                  case 8:
                     WebAlertDialog av = new WebAlertDialog(ctx);
                     av.setViewId(viewId);
                     av.setWebView(wv);
                     WebScript.this.addView(type, viewId, av);
                     break;
                  case 9:
                     break;
                  case 10:
                  case 11:
                  case 12:
                     break;
                  case 13:
                     WebMixedInputDialog dv1 = new WebMixedInputDialog(ctx, viewId, wv);
                     WebScript.this.addView(type, viewId, dv1);
                     break;
                  default:
                     LogUtils.w("Unknown type of view to create, %s, %d", new Object[]{viewId, Integer.valueOf(type)});
                  }

               }
            }
         }
      });
   }

   /**
    * The found object is passed on even when it is null, so ViewUtils.setViewFrame receives
    * whatever the lookup gave.
    */
   public final void viewSet_type_x_y_w_h_(final String viewId, final int type, final int x, final int y, final int w, final int h) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            ViewUtils.setViewFrame(obj, x, y, w, h);
         }
      });
   }

   /**
    * The alpha byte is shifted into the top eight bits and added to the colour. For example, alpha
    * 255 with color 0x00FF00 gives 0xFF00FF00. The colour has to fit in the low 24 bits, or its
    * upper bits add into the alpha.
    */
   public final void viewSetColor_type_property_color_alpha_(final String viewId, final int type, final String property, final int color, final int alpha) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            if(obj != null) {
               int c = (alpha << 24) + color;
               ViewProperties.setProperty(obj, property, c);
            }

         }
      });
   }

   /**
    * Font changes requested by script are accepted and ignored.
    */
   public final void viewSetFont_type_property_fontName_size_(final String viewId, final int type, final String property, final String fontName, final int size) {}

   public final void viewSet_type_property_value_(final String viewId, final int type, final String property, final String value) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            ViewProperties.setProperty(obj, property, value);
         }
      });
   }

   public final void viewDestroy_type_(final String viewId, final int type) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebScript.this.removeView(type, viewId);
         }
      });
   }

   /**
    * Any positive value for animated asks for an animated hide; zero or negative hides at once.
    */
   public final void viewHide_type_animated_(final String viewId, final int type, final int animated) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            ViewUtils.hide(obj, animated > 0);
         }
      });
   }

   /**
    * Accepted for script compatibility; nothing happens.
    */
   public final void viewResetDelegate_type_(String viewId, int type) {}

   /**
    * The parent comes from findParent's code mapping. An unknown code gives a null parent, which
    * is still passed to ViewUtils.showInView.
    */
   public final void viewShow_type_parent_animated_(final String viewId, final int type, final int ptype, final int animated) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object obj = WebScript.this.findView(type, viewId);
            ViewGroup parent = WebScript.this.findParent(ptype);
            ViewUtils.showInView(obj, parent, animated > 0);
         }
      });
   }

   /**
    * A View counts as visible when it is attached to a parent, and a Dialog when it is showing.
    * Anything else, a missing view included, yields 0, which is also the fallback given to
    * callInHandlerThread.
    */
   public final int viewVisible_type_(final String viewId, final int type) {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            Object obj = WebScript.this.findView(type, viewId);
            return obj instanceof View?Integer.valueOf(((View)obj).getParent() != null?1:0):(obj instanceof Dialog?Integer.valueOf(((Dialog)obj).isShowing()?1:0):Integer.valueOf(0));
         }
      }, Integer.valueOf(0))).intValue();
   }

   /**
    * The property value is turned into JSON text by WebUtils.object2JSONString, also when it is
    * null because the view is missing. The string "undefined" is the fallback handed to
    * callInHandlerThread.
    */
   public final String view_type_property_(final String viewId, final int type, final String property) {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         public String call() throws Exception {
            Object obj = WebScript.this.findView(type, viewId);
            Object v = obj != null?ViewProperties.getProperty(obj, property):null;
            return WebUtils.object2JSONString(v);
         }
      }, "undefined");
   }

   /**
    * Reads a View's AbsoluteLayout parameters and formats them as "[x, y, w, h]", for example
    * "[10, 20, 300, 50]". A non-View object, or layout parameters of another class, which fail the
    * cast and are logged, gives null from frame(). "[0, 0, 0, 0]" is the fallback for
    * callInHandlerThread.
    */
   public final String viewFrame_type_(final String viewId, final int type) {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         private String frame() {
            Object obj = null;

            try {
               obj = WebScript.this.findView(type, viewId);
               if(obj instanceof View) {
                  AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)((View)obj).getLayoutParams();
                  return LangUtils.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(params.x), Integer.valueOf(params.y), Integer.valueOf(params.width), Integer.valueOf(params.height)});
               }
            } catch (Exception e) {
               LogUtils.e(e, "Failed to get frame of %s", new Object[]{obj});
            }

            return null;
         }

         public String call() throws Exception {
            return this.frame();
         }
      }, "[0, 0, 0, 0]");
   }

   /**
    * Rewrites the references in the HTML through the web cache, relative to the page URL and
    * honouring the web view's sid requirement. Null HTML, no web view, or an exception returns the
    * input as given.
    */
   public final String convertHtml_(String html) {
      try {
         PapayaWebView wv = this.webView;
         if(html != null && wv != null) {
            html = WebCacheHolder.getWebCache().createLocalRefHtml(html, wv.getPapayaURL(), true, wv.isRequireSid());
         }
      } catch (Exception e) {
         LogUtils.e(e, "Failed in convertHtml_", new Object[0]);
      }

      return html;
   }

   /**
    * Builds a new alert on every call and configures it from the JSON. It is never registered
    * under an id, so the view methods cannot later find it by id.
    */
   public final void alertShow_(final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            Activity ctx = WebScript.this.getOwnerActivity();
            PapayaWebView wv = WebScript.this.webView;
            if(ctx != null) {
               if(wv != null) {
                  WebAlertDialog av = new WebAlertDialog(ctx);
                  av.setWebView(wv);
                  JSONObject obj = WebUtils.parseJsonObject(json);
                  av.refreshWithCtx(obj);
                  av.show();
               }
            }
         }
      });
   }

   /**
    * A one-off date picker built from the JSON; like the alert above, it is not kept anywhere
    * after it is shown.
    */
   public final void datePickerShow_(final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               new WebDatePickerDialogWrapper(wv, WebUtils.parseJsonObject(json)).getDialog().show();
            }
         }
      });
   }

   /**
    * The multi-line input view takes the web view's owner activity and its JSON settings before it
    * is shown.
    */
   public final void multipleLineInputShow_(final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               WebMultipleInputView inputView = new WebMultipleInputView(wv.getOwnerActivity());
               inputView.setWebView(wv);
               inputView.configureWithJson(WebUtils.parseJsonObject(json));
               inputView.show();
            }
         }
      });
   }

   /**
    * The pictures dialog receives the raw JSON string rather than a parsed object.
    */
   public final void picturesShow_(final String json) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               new WebPicturesDialog(wv.getOwnerActivity(), wv, json).show();
            }
         }
      });
   }

   /**
    * Null once close has run or when the web view has no owner. Several callers, startAmazon among
    * them, use the result without checking.
    */
   public final Activity getOwnerActivity() {
      PapayaWebView wv = this.webView;
      return wv != null?wv.getOwnerActivity():null;
   }

   /**
    * The scope chooses where the database lives. 0 is rejected with a warning, 1 is an in-memory
    * database cached per script, 2 is delegated to the controller (null without one), and any
    * other scope goes to the shared DatabaseManager. For scope 1 the first call for an id creates
    * and caches the database, and later calls reuse it.
    */
   private WebDatabase openDatabase(String dbId, int scope) {
      WebDatabase db = null;
      WebViewController controller = this.getController();
      switch(scope) {
      case 0:
         LogUtils.w("Never use Scope_Undefined", new Object[0]);
         break;
      case 1:
         db = (WebDatabase)this.databases.get(dbId);
         if(db == null) {
            db = WebDatabase.openMemoryDatabase();
            db.setDbId(dbId);
            db.setScope(scope);
            this.databases.put(dbId, db);
         }
         break;
      case 2:
         if(controller != null) {
            db = controller.openDatabase(dbId);
         }
         break;
      default:
         db = DatabaseManager.getInstance().openDatabase(dbId, scope);
      }

      return db;
   }

   /**
    * Returns 1 when a database could be opened for that id and scope, 0 otherwise. A scope 1 check
    * also creates the database as a side effect.
    */
   public final int db_scope_(String dbId, int scope) {
      WebDatabase db = this.openDatabase(dbId, scope);
      return db != null?1:0;
   }

   /**
    * Runs a plain UPDATE on the kv table, so a key with no row yet is not inserted. The _life_
    * variant below goes through kvSave with a lifetime instead.
    */
   public final void db_scope_key_value_(String dbId, int scope, String key, String value) {
      WebDatabase db = this.openDatabase(dbId, scope);
      if(db != null) {
         db.update("update kv set value=? where key=?", new Object[]{value, key});
      }

   }

   public final void db_scope_key_value_life_(String dbId, int scope, String key, String value, int life) {
      WebDatabase db = this.openDatabase(dbId, scope);
      if(db != null) {
         db.kvSave(key, value, life);
      }

   }

   /**
    * Null when the database cannot be opened; otherwise whatever newKV reads for the key.
    */
   public final String db_scope_key_(String dbId, int scope, String key) {
      WebDatabase db = this.openDatabase(dbId, scope);
      return db != null?db.newKV(key):null;
   }

   /**
    * arguments is JSON array text whose elements are bound to the SQL placeholders in order.
    * Returns 1 only when the database exists and update reports success.
    */
   public final int db_scope_update_arguments_(String dbId, int scope, String sql, String arguments) {
      WebDatabase db = this.openDatabase(dbId, scope);
      return db != null && db.update(sql, WebUtils.parseJsonAsArray(arguments))?1:0;
   }

   /**
    * Each result row becomes an inner JSON array in column order, so two rows of (id, name) come
    * back as [[1,"a"],[2,"b"]]. Returns null, not "[]", when the database cannot be opened.
    */
   public final String db_scope_query_arguments_(String dbId, int scope, String sql, String arguments) {
      String ret = null;
      WebDatabase db = this.openDatabase(dbId, scope);
      if(db != null) {
         Object[][] rows = db.newQueryResult(sql, WebUtils.parseJsonAsArray(arguments));
         JSONArray array = new JSONArray();

         for(int i = 0; i < rows.length; ++i) {
            Object[] o = rows[i];
            JSONArray entry = new JSONArray();
            array.put(entry);

            for(int j = 0; j < o.length; ++j) {
               entry.put(o[j]);
            }
         }

         ret = array.toString();
      }

      return ret;
   }

   /**
    * Script log calls through log_ are discarded. d_ below forwards them to LogUtils at info
    * level.
    */
   public final void log_(String log) {}

   public final void d_(String log) {
      LogUtils.i("js log %s", new Object[]{log});
   }

   /**
    * Stores the title on the web view's current history entry, when there is one, then asks the
    * controller to refresh the activity title for this web view.
    */
   public final void updateTitle_(final String title) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null && wv != null) {
               WebHistory history = wv.getHistory();
               if(history != null) {
                  history.setTitle(title);
               }

               WebViewController controller = WebScript.this.getController();
               if(controller != null) {
                  controller.updateActivityTitle(wv);
               }

            }
         }
      });
   }

   /**
    * Same flow as updateTitle_, but the history entry gets a parsed JSON title context instead of
    * plain text.
    */
   public final void setTitleJson_(final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               WebHistory history = wv.getHistory();
               if(history != null) {
                  history.setTitleCtx(WebUtils.parseJsonObject(json));
               }

               WebViewController controller = WebScript.this.getController();
               if(controller != null) {
                  controller.updateActivityTitle(wv);
               }
            }
         }
      });
   }

   /**
    * The type argument is passed straight through as the alert's icon.
    */
   public final void info_type_(final String text, final int type) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            if(a != null) {
               WebAlertDialog dlg = new WebAlertDialog(a);
               dlg.setIcon(type);
               dlg.setText(text);
               dlg.show();
            }
         }
      });
   }

   /**
    * In this and the two switch methods below, any positive value turns the flag on and zero or
    * negative turns it off. Nothing happens when there is no web view.
    */
   public final void switchReusable_(int reusable) {
      if(this.webView != null) {
         this.webView.setReusable(reusable > 0);
      }

   }

   public final void switchGlobalReusable_(int reusable) {
      if(this.webView != null) {
         this.webView.setGlobalReusable(reusable > 0);
      }

   }

   public final void switchRecyclable_(int recyclable) {
      if(this.webView != null) {
         this.webView.setRecylable(recyclable > 0);
      }

   }

   /**
    * The ProgressDialog is created once and reused, so a second call while it shows only replaces
    * its title and message. It cannot be cancelled by the user, so only progressDlgHide dismisses
    * it.
    */
   public final void progressDlgShow_msg_(final String title, final String msg) {
      ViewUtils.post(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            if(a != null) {
               if(WebScript.this.progressDialog == null) {
                  WebScript.this.progressDialog = new ProgressDialog(a);
                  WebScript.this.progressDialog.setCancelable(false);
               }

               WebScript.this.progressDialog.setTitle(title);
               WebScript.this.progressDialog.setMessage(msg);
               if(!WebScript.this.progressDialog.isShowing()) {
                  WebScript.this.progressDialog.show();
               }
            }

         }
      });
   }

   /**
    * Dismisses the dialog but keeps the instance, so the next progressDlgShow_msg_ reuses it.
    */
   public final void progressDlgHide() {
      ViewUtils.post(new Runnable() {
         public void run() {
            if(WebScript.this.progressDialog != null) {
               WebScript.this.progressDialog.dismiss();
            }

         }
      });
   }

   /**
    * Asset paths and content URIs already under the cache prefix are returned untouched, as is any
    * path when no web view is attached. Other paths are resolved against the page URL and mapped
    * to a cache or bundle content URI. When no cached copy exists or resolution throws, the
    * original path is returned.
    */
   public final String cachePath_(String path) {
      try {
         PapayaWebView wv = this.webView;
         if(path.startsWith("file:///android_asset/") || path.startsWith(CacheContentProvider.contentUriPrefix) || wv == null) {
            return path;
         }

         URL url = WebUtils.createURL(path, wv.getPapayaURL());
         if(url != null) {
            String cached = WebCacheHolder.getWebCache().cacheOrBundleContentUri(url.toString(), path);
            return cached != null?cached:path;
         }
      } catch (Exception e) {
         LogUtils.w("Failed to find cache path for %s", new Object[]{path});
      }

      return path;
   }

   /**
    * Only an owner that is a WebActivity handles the back request, passing the activity id on; any
    * other owner ignores it.
    */
   public final void back(final int actId) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity act = WebScript.this.getOwnerActivity();
            if(act instanceof WebActivity) {
               ((WebActivity)act).priaBack(actId);
            }

         }
      });
   }

   /**
    * openExternal_ and openMarket below behave the same way: both hand the URL to
    * ViewUtils.openExternalUri with the owner activity, even when that activity is null.
    */
   public final void openExternal_(final String url) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            ViewUtils.openExternalUri(a, url);
         }
      });
   }

   public final void openMarket(final String url) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity act = WebScript.this.getOwnerActivity();
            ViewUtils.openExternalUri(act, url);
         }
      });
   }

   /**
    * Opens the URL in ExternalWebActivity, started for a result with request code 10 so the owner
    * can tell its result from the camera and picker codes used further down.
    */
   public final void open_url_in_external_activity(final String url) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            AppHelper.startActivityForResult(WebScript.this.getOwnerActivity(), new Intent(Papaya.getApplicationContext(), ExternalWebActivity.class).putExtra("url", url), 10);
         }
      });
   }

   /**
    * Always uses mode 0 with the given position and width. The height is left to showAd's default
    * of 50, so showAd("t", 5, 8, 320) asks for a 320 by 50 box at (5, 8).
    */
   public final void showAd(String adType, int x, int y, int width) {
      this.showAd(adType, new Integer[]{Integer.valueOf(0), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width)});
   }

   /**
    * A short toast; the overload below asks for a long one when lengthLong is positive.
    */
   public final void showToast(String msg) {
      ViewUtils.showToast(msg, 0);
   }

   public final void showToast(String msg, int lengthLong) {
      ViewUtils.showToast(msg, lengthLong > 0?1:0);
   }

   /**
    * Tab index 0 updates the badge stored on the hosting tab bar activity, when there is one, and
    * refreshes its display. Any other index updates the shared tab badge values and fires their
    * change notification instead.
    */
   public final void setBadgeValue(final String valueString, final String iconName, final int tabIndex) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            if(tabIndex == 0) {
               EntryActivity tabBar = WebScript.this.getTabBarActivity();
               if(tabBar != null) {
                  tabBar.setLocalBadgeValue(valueString, iconName);
                  tabBar.refreshBadgeValues();
               }
            } else {
               Papaya.getTabBadgeValues().setLabel(valueString, iconName);
               Papaya.getTabBadgeValues().fireDataStateChanged();
            }

         }
      });
   }

   /**
    * Always returns a three-element JSON array of latitude, longitude and address strings. Without
    * a known position all three stay empty strings. The slots are filled first so that put(index,
    * ...) replaces them rather than growing the array.
    */
   public final String getCurrentPos() {
      JSONArray array = new JSONArray();
      array.put("");
      array.put("");
      array.put("");
      Location current = LocationHelper.getInstance().getPosition();
      if(current != null) {
         try {
            array.put(0, "" + current.getLatitude());
            array.put(1, "" + current.getLongitude());
            array.put(2, LocationHelper.getInstance().getAddress(current));
         } catch (JSONException e) {
            LogUtils.w("failed to get current pos:%s", new Object[]{e.toString()});
         }
      }

      return array.toString();
   }

   /**
    * Registers the controller for location updates; without a controller nothing is registered,
    * and stopLocationManager likewise does nothing.
    */
   public final void startLocationManager() {
      WebViewController wvc = this.getController();
      if(wvc != null) {
         LocationHelper.getInstance().register(wvc);
      }

   }

   public final void stopLocationManager() {
      WebViewController wvc = this.getController();
      if(wvc != null) {
         LocationHelper.getInstance().unregister(wvc);
      }

   }

   /**
    * Alias kept for scripts that call cacheUri_; it returns exactly what cachePath_ does.
    */
   public final String cacheUri_(String path) {
      return this.cachePath_(path);
   }

   /**
    * Builds the query suffix for page requests, in the form
    * "__m=social_170&__v=179&__id=<identifier>&__lang=<language>". The version 179 matches
    * socialAPIVersion.
    */
   public final String urlSuffix() {
      return LangUtils.format("__m=%s&__v=%d&__id=%s&__lang=%s", new Object[]{"social_170", Integer.valueOf(179), SocialConstants.socialIdentifier, AppConfig.language});
   }

   public final void clearBrowserHistory() {}

   public final String identifier() {
      return AppConfig.identifier;
   }

   public final String language() {
      return AppConfig.language;
   }

   /**
    * Returns an empty string if reading or converting the configured app name throws, for example
    * when it is null.
    */
   public final String appName() {
      String name = "";

      try {
         name = AppConfig.appName.toString();
      } catch (Exception e) {
         ;
      }

      return name;
   }

   /**
    * Tears down everything this script owns for the current page: its registered commands, pending
    * ajax requests, non-persistent views in both UI helpers, the payment button, scope 1
    * databases, the four per-kind view maps and the controller's ad view. Controller view cleanup
    * sits in its own try block, so a failure there is logged and the remaining steps still run.
    */
   public final void clearSessionState() {
      if(Papaya.connection != null) {
         Papaya.connection.unregisterCmd(this.cmdReceiver);
      }

      this.ajaxManager.clear();
      WebViewController c = this.getController();
      if(c != null) {
         try {
            c.getUIHelper().removeNonPersistFromSuperview();
            c.hideMap();
         } catch (Exception e) {
            LogUtils.w(e, "failed to remove view from super", new Object[0]);
         }
      }

      PaymentHelper.hideButton(this.webView);
      // Passes the ids recorded by addView so the application helper can limit removal to views
      // this script created.
      AppHelper.getUIHelper().removeNonPersistentFromSuperviewInSet(this.viewIds);
      this.viewIds.clear();
      this.viewManager.clear();

      // Only the scope 1 databases held in this map are closed. Controller and shared scopes are
      // left open for other pages.
      for(WebDatabase db : this.databases.values()) {
         db.close();
      }

      this.databases.clear();

      for(HorizontalBar bar : this.horizontalBars.values()) {
         ViewUtils.removeFromSuperView(bar);
      }

      this.horizontalBars.clear();

      for(WebMenuView menuView : this.menuViews.values()) {
         ViewUtils.removeFromSuperView(menuView);
      }

      this.menuViews.clear();

      // Avatar bars also release their resources, matching avatarBarDispose_.
      for(AvatarBar avatarBar : this.avatarBars.values()) {
         ViewUtils.removeFromSuperView(avatarBar);
         avatarBar.clearResources();
      }

      this.avatarBars.clear();

      for(ProgressBar indicator : this.indicators.values()) {
         ViewUtils.removeFromSuperView(indicator);
      }

      this.indicators.clear();
      // The ad wrapper is detached but stays on the controller, so a later showAd with the same
      // type can reuse it.
      if(c != null && c.adWrapper != null) {
         c.adWrapper.removeFromSuperView();
      }

   }

   /**
    * Passes a null database id and key with zero scope and life, so no database storage is
    * requested. Any positive cached value sets the cache flag.
    */
   public final void ajaxStart_url_callback_(String url, String callback, int cached) {
      this.ajaxManager.startRequest(url, callback, cached > 0, (String)null, 0, (String)null, 0);
   }

   public final void ajaxStart_url_callback_db_scope_key_life_(String url, String callback, int cached, String dbId, int scope, String key, int life) {
      this.ajaxManager.startRequest(url, callback, cached > 0, dbId, scope, key, life);
   }

   /**
    * Cancels by URL, so the URL must match the one the request was started with.
    */
   public final void ajaxCancel_(String url) {
      this.ajaxManager.cancelRequest(url);
   }

   /**
    * Accepted and ignored; finished requests are not released here.
    */
   public final void ajaxFinished_(String url) {}

   /**
    * Takes the content held for the URL from the ajax manager. When inHtml is positive it rewrites
    * references as convertHtml_ does; on failure the unconverted content is returned.
    */
   public final String ajaxGet_convert_(String url, int inHtml) {
      String ret = this.ajaxManager.newRemoveContent(url);

      try {
         PapayaWebView wv = this.webView;
         if(ret != null && inHtml > 0 && wv != null) {
            ret = WebCacheHolder.getWebCache().createLocalRefHtml(ret, wv.getPapayaURL(), true, wv.isRequireSid());
         }
      } catch (Exception e) {
         LogUtils.e(e, "Failed in ajaxGet_convert_", new Object[0]);
      }

      return ret;
   }

   public final void ajaxClear() {
      this.ajaxManager.clear();
   }

   /**
    * Creates the bar once per id and later only moves it, so the same call repositions and reloads
    * an existing bar. The bar is not attached to the web view until avatarBarShow_ is called.
    */
   public final void avatarBarCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            Activity a = WebScript.this.getOwnerActivity();
            if(wv != null && a != null) {
               AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
               if(avatarBar == null) {
                  avatarBar = new AvatarBar(a);
                  avatarBar.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(a, w, h, x, y));
                  avatarBar.setWebView(wv);
                  WebScript.this.avatarBars.put(viewId, avatarBar);
               } else {
                  avatarBar.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(a, w, h, x, y));
               }

               JSONObject obj = WebUtils.parseJsonObject(json);
               avatarBar.refreshWithCtx(obj, wv.getPapayaURL());
            }
         }
      });
   }

   /**
    * Does nothing for an unknown id; the bar must have been created first.
    */
   public final void avatarBarReload_json_(final String viewId, final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
               if(avatarBar != null) {
                  JSONObject obj = WebUtils.parseJsonObject(json);
                  avatarBar.refreshWithCtx(obj, wv.getPapayaURL());
               }

            }
         }
      });
   }

   public final void avatarBarCreate_x_y_w_h_(String viewId, int x, int y, int w, int h) {
      LogUtils.warnIncomplete();
   }

   /**
    * The map lookup is passed to ViewUtils.addView as is, even when no bar exists for the id.
    */
   public final void avatarBarShow_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               ViewUtils.addView(wv, (View)WebScript.this.avatarBars.get(viewId));
            }
         }
      });
   }

   /**
    * 1 only when a bar exists for the id and is attached to a parent; 0 otherwise and as the
    * fallback.
    */
   public final int avatarBarVisible_(final String viewId) {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            AvatarBar v = (AvatarBar)WebScript.this.avatarBars.get(viewId);
            return Integer.valueOf(v != null?(v.getParent() != null?1:0):0);
         }
      }, Integer.valueOf(0))).intValue();
   }

   /**
    * Hiding detaches the bar but keeps it in the map, so avatarBarShow_ can attach it again.
    * avatarBarDispose_ below removes it for good and releases its resources.
    */
   public final void avatarBarHide_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            ViewUtils.removeFromSuperView((View)WebScript.this.avatarBars.get(viewId));
         }
      });
   }

   public final void avatarBarDispose_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.remove(viewId);
            if(avatarBar != null) {
               ViewUtils.removeFromSuperView(avatarBar);
               avatarBar.clearResources();
            }
         }
      });
   }

   /**
    * -1 for an unknown id, which is also the fallback when the call cannot complete.
    */
   public final int avatarBarSelectedIndex_(final String viewId) {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
            return avatarBar != null?Integer.valueOf(avatarBar.getSelectedIndex()):Integer.valueOf(-1);
         }
      }, Integer.valueOf(-1))).intValue();
   }

   /**
    * Moves an existing bar to a new frame; unknown ids are ignored.
    */
   public final void avatarBarSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
            if(avatarBar != null) {
               avatarBar.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(WebScript.this.getOwnerActivity(), w, h, x, y));
            }

         }
      });
   }

   /**
    * Scrolls to the item at index, animated when the flag is positive.
    */
   public final void avatarBarSet_scroll_animated_(final String viewId, final int index, final int animated) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
            if(avatarBar != null) {
               avatarBar.scrollToItem(index, animated > 0);
            }

         }
      });
   }

   /**
    * Any positive value selects the button and zero or less deselects it.
    */
   public final void avatarBarSet_index_selected_(final String viewId, final int index, final int selected) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            AvatarBar avatarBar = (AvatarBar)WebScript.this.avatarBars.get(viewId);
            if(avatarBar != null) {
               avatarBar.selectButton(index, selected > 0);
            }

         }
      });
   }

   /**
    * The loading mask belongs to the controller, so without one neither maskShow_ nor maskHide
    * does anything.
    */
   public final void maskShow_(final String string) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController c = WebScript.this.getController();
            if(c != null) {
               c.showLoading(string);
            }

         }
      });
   }

   public final void maskHide() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController c = WebScript.this.getController();
            if(c != null) {
               c.hideLoading();
            }

         }
      });
   }

   /**
    * The indicator must have been made by indicatorCreate_x_y_w_h_; the lookup result is passed on
    * even when it is null.
    */
   public final void indicatorShow_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            ViewUtils.addView(WebScript.this.webView, (View)WebScript.this.indicators.get(viewId));
         }
      });
   }

   /**
    * 1 only for a known indicator that is attached to a parent.
    */
   public final int indicatorVisible_(final String viewId) {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            ProgressBar v = (ProgressBar)WebScript.this.indicators.get(viewId);
            return Integer.valueOf(v != null && v.getParent() != null?1:0);
         }
      }, Integer.valueOf(0))).intValue();
   }

   /**
    * Detaches the indicator but keeps it in the map for a later indicatorShow_.
    */
   public final void indicatorHide_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            ViewUtils.removeFromSuperView((View)WebScript.this.indicators.get(viewId));
         }
      });
   }

   /**
    * Moves an existing indicator; unknown ids are ignored.
    */
   public final void indicatorSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            ProgressBar indicator = (ProgressBar)WebScript.this.indicators.get(viewId);
            if(indicator != null) {
               indicator.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(WebScript.this.getOwnerActivity(), w, h, x, y));
            }

         }
      });
   }

   /**
    * Animation and style requests are accepted and ignored, here and in indicatorSet_style_.
    */
   public final void indicatorSet_animating_(String viewId, int animating) {}

   public final void indicatorSet_style_(String viewId, int style) {}

   /**
    * Creates the indicator once per id and applies the frame on every call, so a repeated call
    * just moves it. It is attached only by indicatorShow_.
    */
   public final void indicatorCreate_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            Activity a = WebScript.this.getOwnerActivity();
            if(wv != null && a != null) {
               ProgressBar indicator = (ProgressBar)WebScript.this.indicators.get(viewId);
               if(indicator == null) {
                  indicator = new ProgressBar(wv.getOwnerActivity());
                  WebScript.this.indicators.put(viewId, indicator);
               }

               indicator.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(wv.getOwnerActivity(), w, h, x, y));
            }
         }
      });
   }

   /**
    * Formats the indicator's frame as "[x, y, w, h]"; an unknown id gives "[0, 0, 0, 0]", the same
    * string as the fallback.
    */
   public final String indicatorFrame_(final String viewId) {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         public String call() throws Exception {
            AbsoluteLayout.LayoutParams l;
            String frame;
            ProgressBar indicator = (ProgressBar)WebScript.this.indicators.get(viewId);
            if(indicator != null) {
               l = (AbsoluteLayout.LayoutParams)indicator.getLayoutParams();
               frame = LangUtils.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(l.x), Integer.valueOf(l.y), Integer.valueOf(l.width), Integer.valueOf(l.height)});
            } else {
               frame = "[0, 0, 0, 0]";
            }

            return frame;
         }
      }, "[0, 0, 0, 0]");
   }

   /**
    * Bars made here live in horizontalBars and answer to horibarShow_, horibarHide_,
    * horibarDispose_ and horibarSet_x_y_w_h_. Bars made by horibarCreate_x_y_w_h_ go through
    * addView with type 6 and are what horibarSet_active_ finds. The first call for an id creates
    * the bar; later calls move and reload it.
    */
   public final void horibarCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
               if(horibar == null) {
                  horibar = new HorizontalBar(wv.getOwnerActivity(), ViewUtils.rawAbsoluteLayoutParams(wv.getOwnerActivity(), w, h, x, y));
                  horibar.setDelegate(WebScript.this);
                  WebScript.this.horizontalBars.put(viewId, horibar);
               } else {
                  horibar.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(wv.getOwnerActivity(), w, h, x, y));
               }

               JSONObject obj = WebUtils.parseJsonObject(json);
               horibar.refreshWithCtx(obj);
            }
         }
      });
   }

   /**
    * Looks up type 6 through findView, so it reaches bars registered by horibarCreate_x_y_w_h_,
    * not those kept only in horizontalBars.
    */
   public final void horibarSet_active_(final String viewId, final int active) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            HorizontalBar bar = (HorizontalBar)WebScript.this.findView(6, viewId);
            if(bar != null) {
               bar.setActiveButton(active);
            }
         }
      });
   }

   public final void horibarReload_json_(final String viewId, final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
            if(horibar != null) {
               JSONObject obj = WebUtils.parseJsonObject(json);
               horibar.refreshWithCtx(obj);
            }

         }
      });
   }

   /**
    * Detaches the bar but keeps it in the map; horibarDispose_ below detaches it and drops it from
    * the map.
    */
   public final void horibarHide_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
            if(horibar != null) {
               ViewUtils.removeFromSuperView(horibar);
            }

         }
      });
   }

   public final void horibarDispose_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
            if(horibar != null) {
               ViewUtils.removeFromSuperView(horibar);
               WebScript.this.horizontalBars.remove(viewId);
            }

         }
      });
   }

   /**
    * Unlike the other bar setters, an unknown id is logged here.
    */
   public final void horibarSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
            if(horibar != null) {
               horibar.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(WebScript.this.getOwnerActivity(), w, h, x, y));
            } else {
               LogUtils.w("unknown bar", new Object[0]);
            }

         }
      });
   }

   public final void horibarShow_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            HorizontalBar horibar = (HorizontalBar)WebScript.this.horizontalBars.get(viewId);
            if(horibar != null) {
               ViewUtils.addView(WebScript.this.webView, horibar, true);
            }

         }
      });
   }

   /**
    * Creates the bar only when no type 6 view exists for the id. It is registered through addView,
    * so a prefixed id places it in the controller or application helper.
    */
   public final void horibarCreate_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object check = WebScript.this.findView(6, viewId);
            if(check == null) {
               PapayaWebView wv = WebScript.this.webView;
               Activity a = WebScript.this.getOwnerActivity();
               if(wv != null && a != null) {
                  HorizontalBar bar = new HorizontalBar(a, ViewUtils.rawAbsoluteLayoutParams(a, w, h, x, y));
                  bar.setDelegate(WebScript.this);
                  bar.setViewId(viewId);
                  WebScript.this.addView(6, viewId, bar);
               }
            }

         }
      });
   }

   /**
    * A button's own non-empty "action" string is run as script. Otherwise the page's
    * onHoribarTapped is called with the bar's id and the tapped index, for example
    * onHoribarTapped('tabs', 2).
    */
   public final void barButtonClicked(HorizontalBar bar, int index, JSONObject button) {
      PapayaWebView wv = this.webView;
      if(wv != null) {
         String action = WebUtils.getJsonString(button, "action");
         if(action != null && action.length() > 0) {
            wv.callJS(action);
         } else {
            wv.callJSFunc("onHoribarTapped(\'%s\', %d)", new Object[]{bar.getViewId(), Integer.valueOf(index)});
         }
      }

   }

   public final void menuCreate_x_y_w_h_(String viewId, int x, int y, int w, int h) {
      LogUtils.warnIncomplete();
   }

   /**
    * Reloads only menus that already exist in menuViews.
    */
   public final void menuReload_json_(final String viewId, final String json) {
      ViewUtils.post(new Runnable() {
         public void run() {
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            if(menuView != null) {
               JSONObject obj = WebUtils.parseJsonObject(json);
               menuView.refreshWithCtx(obj);
            }

         }
      });
   }

   /**
    * Same create-or-move pattern as the avatar bar: the menu is built once per id, its frame is
    * applied on each call, and it is refreshed from the JSON.
    */
   public final void menuCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
      ViewUtils.post(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            PapayaWebView wv = WebScript.this.webView;
            if(a != null && wv != null) {
               WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
               if(menuView == null) {
                  menuView = new WebMenuView(a, viewId, ViewUtils.rawAbsoluteLayoutParams(a, w, h, x, y));
                  menuView.setWebView(wv);
                  WebScript.this.menuViews.put(viewId, menuView);
               } else {
                  menuView.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(a, w, h, x, y));
               }

               JSONObject obj = WebUtils.parseJsonObject(json);
               menuView.refreshWithCtx(obj);
            }

         }
      });
   }

   /**
    * The menu stays in menuViews after hiding, so menuShow_ can attach it again.
    */
   public final void menuHide_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            ViewUtils.removeFromSuperView(menuView);
         }
      });
   }

   /**
    * Attaches the menu only when it has no parent yet, because adding a view that already has a
    * parent throws IllegalStateException.
    */
   public final void menuShow_(final String viewId) {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            if(menuView != null && menuView.getParent() == null && wv != null) {
               wv.addView(menuView);
            }

         }
      });
   }

   /**
    * Moves an existing menu; unknown ids are ignored.
    */
   public final void menuSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            if(menuView != null) {
               menuView.setLayoutParams(ViewUtils.rawAbsoluteLayoutParams(WebScript.this.getOwnerActivity(), w, h, x, y));
            }

         }
      });
   }

   /**
    * Asks an existing menu to pack itself; unknown ids are ignored.
    */
   public final void menuPack_(final String viewId) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            if(menuView != null) {
               menuView.pack();
            }

         }
      });
   }

   /**
    * Accepted and ignored.
    */
   public final void menuClearSelection_(String viewId) {}

   /**
    * Returns the frame as JSON array text, which JSONArray prints without spaces, for example
    * "[10,20,300,50]". An unknown id is logged and gives "[0,0,0,0]", while the call's fallback
    * keeps the spaced form "[0, 0, 0, 0]".
    */
   public final String menuFrame_(final String viewId) {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         public String call() throws Exception {
            WebMenuView menuView = (WebMenuView)WebScript.this.menuViews.get(viewId);
            JSONArray array = new JSONArray();
            if(menuView != null) {
               AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)menuView.getLayoutParams();
               array.put(layoutParams.x);
               array.put(layoutParams.y);
               array.put(layoutParams.width);
               array.put(layoutParams.height);
            } else {
               LogUtils.w("can\'t find menu %s", new Object[]{viewId});
               array.put(0);
               array.put(0);
               array.put(0);
               array.put(0);
            }

            return array.toString();
         }
      }, "[0, 0, 0, 0]");
   }

   /**
    * The JSON describes the post; the ajax manager does the request.
    */
   public final void startPost(String json) {
      this.ajaxManager.startPost(WebUtils.parseJsonObject(json));
   }

   /**
    * Positive enables the web view's menu, zero or less disables it.
    */
   public final void enableMenu_(final int enabled) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            PapayaWebView webView = WebScript.this.getWebView();
            if(webView != null) {
               webView.setMenuEnabled(enabled > 0);
            }

         }
      });
   }

   /**
    * Creates a loading mask view of the given style and position only when no type 4 view exists
    * for the id, and registers it through addView.
    */
   public final void activityViewCreate_style_position_(final String viewId, final int style, final int position) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Object check = WebScript.this.findView(4, viewId);
            if(check == null) {
               PapayaWebView wv = WebScript.this.webView;
               Activity a = WebScript.this.getOwnerActivity();
               if(a != null && wv != null) {
                  MaskLoadingView mask = new MaskLoadingView(a, style, position);
                  WebScript.this.addView(4, viewId, mask);
               }
            }

         }
      });
   }

   /**
    * Routes the given command to cmdReceiver. Failures are logged rather than passed back to the
    * script.
    */
   public final void potpRegister(final int cmd) {
      try {
         if(Papaya.connection != null) {
            Papaya.connection.registerCmds(this.cmdReceiver, cmd);
         }
      } catch (Exception e) {
         LogUtils.e(e, "Failed in potpRegister", new Object[0]);
      }

   }

   /**
    * Sends the command with no arguments.
    */
   public final void potpSend(int cmd) {
      this.potpSend(cmd, (String)null);
   }

   /**
    * A null or empty args string sends the command with no arguments. Otherwise args must be JSON
    * array text whose elements become the arguments in order, for example "[5, \"abc\"]".
    */
   public final void potpSend(int cmd, String args) {
      try {
         if(LangUtils.isEmpty(args)) {
            Papaya.send(cmd, new Object[0]);
         } else {
            Papaya.send(cmd, WebUtils.parseJsonAsArray(args));
         }
      } catch (Exception e) {
         LogUtils.e(e, "Failed in potpSend", new Object[0]);
      }

   }

   /**
    * Unregisters one command; the overload below drops every command held by cmdReceiver.
    */
   public final void potpUnregister(int cmd) {
      if(Papaya.connection != null) {
         Papaya.connection.unregisterCmd(this.cmdReceiver, cmd);
      }

   }

   public final void potpUnregister() {
      if(Papaya.connection != null) {
         Papaya.connection.unregisterCmd(this.cmdReceiver);
      }

   }

   /**
    * Empty params make showAd use mode 1, which builds the wrapper without layout parameters.
    */
   public final void showFloatAd(String adType) {
      this.showAd(adType, new Integer[0]);
   }

   public final void downloadRecord(String url) {
      MusicDownloader.getInstance().startMusic(url, this.getController());
   }

   /**
    * The optional params are mode, left, top, width and height, in that order, defaulting to 1, 0,
    * 0, the web view's width and 50. For example showAd(t, 0, 10, 20, 300) gives a 300 by 50 box
    * at (10, 20). Three known type strings map to ids 1 to 3, and any other string maps to 0. A
    * wrapper of the same type id is detached and reused with the new mode and params. A different
    * type replaces it, and mode 1 builds it without layout params.
    */
   public final void showAd(final String adType, Integer ... params) {
      PapayaWebView wv = this.webView;
      if(wv != null) {
         int width = wv.getWidth();
         final int mode = params.length > 0?params[0].intValue():1;
         int left = params.length > 1?params[1].intValue():0;
         int top = params.length > 2?params[2].intValue():0;
         int layout_width = params.length > 3?params[3].intValue():width;
         int layout_height = params.length > 4?params[4].intValue():50;
         final AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(layout_width, layout_height, left, top);
         ViewUtils.runInHandlerThread(new Runnable() {
            public void run() {
               WebViewController controller = WebScript.this.getController();
               PapayaWebView webView = WebScript.this.webView;
               if(controller != null && webView != null) {
                  int adTypeId = 0;
                  if(adType.equals("tapjoy")) {
                     adTypeId = 1;
                  } else if(adType.equals("adsense")) {
                     adTypeId = 2;
                  } else if(adType.equals("flurry")) {
                     adTypeId = 3;
                  }

                  if(controller.adWrapper != null && controller.adWrapper.adType == adTypeId) {
                     controller.adWrapper.removeFromSuperView();
                     controller.adWrapper.showMode = mode;
                     controller.adWrapper.setParams(layoutParams);
                  } else {
                     if(controller.adWrapper != null) {
                        controller.adWrapper.removeFromSuperView();
                        controller.adWrapper = null;
                     }

                     if(mode == 1) {
                        controller.adWrapper = new AdWrapperView(adTypeId);
                     } else {
                        controller.adWrapper = new AdWrapperView(adTypeId, layoutParams);
                     }
                  }

                  // Every branch ends here, attaching whichever wrapper was kept or built to the
                  // current web view.
                  controller.adWrapper.addToView(webView);
               }
            }
         });
      }

   }

   /**
    * Only the "papaya" provider string shows offers; any other provider is ignored.
    */
   public final void showAdOffer_(String provider) {
      if("papaya".equals(provider)) {
         ViewUtils.runInHandlerThread(new Runnable() {
            public void run() {
               AdOffers.show(WebScript.this.getOwnerActivity());
            }
         });
      }

   }

   /**
    * Returns whatever AudioRecorder.startRecord reports; stopRecord and playMusic later use the
    * fixed temporary file under ppy_record.
    */
   public final int startRecord() {
      LogUtils.d("test start Record!", new Object[0]);
      return AudioRecorder.startRecord();
   }

   /**
    * Stops recording and reads the temporary AMR file's duration through a MediaPlayer. It then
    * copies the file's bytes into a new cache file and calls the page callback with escaped JSON
    * text of the cache content URI and the duration, for example
    * callback('["<prefix>papaya_record<time>",5230]').
    */
   public final void stopRecord(final String callback) {
      AudioRecorder.stopRecord();
      LogUtils.d("web script !stop Record! ", new Object[0]);
      File amrFile = new File(Environment.getExternalStorageDirectory() + "/ppy_record/ppy_temp.amr");
      MediaPlayer player = new MediaPlayer();

      try {
         player.setDataSource(amrFile.getAbsolutePath());
         player.prepare();
      } catch (Exception e) {
         LogUtils.e(e, "stop Record! error", new Object[0]);
      }

      Integer length = player.getDuration();
      LogUtils.d("length of mediaplayer =%d sting = %s", new Object[]{length, length.toString()});
      byte[] b = AudioRecorder.fileRead(amrFile);
      // The millisecond timestamp in the name keeps successive recordings from overwriting one
      // another in the cache.
      String cacheName = "papaya_record" + System.currentTimeMillis();
      File cacheFile = WebCacheHolder.getWebCache().getCacheFile(cacheName);

      FileOutputStream osf = null;
      try {
         osf = new FileOutputStream(cacheFile);
         osf.write(b);
         LogUtils.d("stop Record! write it into cache! ", new Object[0]);
      } catch (Exception e) {
         LogUtils.e(e, "save sound into cache error %s", new Object[]{e.getMessage()});
      } finally {
         if(osf != null) {
            try {
               osf.close();
            } catch (IOException e) {
               LogUtils.e(e, "PlayByteMuisc close error %s", new Object[]{e.getMessage()});
            }
         }

      }

      // The player was only used to read the duration, so it is released once the copy is done.
      player.release();
      PapayaWebView webView = this.webView;
      JSONArray recordInfo = new JSONArray();
      recordInfo.put(CacheContentProvider.contentUriPrefix + cacheFile.getName());
      recordInfo.put(length);
      LogUtils.d("callJSFunc callbak=  %s,voice = %s", new Object[]{callback, recordInfo.toString()});
      // The callback runs only when a web view is still attached and a callback name was given;
      // the cache file is written either way.
      if(webView != null && !LangUtils.isEmpty(callback)) {
         webView.callJSFunc("%s(\'%s\')", new Object[]{callback, WebUtils.escapeJS(recordInfo.toString())});
      }

   }

   /**
    * Plays the same temporary file that stopRecord reads.
    */
   public final int playMusic() {
      String root = Environment.getExternalStorageDirectory() + "/ppy_record/ppy_temp.amr";
      File musicFile = new File(root);
      return AudioRecorder.PlayMusic(musicFile);
   }

   public final void stopMusic() {
      AudioRecorder.stopPlayer();
   }

   /**
    * Collects the system and telephony details into a JSON object and returns its text;
    * getTeleInfo below works the same way.
    */
   public final String getSystemInfo() {
      JSONObject info = new JSONObject();
      DeviceInfo.getSystemInfo(info, Papaya.getApplicationContext());
      return info.toString();
   }

   public final String getTeleInfo() {
      JSONObject info = new JSONObject();
      DeviceInfo.getTelephonyInfo(info, Papaya.getApplicationContext());
      return info.toString();
   }

   /**
    * An empty url clears the page URL. Otherwise newURI resolves it, and the URL is applied only
    * when that succeeds, so an unresolvable string leaves the old URL in place.
    */
   public final void setUrl_(String url) {
      if(this.webView != null) {
         if(LangUtils.isEmpty(url)) {
            this.webView.setPapayaURL((URL)null);
         } else {
            URL actualUrl = this.webView.newURI(url);
            if(actualUrl != null) {
               this.webView.setPapayaURL(actualUrl);
            }
         }
      }

   }

   public final void exchangeChipsViewCreate_papayas_(String viewId, int papayas) {
      LogUtils.warnIncomplete();
   }

   public final void exchangeChipsViewSet_papayas_(String viewId, int papayas) {
      LogUtils.warnIncomplete();
   }

   /**
    * Shows a confirmation dialog. Only its positive button sends the text, with a broadcast
    * PendingIntent on the send action so that MessageReceiver can report the outcome. The receiver
    * is registered right after the dialog is shown, and is unregistered either by the negative
    * button or by MessageReceiver once a result arrives.
    */
   public final void startApiSMS(final String deliveryAdd, final String text, String title, String msg, String pBtnTxt, String nBtnTxt) {
      LogUtils.d("send message number = %s mess content = %s", new Object[]{deliveryAdd, text});
      CustomDialog.Builder dlg = (new CustomDialog.Builder(this.getOwnerActivity())).setTitle(title).setMessage(msg);
      dlg.setPositiveButton(pBtnTxt, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            Context context = Papaya.getApplicationContext();
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("papayamobile.ct.sms.send"), 0);
            SmsManager.getDefault().sendTextMessage(deliveryAdd, null, text, sentIntent, null);
         }
      });
      dlg.setNegativeButton(nBtnTxt, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if(WebScript.this.smsReceiver != null) {
               Papaya.getApplicationContext().unregisterReceiver(WebScript.this.smsReceiver);
               WebScript.this.smsReceiver = null;
            }
         }
      }).show();
      // A receiver object left from an earlier call is reused rather than replaced.
      if(this.smsReceiver == null) {
         this.smsReceiver = new MessageReceiver();
      }

      IntentFilter filter = new IntentFilter();
      filter.addAction("papayamobile.ct.sms.send");
      Papaya.getApplicationContext().registerReceiver(this.smsReceiver, filter);
   }

   public final void setSubmitScoreCountryInfo(String countryName, String countryCode) {
      final String _name = countryName;
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            LinearLayout layout = null;
            if(layout != null) {
               TextView text = (TextView)layout.findViewById(ResourceHelper.id("select_country"));
               if("China".equals(_name)) {
                  text.setText("China");
               } else {
                  text.setText(_name);
               }
            }

         }
      });
   }

   public final void showSubmitScoreDialog(int gameSelection) {}

   /**
    * The two short overloads of go pass null for whatever they leave out, the app name and URI.
    */
   public final void go(String viewId) {
      this.go(viewId, (String)null, (String)null);
   }

   public final void go(String viewId, String appName) {
      this.go(viewId, appName, (String)null);
   }

   /**
    * Opens the view id as a link through AppHelper, with the app name and URI, from the owner
    * activity.
    */
   public final void go(final String viewId, final String appName, final String uri) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            AppHelper.openPRIALink(a, viewId, appName, true, uri);
         }
      });
   }

   /**
    * Reports 1 when no web view is attached.
    */
   public final int orientation() {
      return this.webView != null?this.webView.getOrientation():1;
   }

   /**
    * Needs both the owner activity and the web view; the photo request goes through PhotoHelper
    * with the parsed JSON options.
    */
   public final void takePhoto(final String json) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            PapayaWebView wv = WebScript.this.webView;
            if(a != null && wv != null) {
               PhotoHelper.takePhoto(wv, WebUtils.parseJsonObject(json));
            }
         }
      });
   }

   /**
    * Game downloads are not available here: existence reports 0, and the version and download
    * calls report -1.
    */
   public final int gameDownloadExists() {
      return 0;
   }

   public final int gameVersion_lang_(int item, String lang) {
      return -1;
   }

   public final int gameDownload_lang_name_(int item, String lang, String view) {
      return -1;
   }

   public final void gameDownloadShow() {}

   public final int pageDBVersion() {
      return PageDatabase.getInstance().getVersion();
   }

   public final int poAppID() {
      return SocialUser.getInstance().getAppID();
   }

   /**
    * The login and save-user calls only log a missing-feature note.
    */
   public final void login_pwd_(String username, String pwd) {
      LogUtils.missedFeature("login_pwd_md5_", new Object[0]);
   }

   public final void login_pwd_md5_(String username, String md5, int remember) {
      LogUtils.missedFeature("login_pwd_md5_", new Object[0]);
   }

   public final void saveUser_pwd_md5_(String username, String md5, int remember) {
      LogUtils.missedFeature("saveUser_pwd_md5_", new Object[0]);
   }

   /**
    * Same as back(0).
    */
   public final void back() {
      this.back(0);
   }

   public final String socialAPIKey() {
      return SocialManager.getInstance().getApiKey();
   }

   /**
    * Matches the __v value written by urlSuffix.
    */
   public final int socialAPIVersion() {
      return 179;
   }

   public final String socialIdentifier() {
      return SocialConstants.socialIdentifier;
   }

   public final int userId() {
      return Papaya.getSession().getUserID();
   }

   public final String userNickname() {
      return Papaya.getSession().getDispname();
   }

   public final void setUserNickname_(String nickname) {
      Papaya.getSession().setDispname(nickname);
   }

   public final int version() {
      return AppConfig.version;
   }

   public final int manifestVersionCode() {
      return AppConfig.manifestVersionCode;
   }

   public final String manifestVersionName() {
      return AppConfig.manifestVersionName;
   }

   public final String androidID() {
      return DeviceInfo.ANDROID_ID;
   }

   public final String sessionId() {
      return SocialUser.getInstance().getSessionKey();
   }

   /**
    * Gives "{}" for a null or empty request so the page always receives parseable JSON text.
    */
   public final String requestQuery() {
      return LangUtils.isEmpty(this.requestJson)?"{}":this.requestJson;
   }

   public final String getWifiMac() {
      return DeviceInfo.wifiMac;
   }

   public final String DUID() {
      return DeviceInfo.duid;
   }

   public final String getPhoneNum() {
      return DeviceInfo.phoneNumber;
   }

   public final String source() {
      return AppConfig.source;
   }

   /**
    * An empty string when the owner is not a WebActivity.
    */
   public final String tabName() {
      Activity act = this.getOwnerActivity();
      return act instanceof WebActivity?((WebActivity)act).getTabName():"";
   }

   public final int isDebug() {
      return 0;
   }

   /**
    * Returns the HashUtils.md5 result, or an empty string when hashing throws.
    */
   public final String signature(String text) {
      String ret = "";

      try {
         ret = HashUtils.md5(text);
      } catch (Exception e) {
         ;
      }

      return ret;
   }

   /**
    * Null or empty text is encrypted as an empty string; any failure returns an empty string.
    */
   public final String encrypt(String text) {
      String ret = "";

      try {
         ret = WebUtils.encrypt(LangUtils.isEmpty(text)?"":text);
      } catch (Exception e) {
         ;
      }

      return ret;
   }

   /**
    * Empty input returns an empty string without calling decrypt; a failure also gives an empty
    * string.
    */
   public final String decrypt(String text) {
      String ret = "";

      try {
         ret = LangUtils.isEmpty(text)?"":WebUtils.decrypt(text);
      } catch (Exception e) {
         ;
      }

      return ret;
   }

   /**
    * Wraps a new, empty CustomDialog in a list dialog built from the JSON.
    */
   public final void selectorShow_(String json) {
      final String selectorJson = json;
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView wv = WebScript.this.webView;
            if(wv != null) {
               CustomDialog dialog = (new CustomDialog.Builder(wv.getOwnerActivity())).create();
               JSONObject obj = WebUtils.parseJsonObject(selectorJson);
               new WebListDialogWrapper(dialog, wv, obj).getDialog().show();
            }

         }
      });
   }

   /**
    * Starts the payment provider only when supportAlipay reports 1; otherwise the call does
    * nothing.
    */
   public final void alipay(String uri, String sign, String notify) {
      if(this.supportAlipay() == 1) {
         PaymentProviders.getAlipay().start(uri, sign, notify);
      }

   }

   /**
    * The map belongs to the controller; without one nothing is shown, and clearSessionState hides
    * it again.
    */
   public final void showMap(final int x, final int y, final int w, final int h) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController c = WebScript.this.getController();
            if(c != null) {
               c.showMap(x, y, w, h);
            }

         }
      });
   }

   /**
    * Degrees are scaled to integer microdegrees, so 39.9 becomes 39900000; the cast drops any
    * fraction beyond six decimals, rounding toward zero.
    */
   public final void animateTo(final double lat, final double lng) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController c = WebScript.this.getController();
            if(c != null) {
               c.animateTo((int)(lat * 1000000.0D), (int)(lng * 1000000.0D));
            }

         }
      });
   }

   /**
    * Uses the same microdegree scaling as animateTo for the marker position.
    */
   public final void addOverlay(final double lat, final double lng, final String desc, final int markerId) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController c = WebScript.this.getController();
            if(c != null) {
               c.addOverlay((int)(lat * 1000000.0D), (int)(lng * 1000000.0D), desc, markerId);
            }

         }
      });
   }

   /**
    * Returns 1 only when the bundled asset "mobile_sp.apk" opens and the named interface class is
    * present; a missing asset returns 0 at once. The stream is opened only as an existence check
    * and is closed on both paths.
    */
   public final int supportAlipay() {
      InputStream is;

      try {
         is = Papaya.getApplicationContext().getAssets().open("mobile_sp.apk");
      } catch (IOException e) {
         LogUtils.w(e, "alipay apk failed!", new Object[0]);
         return 0;
      }

      int ret;
      if(LangUtils.existClass("com.alipay.android.app.IAlixPay") && is != null) {
         try {
            is.close();
         } catch (IOException e) {
            LogUtils.w(e, "close inputstream", new Object[0]);
         }

         ret = 1;
      } else {
         try {
            is.close();
         } catch (IOException e) {
            LogUtils.w(e, "close inputstream", new Object[0]);
         }

         ret = 0;
      }

      return ret;
   }

   /**
    * Most of the support flags from here on are fixed constants. The market, app manager and
    * picasa flags ask DeviceInfo or AppManager at call time.
    */
   public final int supportLBS() {
      return 0;
   }

   public final int supportPaypal() {
      return 1;
   }

   public final int supportPurchase() {
      return 0;
   }

   public final int supportRecord() {
      return 1;
   }

   public final int supportFacebook() {
      return 1;
   }

   public final int supportMarket() {
      return DeviceInfo.supportMarket()?1:0;
   }

   public final int supportAppManager() {
      return AppManager.INITIALIZED?1:0;
   }

   public final int supportamazonpayment() {
      return 1;
   }

   /**
    * 1 only when this script's web view is the controller's top web view.
    */
   public final int isVisible() {
      WebViewController c = this.getController();
      PapayaWebView wv = this.webView;
      return wv != null && c != null && wv == c.getTopWebView()?1:0;
   }

   public final int model() {
      return 6;
   }

   /**
    * Finishes the controller's parent activity when there is a controller, otherwise the web
    * view's own owner activity.
    */
   public final void exit() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            if(WebScript.this.webView != null) {
               WebViewController c = WebScript.this.getController();
               if(c != null) {
                  c.getParent().finish();
               } else {
                  WebScript.this.webView.getOwnerActivity().finish();
               }
            }

         }
      });
   }

   public final void autoLogin() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Papaya.getSession().autoLogin();
         }
      });
   }

   /**
    * The account is added through the account manager wrapper with the given type, name and
    * password.
    */
   public final void addIMAccount(final int type, final String name, final String password) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            AppAccountManager.getWrapper().addAccount(type, name, password);
         }
      });
   }

   public final int clientType() {
      return 0;
   }

   /**
    * Hands the amount and description to PaymentHelper with the owner activity, even if that is
    * null.
    */
   public final void showPayment(final float amount, final String description) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            PaymentHelper.showPayment(a, amount, description);
         }
      });
   }

   /**
    * Accepted and ignored.
    */
   public final void callPPY_(String fname, String args) {}

   /**
    * Builds a ChallengeHelper on the owner activity for each accepted challenge.
    */
   public final void acceptChallenge_(final int challengeId) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity activity = WebScript.this.getOwnerActivity();
            if(activity != null) {
               new ChallengeHelper(activity).acceptChallenge(challengeId);
            }
         }
      });
   }

   /**
    * 0 when the call cannot complete, the same as not a friend.
    */
   public final int isFriend_(final int userId) {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            return Integer.valueOf(Papaya.getSession().isFriend(userId)?1:0);
         }
      }, Integer.valueOf(0))).intValue();
   }

   /**
    * Any exception from the check counts as not installed, here and in isAppInstalledByName.
    */
   public final int isAppInstalled(String packageName) {
      try {
         return AppManager.isInstalled(packageName)?1:0;
      } catch (Exception e) {
         return 0;
      }
   }

   public final int isAppInstalledByName(String appName) {
      try {
         return AppManager.isInstalledByName(appName)?1:0;
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * Null when the lookup throws.
    */
   public final String getAppName(String packageName) {
      String name = null;

      try {
         name = AppManager.getName(packageName);
      } catch (Exception e) {
         ;
      }

      return name;
   }

   /**
    * Targets the EntryActivity class inside the given package as a main entry, so it only starts
    * packages that contain that class name.
    */
   public final void launchApp(final String packageName) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity ownerAct = WebScript.this.getOwnerActivity();
            if(ownerAct != null) {
               Intent i = new Intent("android.intent.category.LAUNCHER");
               i.setComponent(new ComponentName(packageName, "com.jalvedex.base.EntryActivity"));
               i.setAction("android.intent.action.MAIN");
               i.setFlags(270532608);
               ownerAct.startActivity(i);
            }
         }
      });
   }

   /**
    * "[]" when listing or converting throws; the account lists below use the same fallback.
    */
   public final String listApps() {
      String retStr = "[]";

      try {
         retStr = AppManager.listInstalled2JSON().toString();
      } catch (Exception e) {
         ;
      }

      return retStr;
   }

   public final String listAccounts() {
      String retStr = "[]";

      try {
         retStr = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccounts()).toString();
      } catch (Exception e) {
         ;
      }

      return retStr;
   }

   public final String listAccountsByType(String type) {
      String retStr = "[]";

      try {
         retStr = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccountsByType(type)).toString();
      } catch (Exception e) {
         LogUtils.i(e, "Failed to list acc", new Object[0]);
      }

      return retStr;
   }

   public final String getLocalUnlockedAchievement() {
      return SocialManager.getInstance().getAchievementDatabase().stringList();
   }

   public final int supportPicasa() {
      return DeviceInfo.supportPicasa()?1:0;
   }

   /**
    * Picks an image from external storage with request code 4; uploadCamera uses request code 3.
    * The results come back to the owner activity.
    */
   public final void uploadLocal() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            AppHelper.startActivityForResult(WebScript.this.getOwnerActivity(), intent, 4);
         }
      });
   }

   public final void uploadCamera() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            ViewUtils.startCameraActivity(WebScript.this.getOwnerActivity(), 3);
         }
      });
   }

   /**
    * The dialog is shown before its controller opens the URL. Linking the parent controller lets
    * webDlgParentCall_ from inside the dialog reach this page.
    */
   public final void webDlgShow_(final String url) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            Activity a = WebScript.this.getOwnerActivity();
            if(a != null) {
               WebDialog dlg = new WebDialog(a);
               dlg.show();
               WebViewController controller = dlg.getController();
               controller.openUrl(url);
               controller.setParentController(WebScript.this.getController());
            }

         }
      });
   }

   /**
    * Tells the web view's delegate, if one is set, that the page has loaded.
    */
   public final void webloaded() {
      ViewUtils.post(new Runnable() {
         public void run() {
            PapayaWebView cur = WebScript.this.webView;
            if(cur != null) {
               PapayaWebView.Delegate delegate = cur.getDelegate();
               if(delegate != null) {
                  delegate.onWebLoaded(cur);
               }
            }

         }
      });
   }

   /**
    * Has an effect only when this script runs inside a dialog's controller; elsewhere the call is
    * ignored.
    */
   public final void webDlgHide() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController controller = WebScript.this.getController();
            if(controller instanceof WebDialogController) {
               WebDialogController dialog = (WebDialogController)controller;
               dialog.getDialog().dismiss();
            }

         }
      });
   }

   /**
    * Runs the script in the parent page of the dialog, as linked by webDlgShow_.
    */
   public final void webDlgParentCall_(final String js) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController controller = WebScript.this.getController();
            if(controller instanceof WebDialogController) {
               WebDialogController dialog = (WebDialogController)controller;
               WebViewController parentController = dialog.getParentController();
               if(parentController != null) {
                  parentController.callJS(js);
               }
            }

         }
      });
   }

   /**
    * Lists the controller's history URLs in order as JSON text, with "" for entries without a URL
    * and "[]" without a controller.
    */
   public final String histories() {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         public String call() throws Exception {
            JSONArray array = new JSONArray();
            WebViewController controller = WebScript.this.getController();
            if(controller != null) {
               for(WebHistory history : controller.getHistories()) {
                  if(history.getURL() != null) {
                     array.put(history.getURL().toString());
                  } else {
                     array.put("");
                  }
               }
            }

            return array.toString();
         }
      }, "[]");
   }

   /**
    * Asks the controller to clear history at the given index for this web view.
    */
   public final void historyClear_(final int index) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            WebViewController controller = WebScript.this.getController();
            PapayaWebView wv = WebScript.this.webView;
            if(controller != null && wv != null) {
               controller.clearHistory(index, wv);
            }

         }
      });
   }

   /**
    * 0 without a controller, which is also the fallback.
    */
   public final int historyCount() {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            WebViewController controller = WebScript.this.getController();
            return Integer.valueOf(controller == null?0:controller.getHistories().size());
         }
      }, Integer.valueOf(0))).intValue();
   }

   /**
    * -1 without a controller or web view, and as the fallback.
    */
   public final int historyIndex() {
      return ((Integer)ViewUtils.callInHandlerThread(new Callable() {
         public Integer call() throws Exception {
            WebViewController controller = WebScript.this.getController();
            PapayaWebView wv = WebScript.this.webView;
            return controller != null && wv != null?Integer.valueOf(controller.historyIndex(wv)):Integer.valueOf(-1);
         }
      }, Integer.valueOf(-1))).intValue();
   }

   public final int canStartGPS() {
      WebViewController c = this.getController();
      return c != null?(c.canStartGPS()?1:0):0;
   }

   /**
    * Stores the key and currency in static AmazonConfig fields, then starts AmazonActivity. The
    * owner activity is used without a null check, so it must be present.
    */
   public final void startAmazon(String amazonKey, String currency) {
      AmazonConfig.amazonKey = amazonKey;
      AmazonConfig.currency = currency;
      Activity activity = this.getOwnerActivity();
      Intent intent = new Intent(activity, AmazonActivity.class);
      activity.startActivity(intent);
   }

   /**
    * Shows the checkout button at the given position on this web view, with the button index and
    * currency.
    */
   public final void showPaypalButton(int x, int y, final int buttonIndex, String currency) {
      final int _x = x;
      final int _y = y;
      final String _key = currency;
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            PaymentHelper.showCheckoutButton(WebScript.this.webView, buttonIndex, _x, _y, _key);
         }
      });
   }

   /**
    * Reports whether the owner activity's parent is an EntryActivity. isInTabbar answers the same
    * through getTabBarActivity.
    */
   public final int hasTabbar() {
      Activity act = this.getOwnerActivity();
      if(act != null) {
         Activity parent = act.getParent();
         if(parent instanceof EntryActivity) {
            return 1;
         }
      }

      return 0;
   }

   public final EntryActivity getTabBarActivity() {
      PapayaWebView wv = this.webView;
      if(wv != null) {
         Activity act = wv.getOwnerActivity();
         if(act != null) {
            Activity parent = act.getParent();
            if(parent instanceof EntryActivity) {
               EntryActivity entryAct = (EntryActivity)parent;
               return entryAct;
            }
         }
      }

      return null;
   }

   /**
    * Hands the owner activity, the controller and the raw parameter string to the shared
    * ZongPayment instance.
    */
   public final void startZong(String paras) {
      ZongPayment.instance.preStartZong(this.getOwnerActivity(), this.getController(), paras);
   }

   public final int supportZong() {
      return 0;
   }

   public final int supportAccountManager() {
      return 1;
   }

   /**
    * An empty string when the referrer cannot be read.
    */
   public final String getReferrer() {
      String ret;
      try {
         ret = PPYReferralReceiver.getReferrer(Papaya.getApplicationContext());
      } catch (Exception e) {
         LogUtils.w(e, "Failed to getReferrer", new Object[0]);
         ret = "";
      }

      return ret;
   }

   /**
    * The model argument is ignored; friends are listed as JSON text, with "[]" as the fallback.
    */
   public final String listFriends_(int model) {
      return (String)ViewUtils.callInHandlerThread(new Callable() {
         public String call() throws Exception {
            return SocialUser.getInstance().listFriends();
         }
      }, "[]");
   }

   /**
    * A null category selects the default score database.
    */
   public final String listLocalScores_(final int idx) {
      return listLocalScores_name_(idx, null);
   }

   /**
    * Ranks follow the list order from 1, and every entry carries the current user's nickname, or
    * "Unregistered" when there is none. Stored times are seconds, multiplied by 1000 for Date and
    * formatted as yyyy-MM-dd in the default time zone. A JSON error on one entry still adds that
    * entry, possibly with fields missing.
    */
   public final String listLocalScores_name_(final int idx, final String category) {
      List<PPYLocalScore> ls = SocialManager.getInstance().getScoreDatabase(category).listScores(idx);
      SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
      JSONArray ret = new JSONArray();
      String dispname = SocialUser.getInstance().getNickname();
      if(dispname == null) {
         dispname = "Unregistered";
      }
      for(int i = 0; i < ls.size(); ++i) {
         PPYLocalScore s = (PPYLocalScore)ls.get(i);
         JSONObject jo = new JSONObject();
         try {
            jo.put("rank", i + 1);
            jo.put("score", s.score);
            jo.put("time", dateFormatter.format(new Date(s.time * 1000L)));
            jo.put("name", dispname);
         } catch (JSONException e) {
            ;
         }

         ret.put(jo);
      }
      return ret.toString();
   }

   /**
    * Starts collecting phone numbers and email addresses of the given type through the contact
    * manager.
    */
   public final void getContacts(int type) {
      ContactServices.getContactManager().collectPhonesEmails(type);
   }

   public final void clearLocalUnlockAchievement() {
      SocialManager.getInstance().getAchievementDatabase().clearAchievements();
   }

   /**
    * Reports 1, skip allowed, when the config cannot be read.
    */
   public final int isSkipEnabled() {
      int ret;

      try {
         ret = SocialManager.getInstance().getSocialConfig().isSkipEnabledInRegistration()?1:0;
      } catch (Exception e) {
         LogUtils.w(e, "Failed in isSkipEnabled", new Object[0]);
         ret = 1;
      }

      return ret;
   }

   /**
    * Falls back to Integer.MAX_VALUE when the config cannot be read.
    */
   public final int billingChannels() {
      int channels;

      try {
         channels = SocialManager.getInstance().getSocialConfig().getBillingChannels();
      } catch (Exception e) {
         LogUtils.e(e, "Failed to get billingChannels", new Object[0]);
         channels = Integer.MAX_VALUE;
      }

      return channels;
   }

   public final int isInTabbar() {
      try {
         return this.getTabBarActivity() != null?1:0;
      } catch (Exception e) {
         LogUtils.e(e, "Failed in isInTabbar", new Object[0]);
         return 0;
      }
   }

   /**
    * Returns 0 without the SEND_SMS permission, without a telephony service, or for an empty SIM
    * operator code. Returns 1 only for one specific operator code.
    */
   public final int isSendSMSEnabled() {
      Application context = Papaya.getApplicationContext();
      if(context.checkCallingOrSelfPermission("android.permission.SEND_SMS") != 0) {
         LogUtils.w("permission.SEND_SMS is not granted ", new Object[0]);
         return 0;
      } else {
         TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
         return tm != null?("".equals(tm.getSimOperator())?0:("46003".equals(tm.getSimOperator())?1:0)):0;
      }
   }

   public final int isLeaderboardVisible() {
      return SocialManager.getInstance().getSocialConfig().isLeaderboardVisible()?1:0;
   }

   /**
    * Returns an empty string on failure, not the def value passed in.
    */
   public final String getReferralValue(String key, String def) {
      String value;
      try {
         value = PPYReferralReceiver.getReferrerValue(Papaya.getApplicationContext(), key, def);
      } catch (Exception e) {
         LogUtils.w(e, "Failed to getReferralValue", new Object[0]);
         value = "";
      }

      return value;
   }

   /**
    * Returns "{}" when the referral data cannot be read.
    */
   public final String getReferrals() {
      String referralJSON;
      try {
         referralJSON = PPYReferralReceiver.getReferralJSON(Papaya.getApplicationContext()).toString();
      } catch (Exception e) {
         LogUtils.w(e, "Failed in getReferrals", new Object[0]);
         referralJSON = (new JSONObject()).toString();
      }

      return referralJSON;
   }

   /**
    * The coordinates and width are ignored; an empty parameter list makes showAd use mode 1, and
    * the type string maps to id 0.
    */
   public final void showAdmobx_y_w_(int x, int y, int width) {
      this.showAd("admob", new Integer[0]);
   }

   /**
    * Accepted and ignored.
    */
   public final void showExchangeChipsx_y_papaya_(int x, int y, int papayaCount) {
   }

   /**
    * Tracking calls are queued with the page or event values captured as passed.
    */
   public final void ga_track_page(final String page) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            GoogleAnalyticsTracker.getInstance().trackPageView(page);
         }
      });
   }

   public final void ga_track_event(final String category, final String action, final String label, final int value) {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);
         }
      });
   }

   public final String facebookAppID() {
      return FacebookHelper.getAppId();
   }

   /**
    * Starts the Facebook login from the owner activity.
    */
   public final void facebookLogin() {
      ViewUtils.runInHandlerThread(new Runnable() {
         public void run() {
            FacebookHelper.login(WebScript.this.getOwnerActivity());
         }
      });
   }

   public final int facebookSessionValid() {
      return FacebookHelper.isSessionValid()?1:0;
   }

   public final String facebookToken() {
      return FacebookHelper.getAccessToken();
   }

   /**
    * Reports the outcome of an SMS sent by startApiSMS. Result code -1, Activity.RESULT_OK, shows
    * the success toast and anything else the failure toast, both long. Afterwards the receiver
    * unregisters itself through the outer script's field.
    */
   public class MessageReceiver extends BroadcastReceiver {
      private WebScript webScript;

      public MessageReceiver() {
         // Keeps the outer script so onReceive can clear its smsReceiver field after
         // unregistering.
         this.webScript = WebScript.this;
      }

      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         int resultCode = this.getResultCode();
         if(action.equals("papayamobile.ct.sms.send")) {
            switch(resultCode) {
            case -1:
               Toast.makeText(Papaya.getApplicationContext(), Papaya.getString("sms_success"), 1).show();
               break;
            default:
               Toast.makeText(Papaya.getApplicationContext(), Papaya.getString("sms_failed"), 1).show();
            }
            LogUtils.d("unregister", new Object[0]);
            if(this.webScript.smsReceiver != null) {
               Papaya.getApplicationContext().unregisterReceiver(this.webScript.smsReceiver);
               this.webScript.smsReceiver = null;
            }
         }

      }
   }
}
