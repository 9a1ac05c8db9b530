/*
 * Shows a web dialog that loads a support page whose URL carries the device model, the OS version
 * and caller-supplied question values as numbered query parameters, and lets the page upload a
 * picked file to the same host. initContent builds the URL once through initUrl, and getURL hands
 * it back for loading. When a file is chosen, uploadFile starts a background task. The task posts
 * the file as multipart form data with the WebView's cookies for the page, parses the JSON reply
 * and builds a script that appends a list item to the element named by popupId. The listener runs
 * that script in the WebView only while the dialog is still shown.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.mdev.android.web.NXPWebInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NPNCSDialog extends NPWebDialogTitleBar {
	
	public static final String TAG = "NPNCSDialog";
	/**
	 * Filled by initUrl during initContent and empty until then, so getURL returns an empty string
	 * if it is called earlier.
	 */
	private String ncsUrl = "";
	/**
	 * Bundle key under which newInstance stores the raw JSON parameter string that initUrl reads
	 * back.
	 */
	private static final String KEY_EXTRA_DATA = "jsonParams";
	
	/**
	 * Puts the theme, the serialized web info and the JSON parameter string into the fragment
	 * arguments, so the dialog can be rebuilt from its Bundle. A null or empty jsonString means
	 * initUrl adds no parameters.
	 */
	public static NPNCSDialog newInstance(Activity activity, NXPWebInfo info, String jsonString) {
		
		NPNCSDialog npNcsDialog = new NPNCSDialog();
		Bundle args = new Bundle();
		
		args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putString("web_info", NXJsonUtil.toJsonString(info));
		args.putString(KEY_EXTRA_DATA, jsonString);

		npNcsDialog.setArguments(args);
		
		return npNcsDialog;
	}
	
	public void initUrl() {
		// Parameters are appended with '&', so the base URL from webInfo is expected to hold a
		// query string already. Example: questionInfos ["a b","c"] gives
		// base&P1=<model>&P2=Android+OS<release>&P3=a+b&P4=c, with URLEncoder turning the space
		// into '+'.
		String jsonParamString = getArguments().getString(KEY_EXTRA_DATA);
		
		StringBuilder url = new StringBuilder();
		url.append(webInfo.getUrl());
		
		if(NXStringUtil.isNotNull(jsonParamString)) {
			Gson gson = new Gson();
			// Gson maps raw JSON to plain maps and lists, so questionInfos must be a JSON array of
			// strings for the cast and the encode call below to hold.
			Map<String, List<?>> params = gson.fromJson(jsonParamString, Map.class);
			List<String> questionInfo = (List<String>) params.get("questionInfos");
			
			url.append("&P1=");
			url.append(Build.MODEL);
			
			url.append("&P2=");
			url.append("Android+");
			url.append("OS");
			url.append(Build.VERSION.RELEASE);
			
			if(questionInfo != null) {
				// Question values are numbered from P3 because P1 and P2 already hold the model
				// and the OS.
				for (int i = 0; i < questionInfo.size(); i++) {
					url.append("&");
					url.append("P");
					url.append(i+3);
					url.append("=");
					try {
						url.append(URLEncoder.encode(questionInfo.get(i), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		ncsUrl = url.toString();
	}

	@Override
	public String getDialogName() {
		
		return "ncs";
	}

	@Override
	public NXToyRequestTag getRequestTag() {
		
		return NXToyRequestTag.CloseWeb;
	}
	
	@Override
	public void initContent(Dialog dialog) {
		super.initContent(dialog);
		
		// ncsUrl is rebuilt each time the content is initialized, after the base setup has run.
		initUrl();
	}
	
	@Override
	public String getURL() {
		return ncsUrl;
	}

	@Override
	public WebViewClient getWebViewClient() {
		
		return new NPWebDialogBase.NPWebViewClient() {
			

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Below API level 21, a toyClientJS object is defined after each page load, and
				// its popImage forwards to window.Android.open. On newer levels nothing is
				// injected here.
				if (Build.VERSION.SDK_INT < 21) {
					evaluateJavascript("javascript:toyClientJS = { popImage: function(popupId) { return window.Android.open(popupId); } }");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void checkCanGoBack(WebView view, String url){
				// The page server's /cc page acts as the root: its history is wiped and the back
				// button hidden. On any other page the button is shown only when the WebView has
				// history.
				if(url.equals(getPageServerUrl()+"/cc")){
					view.clearHistory();
					if(backButton != null){
						backButton.setVisibility(View.INVISIBLE);
					}
				}else{
					if(view.canGoBack()){
						if(backButton != null){
							backButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
	}

	/* ************************************************************************
	 *  						Upload File
	 * *************************************************************************/
	
	@Override
	protected void uploadFile(String fileUri, String popupId) {
		
		// Without a current WebView no upload starts and nothing is reported back.
		if(null != currentWebView) {
			
			// The current page URL is passed so the task can take the upload host and the cookies
			// from it.
			UploadFileTask task = new UploadFileTask(getActivity(),
					currentWebView.getUrl(),
					fileUri,
					popupId,
					new UploadFileTaskListener() {
						
						@Override
						public void processResult(String result) {
							if(!NXStringUtil.isNull(result)) {
								
								// The script runs only while the dialog is still showing and its
								// activity is running, since the task may finish after either is
								// gone.
								if( !didDismiss && !isNotRunningActivity() ) {
									evaluateJavascript(result);
								}
							}
						}
			});
			task.execute();
		}
	}
	
	private interface UploadFileTaskListener {
		void processResult(String res);
	}
	
	/**
	 * Holds the context weakly, so a pending upload does not keep the activity alive. Results
	 * reach the dialog only through the listener.
	 */
	private static class UploadFileTask extends AsyncTask<Void, Void, String> {
		
		private WeakReference<Context> weakContext;

		private URL ncsPageURL;
		private String filePath;
		private String popupId;
		private UploadFileTaskListener listener;

		UploadFileTask(Context context, String ncsPageUrl, String fileUri, String popupId, UploadFileTaskListener listener) {
			
			this.weakContext = new WeakReference<>(context);

			try {
				// A malformed page URL leaves ncsPageURL null. uploadFile then falls back to a
				// default scheme and host and sends no cookies.
				ncsPageURL = new URL(ncsPageUrl);
			} catch (Exception e) {
				ToyLog.d("ncsPageUrl exception : "+e.toString());
				e.printStackTrace();
			}

			this.filePath = fileUri;
			this.popupId = popupId;
			this.listener = listener;
		}
		
		@Override
		protected String doInBackground(Void... params) {

			// Returns null when the path, the popup id or the context is missing, or when the
			// upload gave no reply. Returns an empty string when the reply has no usable File
			// entry, and otherwise a jQuery append script.
			String javascript = null;
			int fileId = 0;
			int fileTotalSize = 0;
			String name = "";

			if(!NXStringUtil.isNull(filePath) && !NXStringUtil.isNull(popupId)) {
				
				Context context = weakContext.get();
				
				if(null != context) {
					File file;

					try {
						file = NXFileUtil.uriToFile(context, Uri.parse(filePath));
					} catch (Exception e) {
						ToyLog.d("failed uriToFile(" + filePath + ") : " + e.getMessage());
						e.printStackTrace();
						file = null;
					}
					
					String uploadResult = uploadFile(file);

					if(!NXStringUtil.isNull(uploadResult)) {
						
						try {

							JSONObject jsonObject = new JSONObject(uploadResult);
							JSONObject fileInfo = (JSONObject) jsonObject.get("File");

							if(null != fileInfo) {
								fileId = (Integer) fileInfo.get("ID");
								fileTotalSize = (Integer) fileInfo.get("Size");
								name = (String)fileInfo.get("Name");
							}
						} catch (JSONException e){
							e.printStackTrace();
						}

						javascript = (fileId!=0 && fileTotalSize!=0 && NXStringUtil.isNotNull(name)) ? 
								          "javascript:$(\"#"+escapeJs(popupId)+"\").append(\"" +
								          "<li><button type='button' onclick='deleteFile(this)' class='btn_delete' " +
								          "data-file-totalsize='"+fileTotalSize+"' value='"+fileId+"'>파일 삭제</button>"+escapeJs(escapeHtml(name))+"</li>" +
								          "\")" : "";
					}
				}
			}
			
			return javascript;
		}

		/**
		 * Replaces the five HTML-special characters with entities and passes every other character
		 * through unchanged.
		 */
		private static String escapeHtml(String value) {
			StringBuilder sb = new StringBuilder(value.length());
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				switch (c) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(c);
				}
			}
			return sb.toString();
		}

		private static String escapeJs(String value) {
			StringBuilder sb = new StringBuilder(value.length());
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_') {
					sb.append(c);
				} else {
					sb.append(String.format("\\u%04x", (int) c));
				}
			}
			return sb.toString();
		}

		/**
		 * Reads the whole file into memory and posts it as one multipart part named saveFile to
		 * /Common/FileUploadPost on the page's scheme and host. Returns the response body only on
		 * HTTP 200, otherwise null.
		 */
		private String uploadFile(File file) {
			
			String serverResponse = null;

			URL url = null;

			if(null != file && file.exists()) {
				
				byte[] fileData = NXFileUtil.fileToByteArray(file);

				if(null != fileData) {

					String httpCookie;

					try {
						String host = (ncsPageURL != null) ? ncsPageURL.getProtocol() : null;
						// A missing scheme or host falls back to https and a fixed default host.
						host = NXStringUtil.isNull(host) ? "https" : host;

						String ncsHost = (ncsPageURL != null) ? ncsPageURL.getHost() : null;
						ncsHost = NXStringUtil.isNull(ncsHost) ? "support.helpdesk.example" : ncsHost;

						url = new URL(host + "://" + ncsHost + "/Common/FileUploadPost");
					} catch (Exception e) {
						ToyLog.d("Exception while uploading file : " + e.getMessage());
						e.printStackTrace();
						url = null;
					}

					if(null != url) {
						DataOutputStream dos = null;
						HttpURLConnection conn = null;
						FileInputStream inputStream = null;

						try {
							conn = (HttpURLConnection) url.openConnection();

							conn.setRequestMethod("POST");
							conn.setRequestProperty("Connection", "Keep-Alive");
							// The boundary declared here must match the delimiter lines written
							// into the body below.
							conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*******boundary*******");
							conn.setRequestProperty("Accept", "*/*");

							if(null != ncsPageURL) {
								CookieManager cookieManager = CookieManager.getInstance();
								// Cookies the WebView holds for the page URL are forwarded, so the
								// upload request carries the same cookies as the page.
								httpCookie = cookieManager.getCookie(ncsPageURL.toString());
								if(NXStringUtil.isNotNull(httpCookie)) {
									conn.setRequestProperty("Cookie", httpCookie);
								}
							}

							//set the output stream to true for multipart uploading
							conn.setDoInput(true);
							conn.setDoOutput(true);
							conn.setUseCaches(false);

							// The filename is URL-encoded because writeBytes keeps only the low
							// byte of each char, which would garble non-ASCII names.
							String fileName = URLEncoder.encode(file.getName(), "UTF-8");

							dos = new DataOutputStream(conn.getOutputStream());
							dos.writeBytes("--*******boundary*******");
							dos.writeBytes("\r\n");
							dos.writeBytes("Content-Disposition: form-data; name=\"saveFile\"; filename=\"" + fileName + "\"");
							dos.writeBytes("\r\n");
							dos.writeBytes("Content-Type: "+ URLConnection.guessContentTypeFromName(file.getName()));
							dos.writeBytes("\r\n");
							dos.writeBytes("Content-Transfer-Encoding: binary");
							dos.writeBytes("\r\n");
							dos.writeBytes("\r\n");
							dos.flush();

							// The raw file bytes sit between the part headers and the closing
							// boundary, which ends with the extra "--".
							dos.write(fileData, 0, fileData.length);

							dos.writeBytes("\r\n");
							dos.writeBytes("--*******boundary*******--");
							dos.writeBytes("\r\n");
							dos.flush();

							// A non-200 response leaves serverResponse null. Any exception is
							// logged and also leaves it null.
							if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								serverResponse = readInputStream(conn.getInputStream());
							}

						} catch(Exception e) {
							ToyLog.d("Exception while uploading file : " + e.getMessage());
							e.printStackTrace();
						} finally {
							if (null != conn) {
								conn.disconnect();
							}

							if (null != dos) {
								try {
									dos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (null != inputStream) {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}
					}
				}
			}
			
			return serverResponse;
		}

		/**
		 * Joins the lines without separators, which is enough for a single JSON reply. On a read
		 * error it returns what was read so far.
		 */
		private String readInputStream(InputStream is) {

			StringBuilder sb = new StringBuilder();

			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new InputStreamReader(is));

				String line = null;

				while((line = reader.readLine()) != null) {
					sb.append(line);
				}

			} catch(Exception e) {
				ToyLog.d("Exception while converting input stream to string : " + e.getMessage());
				e.printStackTrace();
			} finally {

				if(null != reader) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return sb.toString();
		}
		
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	// Runs on the main thread, so the listener may touch the WebView. Null results are
	    	// passed on too, and the listener filters them out.
	    	if(null != listener) {
	    		listener.processResult(result);
	    	}
	    }
	}
	
}
