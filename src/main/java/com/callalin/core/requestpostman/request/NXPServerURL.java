/*
 * Base for the per-server URL classes. Each subclass returns its own host for an Environment and
 * falls back to the static default kept here when it has no override of its own. Environment also
 * parses names case-insensitively.
 */
package com.callalin.core.requestpostman.request;

public abstract class NXPServerURL {
    /**
     * Read by every subclass through getDefaultEnvironment, so it picks the host of each server
     * without its own environment.
     */
    private static Environment defaultEnvironment = Environment.Live;

    protected static Environment getDefaultEnvironment() {
        return defaultEnvironment;
    }

    public abstract String getUrl();

    public abstract Environment getEnvironment();

    public enum Environment {
        Live("Live"), Pre("Pre"), QA("QA"), Alpha("Alpha");

        private String value;

        Environment(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Checks each value ignoring case, so "qa" gives QA. Null or any other text throws
         * IllegalArgumentException.
         */
        public static Environment getEnvironmentFromString(String arg) {
            Environment result;
            if (Live.getValue().equalsIgnoreCase(arg)) {
                result = Live;
            } else if (Pre.getValue().equalsIgnoreCase(arg)) {
                result = Pre;
            } else if (QA.getValue().equalsIgnoreCase(arg)) {
                result = QA;
            } else if (Alpha.getValue().equalsIgnoreCase(arg)) {
                result = Alpha;
            } else {
                throw new IllegalArgumentException("Invalid argument. arg : " + arg);
            }
            return result;
        }
    }
}
