/*
 * Turns a numeric network error code into user-facing text in one of nine languages.
 * convertLocalizedText fills a result's errorText only when none is set, and hands the code to
 * getText. getText groups the code under one of three ResourceId values and passes it to
 * getLocaleText. getLocaleText picks a per-language table by exact locale string and falls back to
 * English. Each table is a switch from ResourceId to a fixed string; all methods are static and
 * share no state.
 */
package com.callalin.core.error;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;

/**
 * 네트워크 통신 Result 에 대한 Error Text 를 생성하기 위한 Utility Class
 */
public class NXToyErrorText {

    /**
     * ErrorText 가 비어 있는 경우, 에러 코드에 맞는 현지화된 Text 를 채운다.
     *
     * @param locale Text 변환에 사용할 Locale
     * @param result 에러 Text 를 채울 NXToyResult 객체
     */
    public static void convertLocalizedText(String locale, NXToyResult result) {
        // Text set earlier is kept, so the local table only supplies a message when NXStringUtil
        // reports errorText as unset.
        if (NXStringUtil.isNotNull(result.errorText)) {
            return;
        }

        NXToyErrorCode enumErrorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);
        // This case list matches getText's non-default cases, so codes outside it leave errorText
        // as it was instead of replacing it with getText's empty string.
        switch (enumErrorCode) {
            case PARSE_ERR1:
            case PARSE_ERR2:
            case PARSE_ERR3:
            case INVALID_NETWORK:
            case NETWORK_TIMEOUT:
            case NETWORK_UNAVAILABLE:
            case NETWORK_CONNECTION_LOST:
            case INVALID_ARGS:
                // getText converts the same int code to the enum again, so the lookup runs twice
                // per call.
                result.errorText = getText(locale, result.errorCode);
                break;
        }
    }


    /**
     * 각 ErrorCode 에 매칭되는 String 을 반환하다.
     *
     * @param locale    Text 변환에 사용할 Locale
     * @param errorCode 변환이 필요한 에러 코드
     * @return 변환된 스트링
     */
    public static String getText(String locale, int errorCode) {
        NXToyErrorText.ResourceId resourceId = null;
        NXToyErrorCode enumErrorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(errorCode);
        // The three parse errors share request_failed and the four network-related codes share
        // check_network; for example NETWORK_TIMEOUT with "ja_JP" yields the Japanese
        // check_network text.
        switch (enumErrorCode) {
            case PARSE_ERR1:
            case PARSE_ERR2:
            case PARSE_ERR3:
                resourceId = NXToyErrorText.ResourceId.request_failed;
                break;
            case INVALID_NETWORK:
            case NETWORK_TIMEOUT:
            case NETWORK_UNAVAILABLE:
            case NETWORK_CONNECTION_LOST:
                resourceId = NXToyErrorText.ResourceId.check_network;
                break;
            case INVALID_ARGS:
                resourceId = NXToyErrorText.ResourceId.invalid_args_error;
                break;
            default:
                // Returns here because resourceId would still be null, and the per-language
                // switches cannot switch on null.
                return "";
        }
        return NXToyErrorText.getLocaleText(locale, resourceId);
    }

    /**
     * Locale 에 매칭되는 String 을 반환하다.
     *
     * @param locale     Text 변환에 사용할 Locale
     * @param resourceId 변환이 필요한 Text Resource Id
     * @return 변환된 스트링
     */
    public static String getLocaleText(String locale, ResourceId resourceId) {
        // Matching is exact and case-sensitive on the full language_COUNTRY string, and locale
        // must not be null because equals is called on it; "de_AT", "ko" or "fr_FR" all fall
        // through to English.
        if (locale.equals("de_DE")) {
            return NXToyErrorText.getTextDEDE(resourceId);
        } else if (locale.equals("ja_JP")) {
            return NXToyErrorText.getTextJAJP(resourceId);
        } else if (locale.equals("ko_KR")) {
            return NXToyErrorText.getTextKOKR(resourceId);
        } else if (locale.equals("es_ES")) {
            return NXToyErrorText.getTextESES(resourceId);
        } else if (locale.equals("pt_BR")) {
            return NXToyErrorText.getTextPTBR(resourceId);
        } else if (locale.equals("ru_RU")) {
            return NXToyErrorText.getTextRURU(resourceId);
        } else if (locale.equals("zh_CN")) {
            return NXToyErrorText.getTextZHCN(resourceId);
        } else if (locale.equals("zh_TW")) {
            return NXToyErrorText.getTextZHTW(resourceId);
        }
        // English is returned for every locale not matched above, including "en_US".
        return NXToyErrorText.getTextENUS(resourceId);
    }


    /**
     * 현지화된 Text 를 구분하는 Resource Id.
     */
    public enum ResourceId {
        request_failed,
        check_network,
        invalid_args_error,
        idpw_error,
    }

    /**
     * The empty-string initializer is needed because the switch has no default; any ResourceId
     * value without a case would return it.
     */
    private static String getTextDEDE(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "Anfrage gescheitert.";
                break;
            case check_network:
                str = "Anfrage gescheitert. Bitte Netzwerk überprüfen.";
                break;
            case invalid_args_error:
                str = "Fehler bei Eingabeparametern";
                break;
            case idpw_error:
                str = "Fehler bei Kennung oder Passwort";
                break;
        }

        return str;
    }

    private static String getTextJAJP(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "要請に失敗しました。";
                break;
            case check_network:
                str = "要請に失敗しました。ネットワーク環境をチェックしてください。";
                break;
            case invalid_args_error:
                str = "入力パラメーターエラーです。";
                break;
            case idpw_error:
                str = "IDまたはパスワードのエラーです。";
                break;
        }

        return str;
    }

    private static String getTextKOKR(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "요청에 실패하였습니다.";
                break;
            case check_network:
                str = "요청에 실패하였습니다. 네트워크 환경을 체크해주세요.";
                break;
            case invalid_args_error:
                str = "입력 파라미터 오류 입니다.";
                break;
            case idpw_error:
                str = "아이디 또는 비밀번호 오류입니다.";
                break;
        }

        return str;
    }

    private static String getTextESES(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "Error de solicitud";
                break;
            case check_network:
                str = "Error de solicitud. Compruebe las conexiones de red.";
                break;
            case invalid_args_error:
                str = "Errores relacionados al ingreso de parámetros";
                break;
            case idpw_error:
                str = "Error de ID o Contraseña";
                break;
        }

        return str;
    }

    private static String getTextPTBR(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "Falhou ao pedido.";
                break;
            case check_network:
                str = "Falho ao pedido. Confirme a condição do rede.";
                break;
            case invalid_args_error:
                str = "Erro de parâmetro";
                break;
            case idpw_error:
                str = "Erro de ID ou senha";
                break;
        }

        return str;
    }

    private static String getTextRURU(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "Не удалось отправить запрос.";
                break;
            case check_network:
                str = "Не удалось отправить запрос. Проверьте состояние сети.";
                break;
            case invalid_args_error:
                str = "Ошибка ввода параметра";
                break;
            case idpw_error:
                str = "Ошибка логина или пароля";
                break;
        }

        return str;
    }

    /**
     * Simplified and traditional Chinese are told apart only by the region part, zh_CN versus
     * zh_TW.
     */
    private static String getTextZHCN(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "请求失败。";
                break;
            case check_network:
                str = "请求失败，请确认网络环境。";
                break;
            case invalid_args_error:
                str = "输入参数错误。";
                break;
            case idpw_error:
                str = "ID或帐号错误。";
                break;
        }

        return str;
    }

    private static String getTextZHTW(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "請求失敗。";
                break;
            case check_network:
                str = "請求失敗。請確認網路環境。";
                break;
            case invalid_args_error:
                str = "輸入參數錯誤";
                break;
            case idpw_error:
                str = "ID或錯誤帳號";
                break;
        }

        return str;
    }

    /**
     * The English table backs every locale string that getLocaleText does not match exactly.
     */
    private static String getTextENUS(ResourceId id) {
        String str = "";

        switch (id) {
            case request_failed:
                str = "Request failed.";
                break;
            case check_network:
                str = "Request failed. Please check your network settings.";
                break;
            case invalid_args_error:
                str = "Please check input parameters";
                break;
            case idpw_error:
                str = "ID or password error";
                break;
        }

        return str;
    }
}
