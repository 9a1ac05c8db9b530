/*
 * Turns an integer login type into what the login screens show for it: drawable resource ids for
 * icons and selectors, localized names and button captions, and numeric sort ranks. Every method
 * converts the int through NXToyLoginType.convertIntLoginTypeToEnumLoginType and then switches on
 * the enum. A type with no case gets -1 for resource ids, an empty string for text, and 100 for
 * priorities. The only state used is the NXToyLocaleManager singleton, which supplies localized
 * strings. sortDisplayPriority reorders a list of login type codes using
 * getDisplayPriorityForIntegrationAccount, not getDisplayPriority.
 */
package kr.co.callalin.toy.android.ui.auth.util;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * Holds only static helpers and no fields, so every call depends only on its argument and the
 * locale manager's current strings.
 */
public class NPLoginUIUtil {

    /**
     * Returns the small account icon for a login type. Kakao, MapleId and PlayPark have no case
     * here, so they return -1 even though the text methods below have names for them.
     */
    public static int loginIconType(int loginType) {
        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        // -1 is never a valid resource id here, so callers must test for it before passing the
        // result to a view.
        int resId = -1;

        switch (type) {
            case LoginTypeFaceBook:
                resId = R.drawable.btn_account_facebook;
                break;
            case LoginTypeGoogle:
                resId = R.drawable.btn_account_google;
                break;
            case LoginTypeTwitter:
                resId = R.drawable.btn_account_twitter;
                break;
            // The three NX variants share one icon, so an icon alone cannot tell them apart.
            case LoginTypeNXArena:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                resId = R.drawable.btn_account_nexon;
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                resId = R.drawable.btn_account_naver;
                break;
            case LoginTypeEmail:
                resId = R.drawable.btn_account_email;
                break;
            case LoginTypeGuest:
                resId = R.drawable.btn_account_guest;
                break;
            // GameCenter takes the white play-game drawable rather than an icon named after the
            // type.
            case LoginTypeGameCenter:
                resId = R.drawable.btn_account_playgame_white;
                break;
            case LoginTypeVKontakte:
                resId = R.drawable.btn_account_vkontakte;
                break;
            case LoginTypeApple:
                resId = R.drawable.btn_account_apple;
                break;
        }

        return resId;
    }

