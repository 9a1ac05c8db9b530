package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

/**
 * Google 계정 로그인(Google Sign-In). 로그인 화면의 결과는 NPActivityResultManager 로 돌아온다.
 */
public class NPGoogleSignIn extends NPAuthPlugin implements NXPSignIn {
    private static final String SERVICE_NAME = "google";
    private static final int RC_SIGN_IN = 9100;

    private final GoogleSignInClient client;

    public NPGoogleSignIn(Activity activity) {
        super(activity.getApplicationContext());
        client = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(NXPApplicationConfigManager.getInstance().getGoogleWebClientId()).requestEmail().build());
    }

    public static int isAvailable(Activity activity, boolean showErrorDialog) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    @Override
    public void login(Activity act, final NPAuthListener listener) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                if (task.isSuccessful()) {
                    listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", toBundle(task.getResult()));
                } else {
                    listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode(), "google sign-in canceled", null);
                }
            }
        });
        act.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        signIn(activity, NXToyLoginType.LoginTypeGoogle.getValue(), listener);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        client.signOut();
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "google not connected", null);
        } else {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", toBundle(account));
        }
    }

    @Override
    public void getFriends(Context context, boolean next, NPAuthFriendsListener listener) {
        listener.onResult(CODE_NOT_SUPPORT, "not supported", false, null);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            listener.onResult(NXToyErrorCode.GOOGLE_GET_TOKEN_FAILED.getCode(), "google not connected", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SNS_NAME, SERVICE_NAME);
        bundle.putString(KEY_ACCESSTOKEN, account.getIdToken());
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(isConnected() ? NXToyErrorCode.SUCCESS.getCode() : NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "", null);
    }

    @Override
    public boolean isConnected() {
        return GoogleSignIn.getLastSignedInAccount(applicationContext) != null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    private static Bundle toBundle(GoogleSignInAccount account) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, account.getId());
        bundle.putString(KEY_ACCESSTOKEN, account.getIdToken());
        bundle.putString(KEY_EMAIL, account.getEmail());
        bundle.putString(KEY_NAME, account.getDisplayName());
        bundle.putString(KEY_PICTURE_URL, account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
        return bundle;
    }
}
