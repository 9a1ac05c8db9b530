package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.callalin.core.toylog.ToyLog;

/**
 * 통신사(SIM) 정보
 */
public class NXTelephonyUtil {

    public static String getMcc(Context context) {
        String operator = getSimOperator(context);
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getSimOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * @return 기기 전화번호. READ_PHONE_STATE 권한이 없거나 번호가 없으면 null.
     */
    public static String getPhoneNumber(Context context) {
        try {
            return getTelephonyManager(context).getLine1Number();
        } catch (SecurityException e) {
            ToyLog.d("getPhoneNumber(): no permission. " + e);
            return null;
        }
    }

    private static String getSimOperator(Context context) {
        String operator = getTelephonyManager(context).getSimOperator();
        return operator == null ? "" : operator;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
