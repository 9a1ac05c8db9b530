/*
 * Sends a string message to an Unreal bridge class found by reflection. The message goes out only
 * when that class loads and its static getActivity returns non-null; otherwise it is silently
 * dropped.
 */
package kr.co.callalin.npaccount.jnisupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NXPUnreal {
    static public void sendMessageToUnreal(String message) {
        Class npaForUnrealClass = getNPAForUnrealClass();
        if (npaForUnrealClass != null) {
            try {
                // The method is looked up by name on each call. A missing method or a throwing
                // target is printed and swallowed, never rethrown to the caller.
                Method sendMessageToUnreal = npaForUnrealClass.getMethod("sendMessageToUnreal", String.class);
                sendMessageToUnreal.invoke(null, message);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    static public Class getNPAForUnrealClass() {
        // Ends as null if the class is absent, if getActivity is missing or throws, or if it
        // returns null.
        Class aClass = null;
        try {
            aClass = Class.forName("kr.co.callalin.npaccount.NPAForUnreal");
            // NPAForUnreal is in every build of the SDK: the game is an Unreal game once it has started the bridge (init).
            if (aClass.getMethod("getActivity").invoke(null) == null) {
                aClass = null;
            }
        } catch (ClassNotFoundException e) {
            // Do Nothing
        } catch (Exception e) {
            aClass = null;
        }
        return aClass;
    }
}
