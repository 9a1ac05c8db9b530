/*
 * Bridges a game Activity to the native "ngsm" library. The singleton loads the library and
 * forwards init, resume, run and pause to native methods. It passes itself, the Activity and the
 * Context to ngsmNativeInit. Call ngsmInit before ngsmRun, because init stores the Activity that
 * abuse dialogs later use. Results reach the listeners stored by those calls through
 * onInitComplete and onRunComplete. Abuse reports go to the Activity's own onAbuseDetected when it
 * implements OnAbuseListener; otherwise they show an alert dialog that can send the user home and
 * kill the process.
 */
package com.callalin.ngsm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Ngsm {
	
	static final String VERSION = "3.0.0";

	// 인스턴스
	private static Ngsm m_Instance = new Ngsm();
	
	// 멤버 변수
	private Activity				m_Activity;
	private Context					m_Context;

	private OnInitListener			m_initListener;
	private OnRunListener			m_runListener;
	
	/**
	 * Paired with the abuse dialog: the UI thread calls tryLock before showing it and unlock in
	 * its OK handler. The unlock sits in a try block because unlock throws when the calling thread
	 * does not hold the lock.
	 */
	private Lock m_Lock = new ReentrantLock();
	/**
	 * Set by ShowMsgBox and read when the dialog's OK button is pressed, to decide whether to
	 * leave the game.
	 */
	private boolean m_bExit = false;

	/**
	 * Loads the native library. Creating the static instance at class load runs this once, and
	 * loading an already loaded library again is a no-op.
	 */
	public Ngsm() {
		System.loadLibrary("ngsm");
	}
	
	/**
	 * Shared instance used by ngsmInit and by every secure-data wrapper.
	 */
	public static Ngsm getInst() { return m_Instance; }
	
	public String getVersion() {
		return VERSION;
	}

	public String getNativeVersion() {
		return ngsmNativeVersion();
	}
	
	public void ngsmLoad() {
		Log.i("NGSM", "NGSM_LOAD : Ngsm_AOS_v" + VERSION);
	}
	
	/**
	 * A null Activity or a protection level of 0 sends INVALID_PARAMETER to the listener, if there
	 * is one, and returns before any state is stored. Otherwise the method stores the Activity,
	 * its base Context and the listener, then starts native init; the outcome arrives later
	 * through onInitComplete.
	 */
	public void ngsmInit(final Activity activity, int iProtectionLevel, OnInitListener initListener) {
		
		if( activity == null || iProtectionLevel == 0 ) { // 둘 중 하나라도 잘못 된 값이면
			if( initListener != null ) {
				initListener.onInit(new NgsmResult( NgsmResult.INVALID_PARAMETER, "invalid parameters."));
			}
			return;
		}
		
		m_Activity = activity;
		m_Context = m_Activity.getBaseContext();
		m_initListener = initListener;
        
        Log.i("NGSM", "NGSM_SDK_VERSION : Ngsm_AOS_v" + VERSION);
        
        final String nativeVersion = ngsmNativeVersion();
        // A native version string containing "_dbg" shows a toast with the version. The toast is
        // posted with runOnUiThread because it must be created on the UI thread.
        if( nativeVersion.contains("_dbg") ) {
        	m_Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(m_Context, "protected by NGSM v"+nativeVersion, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
        	});
        }
		ngsmNativeInit(m_Activity, m_Context, m_Instance, iProtectionLevel);
	}

	public void ngsmResume() {
		ngsmNativeResume();
	}

	/**
	 * userID and serviceRegion must both be non-null and non-empty. Otherwise INVALID_PARAMETER
	 * goes to runListener and no listener is stored.
	 */
	public void ngsmRun(String userID, String serviceRegion, OnRunListener runListener) {

		if( userID == null || userID.isEmpty() || serviceRegion == null || serviceRegion.isEmpty() ) { // 둘 중 하나라도 잘못 된 값이면
			if( runListener != null ) {
				runListener.onRun(new NgsmResult(NgsmResult.INVALID_PARAMETER, "invalid parameters."));
			}
			return;
		}

		m_runListener = runListener;
		ngsmNativeRun(userID, serviceRegion);
	}

	public void ngsmPause() {
		ngsmNativePause();
	}


	/**
	 * The game's own handler is tried first. The built-in dialog is skipped only when the Activity
	 * implements OnAbuseListener and the reflective call succeeds. Example: a plain Activity, or
	 * one whose onAbuseDetected throws, falls through to ShowMsgBox with bExit.
	 */
	public void onAbuseDetect(int unForce, String strAbuseMessage, boolean bExit) {
		
		if(!(m_Activity instanceof OnAbuseListener) || !ShowMsgBoxFromGame(unForce, strAbuseMessage, "onAbuseDetected")) {
			ShowMsgBox(strAbuseMessage, bExit);
		}
	}

	/**
	 * NgsmResult keeps "Success" when iResult is 0, so the failure text appears only for non-zero
	 * codes.
	 */
	public void onInitComplete(int iResult) {
		if( m_initListener != null ) {
			m_initListener.onInit(new NgsmResult(iResult, "ngsm initialize fail."));
		}
	}

	public void onRunComplete(int iResult) {
		if( m_runListener != null ) {
			m_runListener.onRun(new NgsmResult(iResult, "ngsm running fail."));
		}
	}

	
	/**
	 * Looks up a public method named strMethodName with parameters (int, String) on the Activity's
	 * runtime class and invokes it. Any failure, including an exception thrown inside the game's
	 * method, is printed and returns false.
	 */
	private boolean ShowMsgBoxFromGame(int unForce, String strAbuseMessage, String strMethodName) {
		
		boolean bSuccess = true;
		
		try {
			Class[] paramType = {int.class, String.class};
			Method onAbuseDetected = m_Activity.getClass().getMethod(strMethodName, paramType);
			onAbuseDetected.invoke(m_Activity, unForce, strAbuseMessage);
		} catch (Exception e) {
			bSuccess = false;
			e.printStackTrace();
		}
		
		return bSuccess;
	}
	
	
	/**
	 * Receives the init outcome, either at once for bad parameters or later from onInitComplete.
	 */
	public interface OnInitListener {
		public void onInit(NgsmResult result);
	}

	/**
	 * Receives the run outcome, either at once for bad parameters or later from onRunComplete.
	 */
	public interface OnRunListener {
		public void onRun(NgsmResult result);
	}

	// Game 에서 구현 가능한 Listener
	public interface OnAbuseListener{
		public void onAbuseDetected(int unForce, String strAbuseMessage);
	}

	// 네이티브 함수
	private native void ngsmNativeInit(Activity activity, Context context, Ngsm ngsm, int iProtectionLevel);
	private native void ngsmNativeResume();
	private native void ngsmNativeRun(String userID, String serviceRegion);
	private native void ngsmNativePause();
	/**
	 * Frees one handle; NgsmSecuData calls it from releaseData and from finalize.
	 */
	public native void ngsmNativeReleaseSecuData(long secukeyhandle);
	public native void ngsmNativeReleaseSecuDataAll();

	private native String ngsmNativeVersion();

	/**
	 * Returns a handle for a new secure value of the given type code. NgsmSecuData stores it and
	 * passes it to the get, set, add and sub calls.
	 */
	public native long ngsmNativeCreateSecuData(int type);
	public native long ngsmNativeGetSecuData(long secukeyhandle);
	public native boolean ngsmNativeSetSecuData(long secukeyhandle, long data);
	public native boolean ngsmNativeAddSecuData(long secukeyhandle, long data);
	public native boolean ngsmNativeSubSecuData(long secukeyhandle, long data);
	
	public native float ngsmNativeGetSecuDataFloat(long secukeyhandle);
	public native boolean ngsmNativeSetSecuDataFloat(long secukeyhandle, float data);
	public native boolean ngsmNativeAddSecuDataFloat(long secukeyhandle, float data);
	public native boolean ngsmNativeSubSecuDataFloat(long secukeyhandle, float data);
	
	public native double ngsmNativeGetSecuDataDouble(long secukeyhandle);
	public native boolean ngsmNativeSetSecuDataDouble(long secukeyhandle, double data);
	public native boolean ngsmNativeAddSecuDataDouble(long secukeyhandle, double data);
	public native boolean ngsmNativeSubSecuDataDouble(long secukeyhandle, double data);

	/**
	 * Builds a non-cancelable dialog on the UI thread; an empty message is shown as
	 * "SecurityEvent".
	 */
	private void ShowMsgBox(final String strAbuseMsg, final boolean m_bExit) {
		this.m_bExit = m_bExit;
		m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
				builder.setMessage(strAbuseMsg.length() == 0 ? "SecurityEvent" : strAbuseMsg)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface paramAnonymousDialogInterface,
														int paramAnonymousInt) {
										// Leaves the game only when the report asked for it. In
										// either case the lock is released afterwards.
										if( Ngsm.this.m_bExit == true ) {
											finishGame();
										}
						                
						                try {
											m_Lock.unlock();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

				if( m_Lock.tryLock() ) {
					builder.show();
				}
			}
		});
	}

	/**
	 * Sends the user to the home screen, then kills the process 300 ms later on a background
	 * thread, so the UI thread is not blocked while waiting.
	 */
	private void finishGame() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		m_Activity.startActivity(startMain);

		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

		        android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).start();
	}	
}
