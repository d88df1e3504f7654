/*
 * Opens a web sign-in page in a WebView with JavaScript enabled and keeps every link the user
 * follows inside that same view.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Twitter extends Activity {

	WebView tView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);
		 tView = (WebView) findViewById(R.id.twitter_webview);
		 WebSettings tSet = tView.getSettings();
		 tSet.setJavaScriptEnabled(true);
		 tView.loadUrl("https://mobile.twitter.com/session/new");
		 tView.setWebViewClient(new HelloWebViewClient());  

	}
	@Override
	public void onStop() {
		super.onStop();
	}
	private class HelloWebViewClient extends WebViewClient {
		@Override
	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
	  	view.loadUrl(url);
	    return true;
		}
	}
	
	
}
