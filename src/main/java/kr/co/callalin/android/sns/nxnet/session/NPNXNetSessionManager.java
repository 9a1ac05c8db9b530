/*
 * Keeps one NPNXNetSession in memory and mirrors it as JSON in the private preferences file
 * "NXNetPref" under the key "nxNet". The shared instance is built with a context and loads the
 * stored session at once. setSession and remove write through by calling save, and load rereads
 * the stored copy. Locking on the class object makes save, load and remove run one at a time
 * across threads.
 */
package kr.co.callalin.android.sns.nxnet.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.util.NXJsonUtil;

public class NPNXNetSessionManager {
    private static NPNXNetSessionManager instance = null;
    private SharedPreferences pref;
    private NPNXNetSession session;

    protected Context applicationContext;
    /**
     * Opens the preferences on first use from the stored context, so applicationContext must be
     * set before the first call.
     */
    protected SharedPreferences getPref() {
        if (pref == null) {
            synchronized (NPNXNetSessionManager.class) {
                pref = applicationContext.getSharedPreferences(
                        "NXNetPref",
                        Context.MODE_PRIVATE);
            }
        }

        return pref;
    }

    protected SharedPreferences.Editor getEditor() {
        return getPref().edit();
    }

    /**
     * The context is used only when the instance is first built; later calls return the existing
     * object and ignore the argument.
     */
    public static NPNXNetSessionManager getInstance(Context applicationContext){
        if(instance == null) {
            synchronized (NPNXNetSessionManager.class) {
                instance = new NPNXNetSessionManager(applicationContext);
            }
        }
        return instance;
    }

    private NPNXNetSessionManager(Context applicationContext){
        this.applicationContext = applicationContext;
        this.load();
    }

    /**
     * The next getInstance call after this builds a new manager, which reloads the session from
     * preferences.
     */
    public static void disposeOfInstance(){
        if(instance != null) {
            instance = null;
        }
    }

    public NPNXNetSession getSession() {
        // Gives an empty session rather than null when none is held.
        if (session == null) {
            session = new NPNXNetSession();
        }
        return session;
    }

    /**
     * Replacing the session here also persists it at once.
     */
    public void setSession(NPNXNetSession session) {
        this.session = session;
        this.save();
    }

    public void remove() {
        synchronized (NPNXNetSessionManager.class) {
            // Replaces the object rather than clearing it, so sessions obtained earlier from
            // getSession keep their old data.
            session = new NPNXNetSession();
            save();
        }
    }

    public void save() {
        synchronized (NPNXNetSessionManager.class) {
            String sessionjson = NXJsonUtil.toJsonString(session);
            // commit writes synchronously, so the JSON is on disk by the time save returns.
            this.getEditor().putString("nxNet", sessionjson).commit();
        }
    }

    public void load() {
        synchronized (NPNXNetSessionManager.class) {
            // With nothing stored yet, the text "{}", an empty JSON object, is handed to
            // NXJsonUtil instead.
            String sessionJson = this.getPref().getString("nxNet", "{}");
            session = NXJsonUtil.fromObject(sessionJson, NPNXNetSession.class);
        }
    }
}
