/*
 * Keeps one sign-in plugin per login type code and hands plugins out by code. initialize runs a
 * task on the activity's UI thread that probes each optional SDK with Class.forName. A plugin is
 * registered only when both the probe and its constructor succeed, and five built-in plugins are
 * then registered with no probe. Lookups made before that task runs find nothing. A static
 * finalizer logs out every connected plugin and empties the map when an application context is
 * available.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.apple.NXPAppleSignIn;
import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.facebook.NPFacebook;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.naver.NPNaverChannel;
import kr.co.callalin.android.sns.nxarena.NXPArena;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.nxnet.NPNexonNet;
import kr.co.callalin.android.sns.twitter.NPTwitter;

public class NXPProviderManager {

	private static NXPFinalizer finalizer = new NXPFinalizer () {
		
		@Override
		public void finalize() {
			// Without a context, logout cannot be called, so the map is left untouched.
			Context context = NXPApplicationManager.getInstance().getApplicationContext(); 
			if (context == null) {
				ToyLog.i("NXPProviderManager finalizer is skipped. context is null");
				return;
			}
			
			NXPProviderManager pm = NXPProviderManager.getInstance();
			Map<Integer, NPAuthPlugin> map = pm.providerMap;
			Set<Integer> keySet = map.keySet();
			for (Integer key:keySet) {
				NPAuthPlugin provider = map.get(key);
				if (provider != null) {
					if (provider.isConnected()) {
						// No callback is passed, so the result of the logout is not observed here.
						provider.logout(context, null);
					}
				}
				
			}
			map.clear();
		}
	};
	
	/**
	 * Holder class: the instance is built the first time getInstance touches Singleton, and class
	 * initialization guarantees it is created once.
	 */
	private static class Singleton {
		private static final NXPProviderManager instance = new NXPProviderManager();
	}
	
	/**
	 * Keys are the integer values of NXToyLoginType; looking up a type with no plugin returns
	 * null.
	 */
	private Map<Integer, NPAuthPlugin> providerMap = new HashMap<Integer, NPAuthPlugin>();
    private NPFacebook facebookProvider;
    private NPTwitter twitterProvider;
    private NPGoogleGame googleGameProvider;
    
    public static NXPProviderManager getInstance() {
    	return Singleton.instance;
    }

    public void initialize(Activity context) {
        // runOnUiThread runs the task immediately when called on the UI thread and posts it
        // otherwise, so providers may not be registered yet when this returns.
        context.runOnUiThread(new InitializationTask(context));
    }
    
    private class InitializationTask implements Runnable {
    	private Activity activity;
    	
    	public InitializationTask(Activity activty) {
    		this.activity = activty;
    	}
    	
    	@Override
    	public void run() {
            try {
                // Probing a class shipped with the SDK decides whether the plugin is added; a
                // missing class or a constructor that throws skips the provider with a debug log.
                Class.forName("com.facebook.FacebookSdk");
                facebookProvider = new NPFacebook(activity);
                providerMap.put(NXToyLoginType.LoginTypeFaceBook.getValue(), facebookProvider);
            } catch (Exception e) {
                ToyLog.d("Facebook sdk not found :" + e);
            }

            try {
                Class.forName("twitter4j.Twitter");
                twitterProvider = new NPTwitter(activity);
                providerMap.put(NXToyLoginType.LoginTypeTwitter.getValue(), twitterProvider);
            } catch (Exception e) {
                ToyLog.d("Twitter sdk not found :" + e);
            }

            try {
                // The same class gates both Google plugins, so once the probe passes, each is
                // added or skipped only by whether its own constructor succeeds.
                Class.forName("com.google.android.gms.common.api.GoogleApiClient");
                googleGameProvider = new NPGoogleGame(activity);
                providerMap.put(NXToyLoginType.LoginTypeGameCenter.getValue(), googleGameProvider);
            } catch (Exception e) {
                ToyLog.d("GoogleApiClient not found :" + e);
            }

            try {
                Class.forName("com.google.android.gms.common.api.GoogleApiClient");
                NPGoogleSignIn googleProvider = new NPGoogleSignIn(activity);
                providerMap.put(NXToyLoginType.LoginTypeGoogle.getValue(), googleProvider);
            } catch (Exception e) {
                ToyLog.d("GoogleApiClient not found :" + e);
            }

            try {
                Class.forName("com.nhn.android.naverlogin.OAuthLogin");
                NPNaverChannel naverProvider = new NPNaverChannel(activity);
                providerMap.put(NXToyLoginType.LoginTypeNaverChannel.getValue(), naverProvider);
                // One plugin instance serves both Naver login types, so looking up either code
                // returns the same object.
                providerMap.put(NXToyLoginType.LoginTypeNaver.getValue(), naverProvider);
            } catch (Exception e) {
                ToyLog.d("Naver sdk not found :" + e);
            }

            try {
                // Loaded reflectively and built through a constructor that takes a Context; a
                // missing class, a missing constructor or a failed cast is caught the same way as
                // a missing SDK.
                Class<?> vkontakteSdk = Class.forName("com.callalin.platform.auth.NXPVKontakte");
                Constructor<?> ctor = vkontakteSdk.getDeclaredConstructor(Context.class);
                NPAuthPlugin vkontakteProvider = (NPAuthPlugin)ctor.newInstance(activity);
                providerMap.put(NXToyLoginType.LoginTypeVKontakte.getValue(), vkontakteProvider);
            }catch (Exception e) {
                ToyLog.d("VKontakte sdk not found :" + e);
            }

            // These five plugins have no probe or catch; an exception here leaves the task before
            // the remaining plugins are added.
            NPNexonCom nexonCom = new NPNexonCom(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXCom.getValue(), nexonCom);
            NPEmail email = new NPEmail(activity);
            providerMap.put(NXToyLoginType.LoginTypeEmail.getValue(), email);
            NPNexonNet xnnet = new NPNexonNet(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXNet.getValue(), xnnet);
            NXPArena arena = new NXPArena(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXArena.getValue(), arena);
            NXPAppleSignIn apple = new NXPAppleSignIn(activity);
            providerMap.put(NXToyLoginType.LoginTypeApple.getValue(), apple);
            // Drops the activity reference once registration is finished.
            activity = null;
    	}
    }

    public NPFacebook getFacebookProvider() {
        return facebookProvider;
    }

    public NPTwitter getTwitterProvider() {
        return twitterProvider;
    }

    /**
     * Lists only the Facebook and Twitter plugins, in that order, skipping any that was not
     * created; the list is empty before initialization.
     */
    public List<NPAuthPlugin> getAllSNSList() {
        List<NPAuthPlugin> result = new ArrayList<NPAuthPlugin>();
        if(facebookProvider != null) {
            result.add(facebookProvider);
        }
        if(twitterProvider != null) {
            result.add(twitterProvider);
        }
        return result;
    }

    public NPGoogleGame getGoogleGameProvider() {
        return googleGameProvider;
    }

    public NPAuthPlugin getProvider(int loginType) {
    	// Returns null for an unregistered type or before the initialization task has run.
    	return providerMap.get(loginType);
    }
}
