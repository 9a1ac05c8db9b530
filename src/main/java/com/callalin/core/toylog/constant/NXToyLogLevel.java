package com.callalin.core.toylog.constant;

/**
 * 로그 레벨. 값이 클수록 중요한 로그.
 */
public enum NXToyLogLevel {
    DEVELOP(0),
    VERBOSE(1),
    DEBUG(2),
    INFO(3),
    ERROR(4);

    private int value;
    private NXToyLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
