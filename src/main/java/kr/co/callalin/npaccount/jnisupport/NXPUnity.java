package kr.co.callalin.npaccount.jnisupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NXPUnity {
    static public void unitySendMessage(String gameObject, String methodName, String message) {
        Class unityPlayerClass = getUnityPlayerClass();
        if (unityPlayerClass != null) {
            try {
                Method unitySendMessage = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
                unitySendMessage.invoke(null, gameObject, methodName, message);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    static public Class getUnityPlayerClass() {
        Class aClass = null;
        try {
            aClass = Class.forName("com.unity3d.player.UnityPlayer");
        } catch (ClassNotFoundException e) {
            // Do Nothing
        }
        return aClass;
    }
}
