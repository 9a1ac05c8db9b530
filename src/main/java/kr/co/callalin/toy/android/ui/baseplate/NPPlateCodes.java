/*
 * Holds string constants in two groups. The CODE_ values identify plate entries such as account,
 * notice, FAQ, terms, game info, probability info, and game data backup and restore. The META_
 * values are keys for a plate's meta data, such as push, phone and email labels, an auth type, a
 * URL, a query and a forum id. The class has no state or methods, so only the string values matter
 * to callers comparing against them.
 */
package kr.co.callalin.toy.android.ui.baseplate;

public class NPPlateCodes {

    public static final String CODE_ACCOUNT              = "account";              // 전체 계정 메뉴.
    public static final String CODE_NOTICE               = "notice";               // 공지사항.
    public static final String CODE_FAQ                  = "faq";                  // FAQ.
    public static final String CODE_CUSTOMER_CENTER      = "cc";        // 고객센터.
    public static final String CODE_PUSH_SETTING         = "push_sms";                 // 푸시 설정.
    public static final String CODE_TERMS                = "terms";                // 넥슨 서비스 이용약관.
    public static final String CODE_COMMUNITY            = "community";
    public static final String CODE_FORUM                = "forum";
    public static final String CODE_URL                  = "url";
    public static final String CODE_TODAY                = "today";
    public static final String CODE_GAMEINFO             = "gameinfo";
    public static final String CODE_META                 = "meta_js";
    public static final String CODE_URL_EXTERN           = "url_extern";
    /**
     * The restore and backup codes share the game_data_migration_ prefix and differ only in their
     * last word, so they must be compared as whole strings.
     */
    public static final String CODE_DATA_RESTORE         = "game_data_migration_restore";  // 게임 데이터 복원.
    public static final String CODE_DATA_BACKUP          = "game_data_migration_backup";   // 게임 데이터 백업.
    public static final String CODE_PROBABILITY          = "probability";                  // 확률형 아이템 정보.


    // PlateCode Meta Key
    public static final String META_PUSH_LABEL        = "push_label";          // 푸시 타이틀명
    public static final String META_PHONE_LABEL       = "phone_label";          // 팝업 타이틀명
    public static final String META_EMAIL_LABEL       = "email_label";
    public static final String META_NIGHT_PUSH_LABEL  = "night_push_label";
    public static final String META_AUTH_TYPE         = "auth_type";
    /**
     * Has the same value as CODE_URL, so a bare "url" string cannot tell which of the two groups
     * it belongs to without context.
     */
    public static final String META_URL               = "url";
    public static final String META_QUERY             = "query";                        // URL Query
    /**
     * Unlike the other keys, this one is camel case rather than snake case, so it must be matched
     * with exactly this spelling.
     */
    public static final String META_FORUM_ID          = "forumId";
}
