/*
 * Persists account option flags and a list of login type codes to the shared common preference
 * store, and rebuilds them as an NPOptions object. setOptions writes only what the caller actually
 * set: each three-state flag is skipped while it still holds -1, and the login type list is
 * filtered before it is stored as a JSON string. getOptions reads all four values back and treats
 * a stored 1 as enabled and any other value as disabled. Both paths lock on the class object, so
 * concurrent calls through this class do not interleave.
 */
package kr.co.callalin.npaccount.setting;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.LinkedList;
import java.util.List;

public class NPOptionManager {
    static private NPOptionManager instance = null;
    /**
     * Clearing the reference here makes the next getInstance call build a new manager. The manager
     * keeps no other state, so nothing else is lost.
     */
    final static private NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    /**
     * 싱글톤 인스턴스를 반환합니다.
     *
     * @return The NPOptionManager instance.
     */
    static public NPOptionManager getInstance() {
        if (instance == null) {
            synchronized (NPOptionManager.class) {
                // Checked again inside the lock so that two threads passing the first test
                // together still create only one instance.
                if (instance == null) {
                    instance = new NPOptionManager();
                }
            }
        }
        return instance;
    }

    private NPOptionManager() {
    }

    /**
     * option의 값을 저장합니다.
     *
     * @param params - 설정할 옵션
     */
    public void setOptions(NPOptions params) {
        // This is the same monitor that getOptions and getInstance use.
        synchronized (NPOptionManager.class) {
            if (params == null) {
                ToyLog.d("setOptions param is null");
            } else {
                ToyLog.d("setOptions params:" + params);
                // Each save helper writes its own preference key on its own, so an option left
                // unset does not stop the others from being saved.
                saveDefaultLoginTypes(params);
                saveGoogleSignInInsteadOfGcidLogin(params);
                saveUseNgsm(params);
                saveUseNexonCI(params);
            }
        }
    }

    public NPOptions getOptions() {
        synchronized (NPOptionManager.class) {
            NXToyCommonPreferenceController storage = NXToyCommonPreferenceController.getInstance();

            // The membership list is stored as a JSON array string and decoded back into a
            // LinkedList of integer login type codes.
            List<Integer> membershipList = NXJsonUtil.fromObject(storage.getOptionUseMemberships(), new TypeToken<LinkedList<Integer>>() {
            }.getType());
            int useGoogleSignInInsteadOfGcidLoginOption = storage.getGoogleSignInInsteadOfGcidLogin();
            int useUseNgsmOption = storage.getUseNgsm();
            int useNexonCIOption = storage.getUseNexonCI();

            NPOptions params = new NPOptions(membershipList);
            // Only a stored 1 becomes true, so a stored 0 or -1 both come back as false. The
            // returned object therefore never holds -1 for these three flags.
            params.setGoogleSignInInsteadOfGcidLogin(useGoogleSignInInsteadOfGcidLoginOption == 1);
            params.setNgsmEnabled(useUseNgsmOption == 1);
            params.setUseNexonCI(useNexonCIOption == 1);

            return params;
        }
    }

    private void saveDefaultLoginTypes(NPOptions params) {
        List<Integer> list = params.getLoginTypeList();
        // A null or empty list leaves the stored membership list as it is rather than clearing it.
        if (list == null || list.isEmpty()) {
            ToyLog.d("memberships size is 0");
            return;
        }

        List<Integer> validMembershipList = new LinkedList<>();
        boolean shouldProcess = false;
        // A list holding only the LoginTypeDefault code forces a write even when no entry passes
        // isValidLoginType. In that case the stored list can be reset to [].
        if (list.size() == 1 && list.get(0) == NXToyLoginType.LoginTypeDefault.getValue()) {
            ToyLog.d("NPOption's membership should be reset");
            shouldProcess = true;
        }

        // Invalid codes are dropped without notice and order is kept. For example, [a valid, b
        // invalid, c valid] is stored as [a, c].
        for (int i = 0, size = list.size(); i < size; i++) {
            int type = list.get(i);
            if (NXToyLoginType.isValidLoginType(type)) {
                validMembershipList.add(type);
                shouldProcess = true;
            }
        }

        if (shouldProcess) {
            ToyLog.d("valid membershipList:" + validMembershipList);
            NXToyCommonPreferenceController storage = NXToyCommonPreferenceController.getInstance();
            storage.setOptionUseMemberships(NXJsonUtil.toJsonString(validMembershipList));
        }
    }

    private void saveGoogleSignInInsteadOfGcidLogin(NPOptions params) {
        int useGoogleSignInInsteadOfGcidLogin = params.getGoogleSignInInsteadOfGcidLogin();
        // A value of -1 means the caller never set the flag, so the previously stored value is
        // kept. Any other value, normally 0 or 1, overwrites it.
        if (useGoogleSignInInsteadOfGcidLogin != NPOptions.GoogleSignInInsteadOfGcidLoginOption.NotInitialized) {
            NXToyCommonPreferenceController storage = NXToyCommonPreferenceController.getInstance();
            storage.setGoogleSignInInsteadOfGcidLogin(useGoogleSignInInsteadOfGcidLogin);
        }
    }

    private void saveUseNgsm(NPOptions params) {
        int useNgsm = params.getNgsmEnabled();
        // Every NotInitialized constant equals -1, so this comparison skips the write exactly when
        // the NGSM flag is unset.
        if (useNgsm != NPOptions.GoogleSignInInsteadOfGcidLoginOption.NotInitialized) {
            NXToyCommonPreferenceController storage = NXToyCommonPreferenceController.getInstance();
            storage.setUseNgsm(useNgsm);
        }
    }

    private void saveUseNexonCI(NPOptions params) {
        int useNexonCI = params.getUseNexonCI();
        if (useNexonCI != NPOptions.NexonCIOption.NotInitialized) {
            NXToyCommonPreferenceController storage = NXToyCommonPreferenceController.getInstance();
            storage.setUseNexonCI(useNexonCI);
        }
    }
}
