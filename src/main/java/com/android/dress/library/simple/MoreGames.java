/*
 * Shows a full-screen web page of more games, with background and title images taken from Globals.
 * moreGames builds the page URL from the manifest's studioService meta-data, device model, last
 * segment of the package name, language, a device id, OS and app versions, and
 * Globals.platformCode. MoreGamesWebViewClient shows a managed progress dialog and a title spinner
 * while a page loads and hides them when it finishes, sending store links to another app.
 */
package com.android.dress.library.simple;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.android.utils.UDID;
import com.cyterix.android_dress_fairytale2.R;

public class MoreGames extends Activity {
    private static final String TAG = "MoreGamesActivity";
    private static final int PROGRESS_ID = 1;

    private WebView mWebView;
    private Dialog mProgressDialog;

    private ProgressBar title_progress;

    // Meta-data key of the service domain
    public static final String STR_DOMAIN = "studioService";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game);
        
        ImageView bg = findViewById(R.id.MoreGame_imageView_top_bg);
        // Globals.setMorePageBackground and setMorePageTitle need to be called before this
        // activity starts, since these images come from them.
        bg.setImageResource(Globals.getMorePageBackground());
        
        ImageView title = findViewById(R.id.MoreGame_imageView_logo);
        title.setImageResource(Globals.getMorePageTitle());

        mWebView = findViewById(R.id.more_game_view);
        mWebView.setBackgroundResource(Globals.getMorePageBackground());

        title_progress = findViewById(R.id.title_progress);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // moreGames returns null if the app's own package info cannot be read.
        mWebView.loadUrl(moreGames());

        mWebView.setWebViewClient(new MoreGamesWebViewClient());

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // The managed dialog is dismissed by id so it does not stay open while the activity is in
        // the background.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissDialog(MoreGames.PROGRESS_ID);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it goes back one page while history exists, and only closes the
        // activity when none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case PROGRESS_ID:
                // Called by showDialog the first time PROGRESS_ID is used; the field lets the
                // pause and page-finished callbacks check whether it is showing.
                mProgressDialog = new ProgressDialog(this);
                return mProgressDialog;

            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    private class MoreGamesWebViewClient extends WebViewClient {
    	
    	public MoreGamesWebViewClient(){
    		super();
    	}

        // Market links open in the store app, others stay in the web view.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true means the app handled the URL: market links open through an
            // ACTION_VIEW intent and other links load in this view; a null URL returns false.
            if (url != null) {
                if (url.startsWith("market://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                dismissDialog(MoreGames.PROGRESS_ID);
            }

            title_progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!isFinishing()) {
                showDialog(MoreGames.PROGRESS_ID);

                title_progress.setVisibility(View.VISIBLE);
            }

        }

    }

    private String moreGames() {

        PackageInfo versionInfo = null;

        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            // Flag 0 asks only for basic package info; on failure versionInfo stays null and no
            // URL is built.
            versionInfo = pm.getPackageInfo(getPackageName(), 0);

        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }

        String str_moreGames = null;

        StringBuffer stringBuffer = new StringBuffer();

        if (versionInfo != null) {

            try {
                PackageManager pm_domain = getPackageManager();

                ApplicationInfo app_domain = pm_domain.getApplicationInfo(
                        getPackageName(), PackageManager.GET_META_DATA);

                Bundle metaData_domain = app_domain.metaData;

                String domain = metaData_domain.getString(MoreGames.STR_DOMAIN);

                // Spaces become underscores so the model fits in the query: "My Phone" becomes
                // "My_Phone".
                String model = Build.MODEL.replace(" ", "_");
                String bundleID = MoreGames.this.getPackageName();
                // Keeps the text after the last dot: "com.example.game" gives "game"; with no dot
                // lastIndexOf is -1 and the whole name is kept.
                String subBundleID = bundleID.substring(bundleID
                        .lastIndexOf(".") + 1);

                String langCode = getResources().getConfiguration().locale
                        .getLanguage();

                // Example shape:
                // domain/more/game/en/<udid>/?model=My_Phone&sysVer=...&platform=32, where the app
                // version name comes from a second package lookup.
                stringBuffer.append(domain + "/more/" + subBundleID + "/"
                        + langCode + "/" + UDID.getUDID(this) + "/?model="
                        + model + "&sysVer=" + Build.VERSION.RELEASE
                        + "&bundleVer="
                        + MoreGames.this.getPackageManager().getPackageInfo(bundleID,
                    PackageManager.GET_CONFIGURATIONS).versionName + "&bundleID="
                        + bundleID + "&platform=" + Globals.platformCode);

            } catch (NameNotFoundException e) {

                // The URL is built in full before the single append, so a failed lookup leaves the
                // buffer empty and an empty string is returned rather than null.
                if (Globals.isDebug)
                    e.printStackTrace();
            }

            if (Globals.isDebug)
                Log.i("", "More Games uri:" + stringBuffer.toString());

            str_moreGames = stringBuffer.toString();
        }
        return str_moreGames;

    }
}
