package com.privovan.lhc.kha;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privovan.lhc.kha.Utils.TSResourceUtil;

/**
 * The "Game Center": a full-screen WebView, JavaScript on, showing the game page whose URL is the
 * web_game_url string.
 */
public class WebGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the game page fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the game view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The URL is a string resource looked up by name, so each build can point the game at a
        // different page without changing this class.
        webView.loadUrl(getString(TSResourceUtil.getString(this, "web_game_url")));
    }
}
