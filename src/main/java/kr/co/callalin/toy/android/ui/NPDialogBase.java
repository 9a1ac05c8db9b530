package kr.co.callalin.toy.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXProgressDialog;

/**
 * SDK 화면(Dialog)의 base 클래스.
 * 인자 "android:theme" 의 테마로 Dialog 를 만들고, {@link #createView()} 로 내용을 만들며, back 키는 {@link #onBackPressed()} 로 보낸다.
 */
public abstract class NPDialogBase extends DialogFragment {

    private static final String KEY_THEME = "android:theme";

    protected Context applicationContext;
    protected NXProgressDialog progressDialog;

    private Handler mainLooperHandler;

    /**
     * @return activity 가 전체 화면이면 ToyDialogThemeFullScreen, 아니면 ToyDialogTheme
     */
    public static int getToyDefaultTheme(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return R.style.ToyDialogThemeFullScreen;
        }
        return R.style.ToyDialogTheme;
    }

    /**
     * Dialog 의 내용을 만든다. Dialog 에 직접 setContentView 한 경우 null 을 돌려준다.
     */
    public abstract View createView();

    /**
     * activity 생성이 끝난 뒤 호출된다.
     */
    protected void activityCreated() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        setStyle(STYLE_NO_TITLE, args == null ? 0 : args.getInt(KEY_THEME, 0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                NPDialogBase.this.onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        applicationContext = activity.getApplicationContext();
        progressDialog = new NXProgressDialog(activity);
        return createView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated();
    }

    /**
     * back 키. 기본은 닫기.
     */
    public void onBackPressed() {
        dismiss();
    }

    /**
     * activity 에 Dialog 를 띄운다. activity 상태가 저장된 뒤에도 띄울 수 있다.
     */
    public void showDialog(Activity activity, String tag) {
        ToyLog.d("showDialog(). tag:" + tag);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public boolean isShowingProgressDialog() {
        return progressDialog.isShowing();
    }

    protected void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            getMainLooperHandler().post(action);
        }
    }

    protected Handler getMainLooperHandler() {
        if (mainLooperHandler == null) {
            mainLooperHandler = new Handler(Looper.getMainLooper());
        }
        return mainLooperHandler;
    }

    protected boolean isNotRunningActivity() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }
}
