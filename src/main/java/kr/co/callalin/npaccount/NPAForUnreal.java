/*
 * Connects a native game layer to the NPAccount SDK on Android. Static entry points take primitive
 * or JSON-string arguments, convert them to SDK types, and forward them to the NPAccount object
 * that npaInstance resolves. Most calls are posted to the UI thread through runOnUiThread. Their
 * asynchronous outcomes pass through the one shared listener, which serializes each NXToyResult to
 * JSON with Gson and hands it to the native onResult together with its request tag and error code.
 * The current Activity is shared state held weakly in sActivity. It is refreshed by init,
 * setActivity, onActivityResult and onRequestPermissionsResult, and the optional serviceID chooses
 * which getInstance overload is used. Methods that take an Activity call init first; the others
 * rely on an Activity stored by an earlier call.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.store.internal.Utility;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NXPRequestPermissionInfo;
import kr.co.callalin.mdev.android.push.local.NPNotification;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyBannerClickResult;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyMapResult;
import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.toy.listener.NPListener;
import kr.co.callalin.toy.store.TempPromoTest;

public class NPAForUnreal {
	/**
	 * While this stays null, npaInstance uses the single-argument getInstance. Once setServiceID
	 * has stored a value, every later npaInstance call passes it along as well.
	 */
	private static String serviceID = null;
	/**
	 * Held weakly so this static field does not by itself keep a finished Activity alive. As a
	 * result, get() can return null after collection. The field itself stays null until
	 * setActivity first receives a non-null Activity.
	 */
	static private WeakReference<Activity> sActivity;

	/**
	 * Stores the Activity and then calls npaInstance, so the account object is obtained with this
	 * Activity before any posted work runs. The returned instance is discarded here because every
	 * later call resolves it again.
	 */
	public static void init(Activity activity){
		setActivity(activity);
		ToyLog.d("NPAForUnreal getInstance " + activity);
		npaInstance();
	}
	
	public static void setServiceID(String serviceID){
		NPAForUnreal.serviceID = serviceID;
	}
	
	/**
	 * Resolves the account object on every call instead of caching it, passing whatever Activity
	 * the weak reference currently holds. The serviceID, when set, picks the two-argument
	 * overload.
	 */
	public static NPAccount npaInstance(){
		return serviceID == null ? NPAccount.getInstance(sActivity.get()) : NPAccount.getInstance(sActivity.get(), serviceID);
	}
	
	public static Activity getActivity(){
		return sActivity.get();
	}
	
    /**
     * A null argument is only logged and leaves the earlier reference in place. A new
     * WeakReference is created only when none exists, when the held Activity has been collected,
     * or when the new Activity is not equal to the held one. Repeated calls with the same Activity
     * therefore keep the existing reference.
     */
    public static void setActivity(Activity activity) {
    		if(activity == null){
    			ToyLog.d("setActivity param(activity) is null");
    		}else if(sActivity == null || sActivity.get() == null || !sActivity.get().equals(activity)) {
    			sActivity = new WeakReference<Activity>( activity);
    		}

    }
    
    /**
     * The single callback that nearly every bridge method hands to the SDK, either directly or
     * through small adapter listeners that retag results. Whatever thread delivers a result, it is
     * re-posted to the UI thread before reaching native code.
     */
    private static NPListener listener = new NPListener() {
		
		@Override
		public void onResult(final NXToyResult result) {
			ToyLog.d("NPAForUnreal "+result.toString());
			// Re-posting keeps the native callback on the UI thread even when the SDK reports from
			// a background thread. The captured result is final so the Runnable can read it later.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {					            
		            // Gson.toJson(Object) serializes the runtime class, so subclass fields such as
		            // a result map or banner landInfo are included in the JSON string. The tag and
		            // error code are also passed separately for quick dispatch.
		            NPAForUnreal.onResult(result.requestTag, result.errorCode, new Gson().toJson(result));
				}
			});
		}
	};
    
    /**
     * Refreshes the stored Activity when the argument is non-null, then forwards the result to the
     * SDK with the shared listener. Any outcome of that handling returns through onResult.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    		setActivity(activity);
    		ToyLog.d("NPAForUnreal onActivityResult activity:"+activity);
    	    npaInstance().onActivityResult(sActivity.get(), requestCode, resultCode, data, listener);
    }
    
    /**
     * Calls npaInstance first so the account object exists before the task is queued. With a live
     * Activity, Activity.runOnUiThread runs the task at once if already on the UI thread and
     * queues it otherwise. With no Activity, the task is always queued on a Handler bound to the
     * main Looper.
     */
    public static void runOnUiThread(Runnable run) {
    		npaInstance();
    	  	Activity activity = NPAForUnreal.getActivity();
    	   if(activity == null){
    	   		Handler mainHandler = new Handler(Looper.getMainLooper());
    	   		mainHandler.post(run);
    	   } else {
    		   activity.runOnUiThread(run);
    	   }
    		
    }
    /**
     * Takes an Activity so that init refreshes the stored reference before the posted task reads
     * it through getActivity.
     */
    public static void enterToy(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().enterToy( getActivity(), listener);
            }
        });
    }
    
    /**
     * Runs synchronously on the caller's thread, unlike the posted calls, and returns the SDK's
     * value directly.
     */
    public static int getLoginType(){
    		return npaInstance().getLoginType();
    }
    
    public static void login(Activity activity, final int logintype) {
        init(activity);
        
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().login( getActivity(), logintype, listener);
            }
        });
    }
    
    /**
     * Methods without an Activity parameter never refresh sActivity. Their posted tasks use
     * whichever Activity an earlier call stored.
     */
    public static void logout() {        
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().logout( listener);
            }
        });
    }
    
    public static void unregisterService() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().unregisterService( listener);
            }
        });
    }
    
    /**
     * getActivity is read when the task runs, not when it is posted, so it sees any Activity
     * stored in between.
     */
    public static void recoverUser() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().recoverUser( getActivity(), listener);
            }
        });
    }
    
    public static void showTermsOfAgree() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showTermsOfAgree( getActivity(), listener);
            }
        });
    }
    
    /**
     * Accepts two JSON shapes. A JSON object is parsed straight into an untyped Gson Map. A
     * two-element array, holding a key list and a value list, is zipped in order into a
     * LinkedHashMap. The method returns null for null or empty input, JSON null, arrays of any
     * other length, an empty or missing key list, or a missing value list. It also returns null
     * when parsing or casting throws, because the exception is only printed.
     */
    private static Map convertParamToMap(String params){
    		Map data = null;
    		if(!NXStringUtil.isNullOrEmpty(params)){
    			try{
    				Gson gson = new Gson();
    				JsonElement root = gson.fromJson(params, JsonElement.class);
					if(root != null){
						if(!root.isJsonArray()){
							// Gson's untyped Map parsing turns JSON numbers into Double, so a
							// value 3 arrives as 3.0.
							data = gson.fromJson(root, Map.class);
						}else{
							List dataarray = gson.fromJson(root,  List.class);
							if(dataarray != null){
								if(dataarray.size() == 2){	//길이가 2만 되면 올바르다..(key/value 형태의 map으로 들어와야 함으로...)
									// If the first element is not a list, the cast throws
									// ClassCastException, which the catch below absorbs, leaving
									// data null.
									List<String> keys = (List)dataarray.get(0);
									List values = (List)dataarray.get(1);
									if(keys != null && !keys.isEmpty() && values != null){
										data = new LinkedHashMap();
										// Keys past the end of the value list get an empty string,
										// and extra values are ignored. For example,
										// [["a","b","c"],[1]] yields a=1.0, b="", c="". A
										// duplicate key keeps its later value but stays at its
										// first insertion position.
										for(int i = 0; i < keys.size(); i++){
											if(i<values.size()){
												data.put(keys.get(i), values.get(i));
											}else{
												data.put(keys.get(i), "");
											}
										}										
									}
								}
							}
						}						
					}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    		return data;
    	}
    
    /**
     * The JSON string is converted inside the posted task, so parsing runs on the UI thread. A
     * null map reaches the SDK when the string is empty or unusable. Action results from the plate
     * are passed unchanged to the shared listener, keeping whatever tag the SDK set.
     */
    public static void showPlate(final int group, final String jsonparams) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                ToyLog.d(jsonparams);
                Map data = convertParamToMap(jsonparams);
                npaInstance().showPlate( getActivity(), group, data, new NPPlateListener() {
					
					@Override
					public void onActionPerformedResult(NXToyResult result) {
						listener.onResult(result);

					}
				});
            }
        });
    }
    
    /**
     * The close result is retagged as ShowNotice before forwarding, so the native side can match
     * it to this request.
     */
    public static void showNotice(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showNotice( getActivity(), new NPCloseListener() {
					
					@Override
					public void onClose(NXToyCloseResult result) {
						result.requestTag = NXToyRequestTag.ShowNotice.getValue();
						listener.onResult(result);												
					}
				});
            }
        });
    }
    
    /**
     * No listener is passed here, so this method itself arranges no callback to the native side.
     */
    public static void showFAQ() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showFAQ( getActivity());
            }
        });
    }
    
    public static void showForum(final int forumId) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showForum( getActivity(), forumId);
            }
        });
    }
    
    public static void showItemProbability() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showItemProbability( getActivity());
            }
        });
    }
    
    /**
     * Takes the same two parameter shapes as showPlate. A null map is forwarded when the string is
     * empty or cannot be converted.
     */
    public static void showHelpCenter(final String jsonparams) {
        runOnUiThread( new Runnable() {
        	@Override
        	public void run() {
                Map data = convertParamToMap(jsonparams);
        		npaInstance().showHelpCenter( getActivity(), data);
        	}
        });
    }
    
    public static void showTermsList(final String title) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showTermsList( getActivity(), title);
            }
        });
    }
    
    public static void showGameInfo() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showGameInfo( getActivity());
            }
        });
    }
    
    public static void getUserInfo(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getUserInfo( listener);
            }
        });
    }
    
    public static void showPushNSmsSetting() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showPushNSmsSetting( getActivity(), listener);
            }
        });
    }
    
    public static void showDataBackup() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showDataBackup( getActivity(), listener);
            }
        });
    }
    
    public static void showDataRestore() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showDataRestore( getActivity(), listener);
            }
        });
    }
    
    /**
     * Delegates to the three-argument form with an empty post body.
     */
    public static void showWeb(final String title, final String url) {
    		showWeb(title, url, "");
    }
    
    public static void showWeb(final String title, final String url, final String postdata) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showWeb( getActivity(), title, url, postdata);
            }
        });
    }
    
    /**
     * Parses the web info on the caller's thread, before posting, so every scheme action already
     * has its listener when the SDK receives the object. Each scheme action reports to native code
     * as a map of scheme and schemeData under the SchemeAction tag. Closing the page reports under
     * the CloseWeb tag.
     */
    public static void showWeb(String webInfoJson) {
		NXPWebInfo webInfo = (webInfoJson == null) ? null : NXJsonUtil.fromObject(webInfoJson, NXPWebInfo.class);
		
		//스키마액션이 callback(NXToyResult)을 받을수 있도록 리스너를 등록
		if(webInfoJson != null){
			List<NXPSchemeAction> actions = webInfo.getSchemeActions();
			if(actions != null && !actions.isEmpty()){
				for(NXPSchemeAction action : actions){
					action.setSchemeActionListener(new NXPWebSchemeActionListener(){
						@Override
						public void actionPerformed(String scheme, String schemeData){
							// Every action gets its own listener, but all share one tag, so the
							// native side tells them apart by the scheme value in the map.
							Map<String, Object> callbackResult = new HashMap<String, Object>();
							callbackResult.put("scheme", scheme);
							callbackResult.put("schemeData", schemeData);

							NXToyMapResult result = new NXToyMapResult(); 
		    				result.result = callbackResult;
		    				result.requestTag = NXToyRequestTag.SchemeAction.getValue();
		    				listener.onResult(result);
						}
					});
				}
			}
		}
		
	    // A final copy of the parsed info so the anonymous Runnable below can capture it.
	    final NXPWebInfo finalWebInfo = webInfo;
	    
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showWeb( getActivity(), finalWebInfo, new NPCloseListener() {
					@Override
					public void onClose(NXToyCloseResult result) {
						result.requestTag = NXToyRequestTag.CloseWeb.getValue();
						listener.onResult(result);
					}
				});
            }
        });
    }
    
    /**
     * Closing takes no listener; the close itself is reported by the listener that showWeb
     * registered, if the SDK calls it.
     */
    public static void closeWeb() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().closeWeb();
            }
        });
    }
    
    public static void showEventWeb(final String url) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showEventWeb( getActivity(), url);
            }
        });
    }
    
    /**
     * Three banner events are turned into results. A click becomes BannerClick with landInfo in
     * the nested result. A failure is forwarded as the SDK built it. A dismissal becomes
     * BannerClosed with error code 0 and "banner close" as both text fields.
     */
    public static void showBanner(Activity activity, final int groupcode) {
        init(activity);        
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showBanner(getActivity(), groupcode, new NPBannerListener() {

					@Override
					public void onBannerClick(Activity toyBannerActivity,
							String landInfo) {
						NXToyBannerClickResult result = new NXToyBannerClickResult();
						result.requestTag = NXToyRequestTag.BannerClick.getValue();
						result.errorCode = 0;
						result.errorDetail = "";
						result.errorText = "";
						// Writes into the nested result object, so this relies on
						// NXToyBannerClickResult creating that object when constructed.
						result.result.landInfo = landInfo;		
						listener.onResult(result);
					}

					@Override
					public void onFailed(NXToyResult result) {
						listener.onResult(result);
					}

					@Override
					public void onDismissBanner() {
						NXToyResult result = new NXToyResult();
						result.requestTag = NXToyRequestTag.BannerClosed.getValue();
						result.errorCode = 0;
						result.errorDetail = "banner close";
						result.errorText = "banner close";
						listener.onResult(result);
					}
				});
            }
        });
    }

    /**
     * Unlike most methods here, this runs on the caller's thread without posting; the outcome
     * still arrives through the shared listener.
     */
    public static void getBanners(final int groupcode) {
    	npaInstance().getBanners( groupcode, listener);
    }
    
    /**
     * Each of the four ending-banner events carries its own tag, so native code can tell exit,
     * click and dismissal apart. Failures keep the tag set by the SDK. Exit and dismissal results
     * carry error code 0 and empty texts.
     */
    public static void showEndingBanner() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showEndingBanner( getActivity(), new NPEndingBannerListener() {

					@Override
					public void onExit(Activity endingBannerActivity) {
						NXToyResult result = new NXToyResult();
						result.requestTag =  NXToyRequestTag.EndingBannerExit.getValue();
						result.errorCode = 0;
						result.errorDetail = "";
						result.errorText = "";
						listener.onResult(result);
					}

					@Override
					public void onBannerClick(Activity endingBannerActivity,
							String landInfo) {
						NXToyBannerClickResult result = new NXToyBannerClickResult();
						result.requestTag = NXToyRequestTag.EndingBannerClick.getValue();
						result.errorCode = 0;
						result.errorDetail = "";
						result.errorText = "";
						result.result.landInfo = landInfo;		
						listener.onResult(result);
					}

					@Override
					public void onFailed(NXToyResult result) {
						listener.onResult(result);
						
					}

					@Override
					public void onDismissBanner() {
						NXToyResult result = new NXToyResult();
						result.requestTag = NXToyRequestTag.EndingBannerClosed.getValue();
						result.errorCode = 0;
						result.errorDetail = "";
						result.errorText = "";
						listener.onResult(result);
						
					}
					
				});
            }
        });
    }
    
    public static void showSettlementFund(final String itemName, final String itemPrice) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showSettlementFund( getActivity(), itemName, itemPrice, listener);
            }
        });
    }
    
    /**
     * Same as the two-argument form, plus an in-app product ID passed through unchanged.
     */
    public static void showSettlementFund(final String itemName, final String itemPrice, final String inappProductID) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showSettlementFund( getActivity(), itemName, itemPrice, inappProductID, listener);
            }
        });
    }
    
    public static void share(final String title, final String description, final String landing) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().commonShare( getActivity(), title, description, landing);
            }
        });
    }
    
    /**
     * The argument order differs between the bridge and the SDK. nextPage comes first here, but
     * snsType is first in the forwarded call.
     */
    public static void getFriends( final int nextPage, final int snsType, final String filterType) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getFriends(snsType, nextPage, filterType, listener);
            }
        });
    }


    /**
     * The sender ID is passed through to the SDK's gcmInit after init has refreshed the Activity.
     */
    public static void pushInit(Activity activity, final String senderID) {
        init(activity);
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().gcmInit( getActivity(), senderID);
            }
        });
    }
    
    public static void getSmsEnabled(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getSmsEnabled( getActivity(), listener);
            }
        });
    }
    
    public static void getPushPolicy() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getPushPolicy(listener);
            }
        });
    }
    
    /**
     * The JSON is parsed into NXPPushPolicies by Gson inside the posted task, so the parse runs on
     * the UI thread.
     */
    public static void setPushPolicy(final String jsonPushPolicies) {
    		runOnUiThread( new Runnable() {
    			@Override
            public void run() {
    				NXPPushPolicies irt = new Gson().fromJson(jsonPushPolicies, NXPPushPolicies.class);
    				npaInstance().setPushPolicy(irt, listener);
            }
        	});
    }
    
    /**
     * The logging and analytics calls from here to sendSystemInfoLog run synchronously on the
     * caller's thread and return the SDK's boolean directly. None of them goes through the shared
     * listener.
     */
    public static boolean sendFunnel(String pageName, String pageActionType) {
        return npaInstance().sendFunnel(pageName, pageActionType);
    }
    public static boolean sendFunnel(String pageName) {
        return npaInstance().sendFunnel(pageName);
    }
    
    public static boolean sendNXLog(String eventType, String jsonLog) {
        return npaInstance().sendNXLog(eventType, jsonLog);
    }
    
    public static boolean sendStageLog(int stageCode, String stageDesc) {
        return npaInstance().sendStageLog(stageCode, stageDesc);
    }
    
    public static boolean sendErrorLog(int errorCode, String errorDesc) {
        return npaInstance().sendErrorLog(errorCode, errorDesc);
    }
    
    public static boolean sendLog(String eventType, String jsonLog) {
        return npaInstance().sendLog(eventType, jsonLog);
    }
    
    public static boolean sendOnlyOnceLog(String eventType, String jsonLog) {
        return npaInstance().sendOnlyOnceLog(eventType, jsonLog);
    }
    
    /**
     * Returns nothing, unlike the neighbouring setters, which report the SDK's boolean.
     */
    public static void setNexonAnalyticsUserInfo(String key, String value) {
        npaInstance().setNexonAnalyticsUserInfo(key, value);
    }
    
    public static boolean setNexonAnalyticsUserExtraInfo(String key, String value) {
        return npaInstance().setNexonAnalyticsUserExtraInfo(key, value);
    }
    
    public static boolean setNexonAnalyticsDevLogLevel(int logLevel) {
        return npaInstance().setNexonAnalyticsDevLogLevel(logLevel);
    }
    
    public static boolean sendDevLog(int logLevel, String jsonLog) {
        return npaInstance().sendDevLog(logLevel, jsonLog);
    }
    
    public static boolean sendSystemInfoLog(String message) {
        return npaInstance().sendSystemInfoLog(message);
    }
    
    public static void showPushMenu(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
        	@Override
            public void run() {
                npaInstance().showPushMenu(getActivity(), listener);
            }
        });
    }

    /**
     * The argument is Base64 text. It is decoded on the caller's thread, and the decoded JSON goes
     * to NPNotification on the UI thread. This path calls NPNotification directly instead of going
     * through the account object.
     */
    public static void dispatchLocalPush(String jsonstring) {
			final String dispatchJson = Utility.base64DecodeStr(jsonstring);
        runOnUiThread( new Runnable() {
        	@Override
            public void run() {
        			NPNotification.dispatch(getActivity(), dispatchJson);
            }
        });
    }
    
    /**
     * Same decoding as dispatchLocalPush, but the decoded JSON is handed to the list form of
     * dispatch.
     */
    public static void dispatchLocalPushList(String jsonstring) {
	  		final String dispatchJson = Utility.base64DecodeStr(jsonstring);
	        runOnUiThread( new Runnable() {
	        	@Override
	            public void run() {
	        			NPNotification.dispatchList(getActivity(), dispatchJson);
	            }
	        });
    }
    
    /**
     * Cancels a single notification by id through the account object, unlike cancelLocalPushList,
     * which calls NPNotification.
     */
    public static void cancelLocalPush(final int id) {
    		runOnUiThread( new Runnable() {
	    		@Override
	        public void run() {
	    			npaInstance().cancelLocalPush(getActivity(),  id);
	        }
	    });
	  }
    
    /**
     * Expects a JSON array of integers such as [3,7]. The TypeToken keeps the element type, so
     * Gson builds Integer elements. These are unboxed into the int array {3,7} that
     * NPNotification.cancel takes.
     */
    public static void cancelLocalPushList(final String ids){
    		runOnUiThread( new Runnable() {
    			@Override
          public void run() {
    				ToyLog.d(ids);
    				Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
    				List<Integer> idList = (List<Integer>) NXJsonUtil.fromObject(ids, type);
    				ToyLog.d(idList.toString());
    				int idArr[] = new int[idList.size()];
    				for(int i = 0;i<idList.size(); i++){
    					idArr[i] = idList.get(i);
    				}
    				NPNotification.cancel(getActivity(), idArr);
          }
  	    });
    }
    
    public static void cancelAllLocalPush() {
    		runOnUiThread( new Runnable() {
	    		@Override
	        public void run() {
	    			npaInstance().cancelAllLocalPush(getActivity());
	        }
	    });
	  }
    
    /**
     * Countries cross the bridge as integer code numbers. getCountry converts the SDK's country to
     * its number, and setCountry maps a number back through NXLocale.
     */
    public static int getCountry() {
        return npaInstance().getCountry().getCountryCodeNumber();
    }
    
    public static void setCountry(int countryCode) {
    		npaInstance().setCountry(NXLocale.getCountryFromCodeNumber(countryCode));
    }
    
    public static String getCountryLetterCode() {
        return npaInstance().getCountryLetterCode();
    }
    
    /**
     * The server lookup is asynchronous and reports through the shared listener. getCountry only
     * reads the value the SDK currently holds.
     */
    public static void getCountryFromServer() {
        runOnUiThread( new Runnable() {
        	@Override
            public void run() {
                npaInstance().getCountryFromServer(listener);
            }
        });
    }
    
    public static void loadLocatedCountry() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().loadLocatedCountry(listener);
            }
        });
    }
    
    /**
     * Locales use the same integer-code convention as countries, converted through NXLocale in
     * both directions.
     */
    public static int getLocale() {
        return npaInstance().getLocale().getLocaleCodeNumber();
    }
    
    public static void setLocale(int localeCode) {
        npaInstance().setLocale(NXLocale.getLocaleFromCodeNumber(localeCode));
    }
    
    public static String getLocaleLetterCode() {
        return npaInstance().getLocaleLetterCode();
    }

    public static void getSnsTokenList() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getSnsTokenList( getActivity(), listener);
            }
        });
    }
    
    /**
     * groupType is forwarded unchanged as an int; snsDisConnect, getSnsUserInfo and
     * getSnsConnectionStatus follow the same pattern.
     */
    public static void snsConnect(final int groupType) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().snsConnect( getActivity(), groupType, listener);
            }
        });
    }

    public static void snsDisConnect(final int groupType) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().snsDisconnect( getActivity(), groupType, listener);
            }
        });
    }
    
    /**
     * The SDK method takes groupType before the Activity, the reverse of snsConnect.
     */
    public static void getSnsUserInfo(final int groupType) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getSnsUserInfo( groupType, getActivity(), listener);
            }
        });
    }
    
    public static void getSnsConnectionStatus() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getSnsConnectionStatus( getActivity(), listener);
            }
        });
    }
    
    public static void getServiceInfo() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().getServiceInfo(listener);
            }
        });
    }
    
    public static void showAchievement() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showAchievement( getActivity(), listener);
            }
        });
    }
    
    /**
     * The achievement and score calls without "Immediate" in their names pass no listener, so they
     * produce no onResult callback from this bridge.
     */
    public static void setStepsAchievement(final String achievementID, final int steps) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().setStepsAchievement( getActivity(), achievementID, steps);
            }
        });
    }
    
    public static void unlockAchievement(final String achievementID) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().unlockAchievement( getActivity(), achievementID);
            }
        });
    }
    
    public static void incrementAchievement(final String achievementID, final int numSteps) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().incrementAchievement( getActivity(), achievementID, numSteps);
            }
        });
    }
    
    /**
     * Only the value 1 means force reload. Any other int, such as 2, becomes false. This differs
     * from the flags below, where any nonzero value counts as true.
     */
    public static void loadAchievementData(final int forceReload) {
        runOnUiThread( new Runnable() {
        	@Override
            public void run() {
                npaInstance().loadAchievementData(getActivity(), forceReload == 1, listener);
            }
        });
    }
    
    public static void showAllLeaderBoard() {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showAllLeaderBoard( getActivity(), listener);
            }
        });
    }
    
    public static void showLeaderBoard(final String leaderBoardID) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().showLeaderBoard( getActivity(), leaderBoardID, listener);
            }
        });
    }
    
    public static void submitScore(final String leaderBoardID, final long score) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().submitScore( getActivity(), leaderBoardID, score);
            }
        });
    }
    
    /**
     * The Immediate variants pass the shared listener, so their outcome reaches native code
     * through onResult.
     */
    public static void incrementAchievementImmediate(final String achievementID, final int numSteps) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().incrementAchievementImmediate( getActivity(), achievementID, numSteps, listener);
            }
        });
    }
    
    public static void unlockAchievementImmediate(final String achievementID) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().unlockAchievementImmediate( getActivity(), achievementID, listener);
            }
        });
    }
    
    public static void setStepsAchievementImmediate(final String achievementID, final int steps) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().setStepsAchievementImmediate( getActivity(), achievementID, steps, listener);
            }
        });
    }
    
    public static void submitScoreImmediate(final String leaderBoardID, final long score) {
        runOnUiThread( new Runnable() {
        		@Override
            public void run() {
                npaInstance().submitScoreImmediate( getActivity(), leaderBoardID, score, listener);
            }
        });
    }
    
    /**
     * timeSpan and leaderboardCollection are passed through as raw ints with no conversion or
     * range check here.
     */
    public static void loadCurrentPlayerLeaderboardScore(final String leaderBoardID, final int timeSpan, final int leaderboardCollection) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().loadCurrentPlayerLeaderboardScore( getActivity(), leaderBoardID, timeSpan, leaderboardCollection, listener);
            }
        });
    }
    
    /**
     * The SDK receives the Application, obtained from the stored Activity when the task runs.
     */
    public static void fbActivateApp() {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbActivateApp(getActivity().getApplication());
            }
        });
    }
    
    /**
     * parameters is forwarded as a string without parsing; the other event-logging overloads do
     * the same.
     */
    public static void fbLogPurchase(final double purchaseAmount, final String currency, final String parameters) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbLogPurchase( purchaseAmount, currency, parameters);
            }
        });
    }
    
    public static void fbLogEvent(final String eventName) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbLogEvent( eventName);
            }
        });
    }
    
    public static void fbLogEvent(final String eventName, final double valueToSum) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbLogEvent( eventName, valueToSum);
            }
        });
    }
    
    public static void fbLogEvent(final String eventName, final String parameters) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbLogEvent( eventName, parameters);
            }
        });
    }
    
    public static void fbLogEvent(final String eventName, final double valueToSum, final String parameters) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbLogEvent( eventName, valueToSum, parameters);
            }
        });
    }
    
    public static void fbFetchDeferredAppLink() {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbFetchDeferredAppLink( getActivity(), listener);
            }
        });
    }
    
    public static void fbShare(final String link, final String title, final String description,
            final String imageURLString) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().fbShare( getActivity(), link, title, description, imageURLString, listener);
            }
        });
    }

    /**
     * onoffcode is forwarded as an int, not turned into a boolean the way other flags in this
     * class are.
     */
    public static void setPushAgreement(final int onoffcode) {
        runOnUiThread( new Runnable() {
            public void run() {
                npaInstance().setPushAgreement(onoffcode, listener);
            }
        });
    }

    /**
     * A null string is swapped for an empty one, so the SDK always gets the result of a parse
     * call. The permission outcome is repacked under the RequestPermissions tag, with the request
     * code, permission names and grant results passed as received.
     */
    public static void requestPermissions(final String jsonstring, final int requestCode) {
    	runOnUiThread( new Runnable() {
        	@Override
        	public void run() {
        		NXPRequestPermissionInfo requestPermissionInfo = (jsonstring != null) ? NXJsonUtil.fromObject(jsonstring, NXPRequestPermissionInfo.class) : NXJsonUtil.fromObject("", NXPRequestPermissionInfo.class);

        		npaInstance().requestPermissions(getActivity(), requestPermissionInfo, requestCode, new NPRuntimePermissionListener(){
        			@Override
					public void onResult(int requestCode, String[] permissions, int[] grantResults) {
						NXToyRuntimePermissionResultExt result = new NXToyRuntimePermissionResultExt();
						result.requestTag = NXToyRequestTag.RequestPermissions.getValue();
						result.result.requestCode = requestCode;
						result.result.permissions = permissions;
						result.result.grantResults = grantResults;

						listener.onResult(result);
					}
        		});
        	}
        });
    }
    
    /**
     * Synchronous query returning the SDK's answer directly.
     */
    public static boolean isAvailableOfferwall(){
    	return npaInstance().isAvailableOfferwall();
    }
    
    /**
     * The close result is retagged as ShowOfferwall before forwarding.
     */
    public static void showOfferwall(Activity activity){
    	init(activity);
        runOnUiThread( new Runnable() {
	    	@Override
	        public void run() {
	    		npaInstance().showOfferwall( getActivity(), new NPCloseListener() {
		        	@Override
					public void onClose(NXToyCloseResult result) {
						result.requestTag = NXToyRequestTag.ShowOfferwall.getValue();
						listener.onResult(result);
					}
		    	});
	        }
	    });    	    	
    }
    
    public static void connectGamePlatform(){
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				npaInstance().connectGamePlatform(getActivity(), listener);
			}
		});
    }
    
    public static void disconnectGamePlatform(){
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				npaInstance().disconnectGamePlatform(getActivity(), listener);
			}
		});
    }
    
    public static void getPromotion(final String placementId){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
				npaInstance().getPromotion(getActivity(), placementId, listener);
			}
		});    	
    }
  
    /**
     * Any nonzero useCache, such as 2, becomes true; only 0 is false.
     */
    public static void getPromotion(final String placementId, final int useCache){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
    			boolean useCacheFlg = (useCache != 0) ? true : false;
				npaInstance().getPromotion(getActivity(), placementId, useCacheFlg, listener);
			}
		});    	
    }


    /**
     * Calls the two-argument form with 1, so full-screen display is the default.
     */
    public static void showPromotion(final String placementId){
    	showPromotion(placementId, 1);
    	
    }
    public static void showPromotion(final String placementId, final int useFullscreen){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
    			boolean useFullscreenFlg = (useFullscreen != 0) ? true : false;
				npaInstance().showPromotion(getActivity(), placementId, useFullscreenFlg, listener);
			}
		});    	
    }

    /**
     * Synchronous; the error code is handed to the SDK, which decides the answer.
     */
    public static boolean isAuthCrashError(final int errorCode){
    	return npaInstance().isAuthCrashError(errorCode);    	
    }
    
    public static boolean isEnableGamePlatform(){
    	return npaInstance().isEnableGamePlatform();    	
    }
    
    public static void screenCapture(){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
				npaInstance().screenCapture(getActivity(), listener);
			}
		});    	
    }
    
    /**
     * Uses the same rule as loadAchievementData: only 1 forces a reload.
     */
    public static void getPlayerStats(final int forceReload){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
				npaInstance().getPlayerStats(forceReload == 1, listener);
			}
		});    	
    }
    
    public static void logoutGamePlatform(){
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
    			npaInstance().logoutGamePlatform(listener);
			}
		});    	
    }

    public static void getAdvertisingId() {
		runOnUiThread( new Runnable() {
    		@Override
			public void run() {
    			npaInstance().getAdvertisingId(listener);
			}
		});    	
}
  
    public static void showAccountMenu(Activity activity) {
        init(activity);
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                npaInstance().showAccountMenu(getActivity(), listener);
            }
        });
    }

    /**
     * The one-argument form passes no listener. The two-argument form adds the flag, where any
     * nonzero value means true, and the shared listener.
     */
    public static void showToday(final int delay) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                npaInstance().showToday(getActivity(), delay);
            }
        });
    }

    public static void showToday(final int delay, final int useDontShowToday) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                boolean useDontShowTodayFlg = (useDontShowToday != 0) ? true : false;
                npaInstance().showToday(getActivity(), delay, useDontShowTodayFlg, listener);
            }
        });
    }

    /**
     * Expects a JSON array of product IDs. On a parse failure the exception is logged and null is
     * forwarded, so the SDK is still called. Untyped Gson lists turn numbers into Double, so IDs
     * must be JSON strings to arrive as strings.
     */
    public static void billingRequestProducts(final String productsListJson) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                List<String> productsList = null;
                try{
                    productsList = new Gson().fromJson(productsListJson,  List.class);
                }catch(Exception e){
                    ToyLog.e("In billingRequestProducts exception:" + e.toString());
                }
                npaInstance().billingRequestProducts(productsList, listener);
            }
        });
    }

    /**
     * The raw string is logged on the caller's thread, then parsed on the UI thread. A failed
     * parse is logged and leaves paymentInfo null, and the SDK call still proceeds with it.
     */
    public static void billingPayment(final String paymentInfoStr) {
        ToyLog.d("billingPayment paymentInfoStr:"+paymentInfoStr);
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                NXPPaymentInfo paymentInfo = null;
                try{
                    paymentInfo = NXJsonUtil.fromObject(paymentInfoStr, NXPPaymentInfo.class);
                }catch(Exception e){
                    ToyLog.e("In billingPayment exception:" + e.toString());
                }
                npaInstance().billingPayment(paymentInfo, getActivity(), listener);
            }
        });
    }

    public static void billingFinish(final String stampToken) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                npaInstance().billingFinish(stampToken, listener);
            }
        });
    }

    /**
     * Any nonzero showProgressDlg becomes true. As in billingPayment, a failed parse forwards null
     * restore info instead of skipping the call.
     */
    public static void billingRestore(final String restoreInfoStr, final int showProgressDlg) {
        ToyLog.d("billingRestore.", "restoreInfoStr", restoreInfoStr);

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                boolean useShowProgressDlg = (showProgressDlg != 0) ? true : false;
                NXPRestoreInfo restoreInfo = null;
                try{
                    restoreInfo = NXJsonUtil.fromObject(restoreInfoStr, NXPRestoreInfo.class);
                }catch(Exception e){
                    ToyLog.e("In billingRestore exception:" + e.toString());
                }
                npaInstance().billingRestore(restoreInfo, useShowProgressDlg, getActivity(), listener);
            }
        });
    }

    /**
     * Goes to TempPromoTest instead of the account object, passing the stored Activity and the
     * shared listener.
     */
    public static void billingSimulatePromoPayment(final String productId) {
        ToyLog.d("billingSimulatePromoPayment productId : " + productId);
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                TempPromoTest.billingSimulatePromoPayment(getActivity(), productId, listener);
            }
        });
    }

    public static void resolveAlreadyLoginedUser() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                npaInstance().resolveAlreadyLoginedUser(getActivity(), listener);
            }
        });
    }

    /**
     * Runs synchronously and does not update the stored Activity.
     */
    public static void onNewIntent(Intent intent) {
        npaInstance().onNewIntent(intent);
    }
    
    /**
     * Refreshes the stored Activity, then forwards the system permission callback to the SDK
     * without the shared listener.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
    		setActivity(activity);
    		ToyLog.d("NPAForUnreal onActivityResult activity:"+activity);
    		npaInstance().onRequestPermissionsResult(sActivity.get(), requestCode, permissions, grantResults);
    }
    
    /**
     * Lets Java code emit a message to native code through the same onResult path as SDK results.
     * The JSON is placed in a map under the RecvRemoteNotification tag. If parsing throws, a
     * result with the same tag and no map is still sent, so each call produces one callback.
     */
    public static void sendMessageToUnreal(final String json){
		runOnUiThread( new Runnable() {
			@Override
			public void run(){
				try{
					NXToyMapResult result = new NXToyMapResult();
					result.result = new Gson().fromJson(json, Map.class);
					result.requestTag = NXToyRequestTag.RecvRemoteNotification.getValue();
					listener.onResult(result);
				}catch(Exception e){
					e.printStackTrace();
					ToyLog.d("jsonstring to metaData exception:"+e.toString());
					NXToyMapResult result = new NXToyMapResult();
					result.requestTag = NXToyRequestTag.RecvRemoteNotification.getValue();
					listener.onResult(result);
				}
			}
		});
    }
    
    public static void webShop(final int advanceParam) {
        runOnUiThread( new Runnable() {
            public void run() {
            		npaInstance().webShop(getActivity(), advanceParam, listener);
            }
        });
    }
    
    /**
     * Serializes the SDK's current options with Gson and returns the string synchronously.
     */
    public static String getOptions() {
        return new Gson().toJson(npaInstance().getOptions());
    }
    
    /**
     * A null string or JSON null parses to null and is skipped. Malformed JSON is logged and
     * ignored. In both cases the current options stay unchanged.
     */
    public static void setOptions(String json){
    		try{
    			NPOptions opt = new Gson().fromJson(json, NPOptions.class);
    			ToyLog.d("NPOptions:"+opt);
    			if(opt != null){
    				npaInstance().setOptions(opt);
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    			ToyLog.d("jsonstring to NPOption exception:"+e.toString());
    		}
    }
    
    /**
     * Three overloads follow. Each refreshes the Activity through init, and in the later two any
     * nonzero useToyBridge means true.
     */
    public static void getNexonSN(Activity activity){
    	init(activity);
    	runOnUiThread( new Runnable() {
            public void run() {
            		npaInstance().getNexonSN(getActivity(), listener);
            }
        });
    }
    
    public static void getNexonSN(Activity activity, final int useToyBridge){
    	init(activity);
    	runOnUiThread( new Runnable() {
            public void run() {
            		boolean useToyBridgeFlg = (useToyBridge != 0) ? true : false;
            		npaInstance().getNexonSN(getActivity(), useToyBridgeFlg, listener);
            }
        });    	    	
    }
    
    /**
     * title and description are forwarded as given alongside the flag.
     */
    public static void getNexonSN(Activity activity, final String title, final String description, final int useToyBridge){
    	init(activity);
    	runOnUiThread( new Runnable() {
            public void run() {
            		boolean useToyBridgeFlg = (useToyBridge != 0) ? true : false;
                npaInstance().getNexonSN(getActivity(), title, description, useToyBridgeFlg, listener);
            }
        });    	    	
    }
    
    /**
     * Follows the same init-then-post pattern, with the shared listener receiving the outcome.
     */
    public static void getNexonSNByNaverChannel(Activity activity){
      	init(activity);
      	runOnUiThread( new Runnable() {
    	      public void run() {
    	      		npaInstance().getNexonSNByNaverChannel(getActivity(), listener);

    	      }
    	  });    	    	
   }
    
    /**
     * setupSecondPassword and verifySecondPassword both need an Activity, refreshed by init before
     * the posted task reads it.
     */
    public static void setupSecondPassword(Activity activity){
    	init(activity);
    	runOnUiThread( new Runnable() {
            public void run() {
            	npaInstance().setupSecondPassword(getActivity(), listener);
            }
        });    	    	    	
    }
    
    public static void verifySecondPassword(Activity activity){
    	init(activity);
    	runOnUiThread( new Runnable() {
            public void run() {
            	npaInstance().verifySecondPassword(getActivity(), listener);
            }
        });    	    	    	    
    }
    
    /**
     * A static lookup through NPAccountJNISupport that touches neither the account object nor the
     * Activity.
     */
    public static String getToySampleVerificationUrl(){
    	return NPAccountJNISupport.getToySampleVerificationUrl();
    }
    
    /**
     * Posts through the given Activity's own runOnUiThread instead of the class helper, so this
     * path needs a non-null Activity argument.
     */
    public static void unregisterNexonMembership(Activity activity){
    	init(activity);
    	activity.runOnUiThread( new Runnable() {
            public void run() {
            	npaInstance().unregisterNexonMembership(getActivity(), listener);
            }
        });    	    	    	    
    }
    
    /**
     * getServiceKey and setServiceKey run synchronously and return the SDK's values.
     */
    public static String getServiceKey(){
    		return npaInstance().getServiceKey();
    }
    
    public static boolean setServiceKey(String serviceKey){
    		return npaInstance().setServiceKey(serviceKey);    		
    }
    
    /**
     * Reports the address through the shared listener, not as a return value.
     */
    public static void getPublicIP(){
    	runOnUiThread( new Runnable() {
            public void run() {
            		npaInstance().getPublicIP(listener);
            }
        });   
    }
    
    /**
     * Implemented in native code. The shared listener calls it on the UI thread with the request
     * tag, the error code and the full result serialized as JSON. This is the only call site in
     * this class.
     */
    public native static void onResult(int requestTag, int errorCode, String result);

}
