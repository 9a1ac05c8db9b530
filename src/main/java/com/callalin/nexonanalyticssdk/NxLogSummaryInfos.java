/*
 * Shared constants for the summary log: the type name it is queued under, the map keys of its
 * body, and the integer codes that mark why log rows were counted. The send worker tags batches
 * with VALUE_SUMMARY_SENT and VALUE_SUMMARY_DELETED.
 */
package com.callalin.nexonanalyticssdk;

public class NxLogSummaryInfos {
    // NXLOG Summary info typename
    public static final String TYPE_SDK_SUMMARY = "NXLog_SdkSummary";

    // NXLOG Summary info Body
    public static final String KEY_TYPENAME            = "typename";
    /**
     * NxLogSummaryWorker fills the begin, end, server address and protocol keys after it gets the
     * counts from popSummaryInfo.
     */
    public static final String KEY_BEGIN_DATETIME      = "begin_datetime";
    public static final String KEY_END_DATETIME        = "end_datetime";
    public static final String KEY_LOG_SERVER_ADDRESS  = "log_server_address";
    public static final String KEY_LOG_SERVER_PROTOCOL = "log_server_protocol";
    public static final String KEY_SUMMARY_TYPE        = "summary_type";
    public static final String KEY_COUNT               = "count";
    public static final String KEY_TOTAL               = "total";
    public static final String KEY_FAILED_MESSAGES     = "failed_messages";
    public static final String KEY_REQUESTED_MESSAGES  = "requested_messages";
    public static final String KEY_SENT_MESSAGES       = "sent_messages";
    public static final String KEY_DELETED_MESSAGES    = "deleted_messages";

    // NXLOG Summary Type Values
    public static final int VALUE_SUMMARY_FAILED       = 1;
    /**
     * Codes passed to insertBulkSummaryInfo to tag each row's outcome; each outcome has its own
     * value, so they can be counted separately.
     */
    public static final int VALUE_SUMMARY_REQUESTED    = 2;
    public static final int VALUE_SUMMARY_SENT         = 3;
    public static final int VALUE_SUMMARY_DELETED      = 4;
}
