/*
 * Opens an activity whose layout holds a web view and loads the URL passed in the url intent
 * extra.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.web.NXPWebView;

public class NXPCommunityWebActivity extends Activity {
	
	public static final String KEY_URL = "url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxp_community_web_activity);
		
		NXPWebView webView = (NXPWebView) findViewById(R.id.web_view);
		if(webView != null) {
			Intent intent = getIntent();
			if(intent != null) {
				String url = intent.getStringExtra(KEY_URL);
				
				// If the view, the intent or a usable url is missing, no page is loaded and
				// nothing is reported.
				if(NXStringUtil.isNotNull(url)) {
					webView.load(url);
				}
			}
		}
	}
	
}
