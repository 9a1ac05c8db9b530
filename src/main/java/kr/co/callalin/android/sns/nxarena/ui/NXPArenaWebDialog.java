/*
 * Shows a full-screen dialog that loads the URL passed to newInstance in a WebView with
 * JavaScript, DOM storage and a wide viewport turned on. createView builds the view through
 * initView, shows the progress dialog and loads the page with a locale header. The inner
 * NXPWebViewClient ties page events to the UI. Starting a load hides the back and close buttons
 * and shows the progress dialog, and finishing restores them. An error hides the web view and
 * shows a toast or an alert. Back steps through WebView history before closing, and does nothing
 * while the progress dialog is up.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPArenaWebDialog extends NPDialogBase
{
    public static final String TAG = NXPArenaWebDialog.class.getSimpleName();
    
    public static final String KEY_URL = "url";
    
    private WebView webView;
    /**
     * Set by onReceivedError and reset at each page start; it keeps onPageFinished from making a
     * failed page visible again.
     */
    private boolean webViewErrorFlag;
    private Button closeButton;
    private Button backButton;   
    private FrameLayout webViewContainer;
    private NPLocalizedStringWrapper stringWrapper;

    public static NXPArenaWebDialog newInstance(Activity activity, String url)
    {
        NXPArenaWebDialog dialogFragment = new NXPArenaWebDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_URL, url);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
    
    @Override
    public View createView()
    {
        Dialog dialog = getDialog();
        
        initView(dialog);
        
        stringWrapper = new NPLocalizedStringWrapper(this.getActivity());
        
        String url = getArguments().getString(KEY_URL);
        
        // The progress dialog goes up before the first load, so back presses are ignored until
        // onPageFinished dismisses it.
        progressDialog.show();
        
        // Only this first load carries the locale header; links followed inside the page are
        // loaded by the WebView without it.
        webView.loadUrl(url, getToyExtraHeader());
        
        return getView();
    }
    
    private void initView(Dialog dialog){
        // The layout must provide webViewContainer, btnBack and btnClose; the WebView itself is
        // created in code and added to the container.
        dialog.setContentView(R.layout.nxp_common_web);

        webView = new WebView(getActivity());
        webView.setBackgroundResource(R.color.nxp_color_common_webview_background);
                
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        
        // All page events go to NXPWebViewClient, which drives the buttons, the progress dialog
        // and the error display.
        webView.setWebViewClient(new NXPWebViewClient());

        webViewContainer = (FrameLayout)dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT) );
               
        backButton = (Button) dialog.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new NXClickListener() {
            
            @Override
            public void onSwallowClick(View v)
            {
                onBackPressed();
            }
        });
        
        
        // Close dismisses at once, with no progress check and no history walk, unlike back.
        closeButton = (Button) dialog.findViewById(R.id.btnClose);        
        closeButton.setOnClickListener(new NXClickListener()
        {
            @Override
            public void onSwallowClick(View v)
            {
                dismiss();
            }
        });
   
    }
    
    @Override
    public void onBackPressed()
    {
        // Back does nothing during a load, so the page cannot be left half-loaded.
        if(progressDialog != null && progressDialog.isShowing())
        {
            return;
        }

        // History comes first: after visiting two pages, the first back returns to the first page,
        // and only the next press closes the dialog.
        if( webView.canGoBack() )
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    protected String getWebViewClientErrorText(int errorCode)
    {
        String errorText = "";
        
        // Only connection, host lookup and unknown errors map to the network message; bad URL,
        // file not found and any other code leave the text empty.
        switch(errorCode)
        {
            case WebViewClient.ERROR_BAD_URL:
            {
                break;
            }
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
            {
                errorText = stringWrapper.getString(R.string.npres_check_network);
                break;
            }
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                break;
        }
        
        return errorText;
    }
    
    public class NXPWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Each new load clears the previous error and hides both buttons until onPageFinished
            // decides what to show.
            webViewErrorFlag = false;
            closeButton.setVisibility(View.INVISIBLE);
            
            if(backButton != null) {
                backButton.setVisibility(View.INVISIBLE);
            }
            // Skips showing the progress dialog when the activity is already finishing.
            if(getActivity().isFinishing() == false)
            {         
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // The buttons are restored only together with dismissing the progress dialog; if it is
            // not showing, they keep their current visibility.
            if( progressDialog != null  && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                closeButton.setVisibility(View.VISIBLE);
                
                checkCanGoBack(view, url);

            }
            
            // A page that reported an error stays hidden (GONE) even though the WebView still
            // signals completion.
            if(webViewErrorFlag == false)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Only http(s) and about:blank are loaded inside the web view
            if(url.startsWith("http") == true || url.startsWith("about:blank") == true )
            {
                // Returning false lets the WebView load http, https and about:blank itself.
                return false;
            }
            else 
            {
                // Any other scheme is swallowed: returning true means the WebView does not load
                // it, and nothing here opens it elsewhere.
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url)
        {
            super.onReceivedError(view, errorCode, description, url);
            Log.e("WebViewERROR", "errorCode " + errorCode + " description " + description + " url " + url);
            webViewErrorFlag = true;
            // The web view is hidden so the WebView's own error page is not shown.
            view.setVisibility(View.GONE);
            
            String webViewErrorText = getWebViewClientErrorText(errorCode);
            
            // A network failure gives a short toast; when isNotNull rejects the mapped text, the
            // alert shows the description supplied with the error.
            if(NXStringUtil.isNotNull(webViewErrorText))
            {
                NXToastUtil.show(getActivity(), webViewErrorText, Toast.LENGTH_SHORT);
            }
            else
            {
                NXPArenaUtil.showErrorAlert(getActivity(), description);
            }
        }

        public void checkCanGoBack(WebView view, String url)
        {
            // Only reveals the back button; hiding it is left to onPageStarted.
            if(view.canGoBack() == true)
            {
                if(backButton != null)
                {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    private Map<String, String> getToyExtraHeader()
    {
        Map<String, String> extra = new HashMap<String, String>();
        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        // The header uses hyphens, so a stored locale such as ko_KR is sent as ko-KR.
        locale = locale.replace("_", "-");
        
        extra.put("x-toy-locale", locale);
        
        return extra;
    }
}
