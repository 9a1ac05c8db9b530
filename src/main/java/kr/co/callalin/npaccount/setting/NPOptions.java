/*
 * Carries the options that NPOptionManager persists: a list of integer login type codes and three
 * int flags, each with three states. A flag starts at -1 unless it is passed to a constructor. The
 * boolean setters can only move it to 1 or 0, so -1 marks a flag the caller never touched. The
 * package-private int getters expose that raw state to the manager, while the public boolean
 * accessors reduce it to true or false.
 */
package kr.co.callalin.npaccount.setting;

import com.callalin.core.util.NXJsonUtil;

import java.util.List;

public class NPOptions {
    /**
     * An enum with no constants, used only as a namespace for the int codes 0, 1 and -1. The two
     * enums below follow the same pattern.
     */
    public enum GoogleSignInInsteadOfGcidLoginOption {
        ;

        static final public int Disabled = 0;
        static final public int Enabled = 1;
        static final public int NotInitialized = -1;
    }

    public enum NgsmOption {
        ;

        static final public int Disabled = 0;
        static final public int Enabled = 1;
        static final public int NotInitialized = -1;
    }

    public enum NexonCIOption {
        ;

        static final public int Disabled = 0;
        static final public int Enabled = 1;
        static final public int NotInitialized = -1;
    }


    /**
     * This list may be null. The no-argument constructor leaves it null, which the manager treats
     * as nothing to save.
     */
    private List<Integer> defaultLoginTypeList;
    private int googleSignInInsteadOfGcidLogin;
    private int useNgsm;
    private int useNexonCI;

    public NPOptions() {
        this(null);
    }

    /**
     * NPOption 객체를 생성합니다.
     *
     * @param loginTypeList - 멤버십
     */
    public NPOptions(List<Integer> loginTypeList) {
        this.defaultLoginTypeList = loginTypeList;
        this.googleSignInInsteadOfGcidLogin = GoogleSignInInsteadOfGcidLoginOption.NotInitialized;
        this.useNgsm = NgsmOption.NotInitialized;
        this.useNexonCI = NexonCIOption.NotInitialized;
    }

    /**
     * NPOption 객체를 생성합니다.
     *
     * @param loginTypeList                      - 멤버십
     * @param googleSignInInsteadOfGcidLogin     - 구글 로그인 방식와 GCID 로그인 방식 중 하나를 선택하도록 하는 옵션
     * @param useNgsm                            - NGSM 사용을 위한 옵션
     */
    public NPOptions(List<Integer> loginTypeList, int googleSignInInsteadOfGcidLogin, int useNgsm) {
        this.defaultLoginTypeList = loginTypeList;
        // Flag values are stored exactly as passed, with no check that they are 0, 1 or -1. The
        // manager will write any value other than -1.
        this.googleSignInInsteadOfGcidLogin = googleSignInInsteadOfGcidLogin;
        this.useNgsm = useNgsm;
        // This constructor cannot set useNexonCI, so that flag starts at -1.
        this.useNexonCI = NexonCIOption.NotInitialized;
    }

    public void setLoginTypeList(List<Integer> loginTypeList) {
        defaultLoginTypeList = loginTypeList;
    }

    public List<Integer> getLoginTypeList() {
        return defaultLoginTypeList;
    }

    public void setGoogleSignInInsteadOfGcidLogin(boolean enabled) {
        if (enabled) {
            googleSignInInsteadOfGcidLogin = GoogleSignInInsteadOfGcidLoginOption.Enabled;
        } else {
            googleSignInInsteadOfGcidLogin = GoogleSignInInsteadOfGcidLoginOption.Disabled;
        }
    }

    public boolean isGoogleSignInInsteadOfGcidLogin(){
        // A flag left at -1 reads as false here.
        return googleSignInInsteadOfGcidLogin == GoogleSignInInsteadOfGcidLoginOption.Enabled;
    }

    /**
     * NPOptions.NexonCIOption.Disabled로 세팅하지 않으면, Nexon CI를 사용하도록 설정됩니다.
     */
    public boolean useNexonCI(){
        // This check differs from isNgsmEnabled and isGoogleSignInInsteadOfGcidLogin, which both
        // treat -1 as false.
        return useNexonCI != NexonCIOption.Disabled;
    }

    /**
     * Nexon CI 기능을 사용할 것인지 여부를 설정합니다. 기본값은 사용입니다.
     */
    public void setUseNexonCI(boolean enabled) {
        if (enabled) {
            useNexonCI = NexonCIOption.Enabled;
        } else {
            useNexonCI = NexonCIOption.Disabled;
        }
    }

    /**
     * NGSM을 사용할 것인지 여부를 설정합니다.
     */
    public void setNgsmEnabled(boolean enabled) {
        if (enabled) {
            useNgsm = NgsmOption.Enabled;
        } else {
            useNgsm = NgsmOption.Disabled;
        }
    }

    /**
     * NGSM을 사용할 것인지 여부를 반환합니다.
     */
    public boolean isNgsmEnabled() {
        return useNgsm == NgsmOption.Enabled;
    }

    /**
     * These raw getters let NPOptionManager tell -1 apart from 0, which the boolean accessors
     * cannot do.
     */
    int getNgsmEnabled() {
        return useNgsm;
    }

    int getGoogleSignInInsteadOfGcidLogin() {
        return googleSignInInsteadOfGcidLogin;
    }

    int getUseNexonCI() {
        return useNexonCI;
    }

    @Override
    public String toString() {
        // The JSON text produced here is what appears in the log line that setOptions writes for
        // its parameters.
        return NXJsonUtil.toJsonString(this);
    }
}
