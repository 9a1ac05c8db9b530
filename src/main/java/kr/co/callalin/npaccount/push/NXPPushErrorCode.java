/*
 * Lists the error codes for the push module, each pairing a numeric value with an English message.
 * Most values lie in the 120000 range, but NotRegisteredNpsn uses 30000.
 */
package kr.co.callalin.npaccount.push;

public enum NXPPushErrorCode {

    UnKnownError(120000, "Unknown error,"),
    UnSupportedVersionError(120001, "Invalid API for this version. check your version."),
    NetworkError(120002, "Network error occurred."),
    InternalParseError(120003, "Internal parsing error."),
    DeviceTokenNotExist(120004, "Passed device token is empty. Check device token."),
    PushSettingNightPushViolation(120005, "Cannot turn on the night push setting when the ad push setting is disabled."),
    ParameterInvalid(120010, "parameter is invalid"),
    NotRegisteredNpsn(30000, "Not registered Npsn");

    private final int value;
    private final String message;

    NXPPushErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }
    public int getValue() {
        return value;
    }
    public String getMessage() {
        return message;
    }
}