    /**
     * Returns the localized short name of a login type, or "" when the type has no case. It
     * differs from getLoginTypeButtonDisplayText only for GameCenter, which uses
     * nplogin_type_gamecenter_btn here and the btn2 string there.
     */
    public static String getNameFromLoginType(int loginType) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
        String name = "";
        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                name = localeManager.getString(R.string.nplogin_type_facebook_btn);
                break;
            case LoginTypeTwitter:
                name = localeManager.getString(R.string.nplogin_type_twitter_btn);
                break;
            case LoginTypeGoogle:
                name = localeManager.getString(R.string.nplogin_type_gplus_btn);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                name = localeManager.getString(R.string.nplogin_type_naver_btn);
                break;
            case LoginTypeNXArena:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                name = localeManager.getString(R.string.nplogin_type_nexon_btn);
                break;
            case LoginTypeEmail:
                name = localeManager.getString(R.string.nplogin_type_email_btn);
                break;
            case LoginTypeGuest:
                name = localeManager.getString(R.string.nplogin_type_guest_btn);
                break;
            case LoginTypeGameCenter:
                name = localeManager.getString(R.string.nplogin_type_gamecenter_btn);
                break;
            case LoginTypeVKontakte:
                name = localeManager.getString(R.string.nplogin_type_vkontakte_btn);
                break;
            case LoginTypeApple:
                name = localeManager.getString(R.string.nplogin_type_apple_signin_btn);
                break;
            // Kakao, MapleId and PlayPark have names here, but loginIconType and both selector
            // methods return -1 for them.
            case LoginTypeKakao:
                name = localeManager.getString(R.string.nplogin_type_kakao_btn);
                break;
            case LoginTypeMapleId:
                name = localeManager.getString(R.string.nplogin_type_mapleid_btn);
                break;
            case LoginTypePlayPark:
                name = localeManager.getString(R.string.nplogin_type_playpark_btn);
                break;
        }

        return name;
    }

    /**
     * Returns the TPA-style button selector. Only FaceBook, Google, Naver, Guest and Apple have
     * one; every other type gives -1.
     */
    public static int getTPALoginSelectorResourceId(int loginType) {
        int resId = -1;
        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                resId = R.drawable.btn_facebook_login_tpa_selector;
                break;
            case LoginTypeGoogle:
                resId = R.drawable.btn_google_login_tpa_selector;
                break;
            // Unlike the other methods, NaverChannel is not grouped with Naver, so a NaverChannel
            // type gets -1 here.
            case LoginTypeNaver:
                resId = R.drawable.btn_naver_login_tpa_selector;
                break;
            case LoginTypeGuest:
                resId = R.drawable.btn_guest_login_tpa_selector;
                break;

            case LoginTypeApple:
                resId = R.drawable.btn_apple_signin_tpa_selector;
                break;
        }
        return resId;
    }

    /**
     * Returns the full sign-in button selector. It covers the same types as loginIconType, with
     * the same groupings, so Kakao, MapleId and PlayPark give -1.
     */
    public static int getLoginSelectorResourceId(int loginType) {
        int resId = -1;
        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                resId = R.drawable.btn_facebook_signin_selector;
                break;
            case LoginTypeTwitter:
                resId = R.drawable.btn_twitter_signin_selector;
                break;
            case LoginTypeGoogle:
                resId = R.drawable.btn_google_signin_selector;
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                resId = R.drawable.btn_naver_signin_selector;
                break;
            case LoginTypeNXArena:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                resId = R.drawable.btn_nexon_signin_selector;
                break;
            case LoginTypeEmail:
                resId = R.drawable.btn_email_signin_selector;
                break;
            case LoginTypeGuest:
                resId = R.drawable.btn_guest_signin_selector;
                break;
            case LoginTypeGameCenter:
                resId = R.drawable.btn_gamecenter_signin_selector;
                break;
            case LoginTypeVKontakte:
                resId = R.drawable.btn_vkontakte_signin_selector;
                break;
            case LoginTypeApple:
                resId = R.drawable.btn_apple_signin_selector;
                break;
        }

        return resId;
    }

    /**
     * Returns the caption for a sign-in button. Most types use the npres_sign_in strings.
     * GameCenter uses nplogin_type_gamecenter_btn2. Kakao, MapleId and PlayPark reuse their plain
     * nplogin_type names, so for those three the caption equals getNameFromLoginType's result.
     */
    public static String getLoginButtonDisplayText(int loginType) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
        // Starting from "" means an unmatched type yields an empty caption rather than null.
        String buttonDisplayText = "";

        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_facebook);
                break;
            case LoginTypeTwitter:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_twitter);
                break;
            case LoginTypeGoogle:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_google);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_naver);
                break;
            case LoginTypeNXArena:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_nexon);
                break;
            case LoginTypeEmail:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_email);
                break;
            case LoginTypeGuest:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_guest);
                break;
            case LoginTypeGameCenter:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_gamecenter_btn2);
                break;
            case LoginTypeVKontakte:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_vkontakte);
                break;
            case LoginTypeApple:
                buttonDisplayText = localeManager.getString(R.string.npres_sign_in_apple);
                break;

            // These three have no sign-in caption string, so the short name stands in as the
            // caption.
            case LoginTypeKakao:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_kakao_btn);
                break;
            case LoginTypeMapleId:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_mapleid_btn);
                break;
            case LoginTypePlayPark:
                buttonDisplayText  = localeManager.getString(R.string.nplogin_type_playpark_btn);
                break;
        }

        return buttonDisplayText;
    }

    /**
     * Returns the same nplogin_type names as getNameFromLoginType, except that GameCenter maps to
     * the btn2 string.
     */
    public static String getLoginTypeButtonDisplayText(int loginType) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
        String buttonDisplayText = "";


        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_facebook_btn);
                break;
            case LoginTypeTwitter:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_twitter_btn);
                break;
            case LoginTypeGoogle:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_gplus_btn);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_naver_btn);
                break;
            case LoginTypeNXArena:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_nexon_btn);
                break;
            case LoginTypeEmail:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_email_btn);
                break;
            case LoginTypeGuest:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_guest_btn);
                break;
            case LoginTypeGameCenter:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_gamecenter_btn2);
                break;
            case LoginTypeVKontakte:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_vkontakte_btn);
                break;
            case LoginTypeApple:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_apple_signin_btn);
                break;
            case LoginTypeKakao:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_kakao_btn);
                break;
            case LoginTypeMapleId:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_mapleid_btn);
                break;
            case LoginTypePlayPark:
                buttonDisplayText = localeManager.getString(R.string.nplogin_type_playpark_btn);
                break;
        }

        return buttonDisplayText;
    }

    /**
     * Gives a rank where a smaller number means an earlier place in an ascending sort. Google 0,
     * FaceBook 1 and Twitter 2 come first. Apple 9000, GameCenter 9998 and Guest 9999 end the
     * order. sortDisplayPriority does not use this method.
     */
    public static int getDisplayPriority(int loginType) {
        int result;

        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                result = 1;
                break;
            case LoginTypeTwitter:
                result = 2;
                break;
            case LoginTypeGoogle:
                result = 0;
                break;
            // Naver ranks 10 while NaverChannel ranks 5, so the two Naver types do not sit next to
            // each other.
            case LoginTypeNaver:
                result = 10;
                break;
            case LoginTypeNaverChannel:
                result = 5;
                break;
            case LoginTypeNXArena:
                result = 4;
                break;
            case LoginTypeNXCom:
                result = 3;
                break;
            case LoginTypeEmail:
                result = 6;
                break;
            case LoginTypeGuest:
                result = 9999;
                break;
            case LoginTypeGameCenter:
                result = 9998;
                break;
            case LoginTypeVKontakte:
                result = 11;
                break;
            case LoginTypeApple:
                result = 9000;
                break;
            // Types without a case, such as NXNet, Kakao, MapleId and PlayPark, all get 100. They
            // land after VKontakte (11) and before Apple (9000), and tie with one another.
            default:
                result = 100;
                break;

        }

        return result;

    }

    /**
     * Ranks types for the integration account list used by sortDisplayPriority. FaceBook 0, Google
     * 1, Naver 2 and Apple 3 lead. Compared with getDisplayPriority, Apple moves up from 9000 to 3
     * and VKontakte moves down from 11 to 9000.
     */
    public static int getDisplayPriorityForIntegrationAccount(int loginType) {
        int result;

        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeFaceBook:
                result = 0;
                break;
            case LoginTypeGoogle:
                result = 1;
                break;
            case LoginTypeNaver:
                result = 2;
                break;
            case LoginTypeApple:
                result = 3;
                break;
            case LoginTypeNXCom:
                result = 4;
                break;
            case LoginTypeNXArena:
                result = 5;
                break;
            case LoginTypeTwitter:
                result = 6;
                break;
            case LoginTypeNaverChannel:
                result = 10;
                break;
            case LoginTypeEmail:
                result = 11;
                break;
            case LoginTypeVKontakte:
                // VKontakte's 9000 puts it after every defaulted type (100), but ahead of
                // GameCenter and Guest.
                result = 9000;
                break;
            case LoginTypeGuest:
                result = 9999;
                break;
            // GameCenter 9998 sits just before Guest 9999, so Guest is always last when both are
            // present.
            case LoginTypeGameCenter:
                result = 9998;
                break;
            // Unlisted types, for example NXNet, Kakao, MapleId and PlayPark, share 100 and fall
            // between Email (11) and VKontakte (9000).
            default:
                result = 100;
                break;

        }

        return result;

    }

    /**
     * Sorts the given list of login type codes in place, ascending by integration priority. A list
     * holding the codes for Guest, Apple and FaceBook, with priorities 9999, 3 and 0, becomes
     * FaceBook, Apple, Guest. Collections.sort is stable, so types with equal priority, such as
     * two defaulting to 100, keep their original relative order.
     */
    public static void sortDisplayPriority(List<Integer> membershipList) {
        // Logging happens before the null check, so a null list is logged once as
        // "setMembershipList :null" and then again by the message below.
        ToyLog.d("setMembershipList :" + membershipList);

        // A null list is left alone and the method returns without error.
        if ( membershipList == null) {
            ToyLog.d("membershipList is null");
            return;
        }

        // A list of zero or one element is already ordered, so the sort is skipped.
        if (membershipList.size() < 2)
            return;

        Collections.sort(membershipList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Subtracting the priorities gives the comparison sign directly. All priorities
                // lie between 0 and 9999, so the difference cannot overflow an int.
                return getDisplayPriorityForIntegrationAccount(o1) - getDisplayPriorityForIntegrationAccount(o2);
            }
        });

    }

}
