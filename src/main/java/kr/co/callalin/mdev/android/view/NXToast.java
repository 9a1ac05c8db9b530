package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 위치를 지정할 수 있는 Toast
 */
public class NXToast {

    /**
     * @param gravity 0 이면 기본 위치
     */
    public static Toast makeText(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        return toast;
    }
}
