/*
 * Holds an error response whose code, message and type sit in a nested object under the error
 * field.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NPNXNetErrorResult extends NXClassInfo {
    public NXNetErrorResultSet error;

    public class NXNetErrorResultSet extends NXClassInfo{
        public int code;
        public String message;
        public String type;
    }
}
