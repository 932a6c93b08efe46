/*
 * Shows in a WebView the page whose URL comes from the "web_links" extra, with the "web_name"
 * extra as the label of a back control that closes the screen. When the network check fails,
 * nothing is loaded, and an offline message replaces the web view and spinner. A load error later
 * switches to the same message and also shows a toast.
 */
package com.sydetix.airtelkaraoke;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.airtelkaraoke.util.NetworkChecking;

public class BrowserActivity extends AppCompatActivity {
  private static final String TAG = "BrowserActivity";
  private WebView webView;
  private ProgressBar progressBar;
  private NetworkChecking  checkNetworkConn;
  private String browser_url;
  private String browser_name;
  private TextView textviewnet;
  private TextView setting_back;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.webview_layout);
    getWindow().setBackgroundDrawableResource(R.color.red);
    browser_url = getIntent().getStringExtra("web_links");
    browser_name = getIntent().getStringExtra("web_name");
    setting_back  = findViewById(R.id.setting_back);

    //Calling widgets
    setting_back.setText(browser_name);
    webView = findViewById(R.id.webView);
    // The cache, including disk files, is cleared so the page is fetched fresh each time the
    // screen opens.
    webView.clearCache(true);
    progressBar = findViewById(R.id.progressBar1);
    textviewnet = findViewById(R.id.textviewnet);
    textviewnet.setVisibility(View.GONE);
    checkNetworkConn = new NetworkChecking(this);
    if (NetworkChecking.isNetworkAvailable(BrowserActivity.this)){
      loading_webpage();
    }
    else {
      textviewnet.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      webView.setVisibility(View.GONE);
    }
    setting_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
  @SuppressLint("SetJavaScriptEnabled")
  private void loading_webpage(){
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setWebViewClient(new WebViewClient()
    {

      // Links open inside this same WebView. Returning true marks the load as handled here, and
      // the spinner stays visible until onPageFinished.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        return true;
      }
      @Override
      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        textviewnet.setVisibility(View.GONE);
      }
      // On any load error, the web view is hidden and the offline message is shown in its place.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
                                  String failingUrl) {
        Toast.makeText(BrowserActivity.this, "Oh no! " + description,
                Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        textviewnet.setVisibility(View.VISIBLE);
      }
    });

    // With no URL extra, nothing is loaded.
    if (browser_url!=null){
      webView.loadUrl(browser_url);
    }
  }
}
