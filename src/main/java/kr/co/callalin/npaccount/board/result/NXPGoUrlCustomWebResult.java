/*
 * Result for the go-to-custom-web-URL tag, built like the other custom web results: code, message
 * and action go to NXToyResult with the GoCustomWebUrl tag value.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPGoUrlCustomWebResult extends NXToyResult{
    public ResultSet result = new ResultSet();

    public NXPGoUrlCustomWebResult()
    {
        // Defaults to code 0 with an empty message and action.
        this(0, "");
    }

    public NXPGoUrlCustomWebResult(int code, String message)
    {
        this(code, message, "");
    }

    public NXPGoUrlCustomWebResult(int code, String message, String action)
    {
        super(code, message, action, NXToyRequestTag.GoCustomWebUrl.getValue());
    }

    public class ResultSet extends NXClassInfo
    {
    }
}
