package com.callalin.core.toylog.model;

/**
 * 로그를 남긴 호출 위치.
 */
public class NXToyStackTraceInfo {
    private final String className;
    private final String methodName;
    private final int lineNumber;

    public NXToyStackTraceInfo(String className, String methodName, int lineNumber) {
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public String toString() {
        return "(" + className + "." + methodName + ":" + lineNumber + ")";
    }
}
