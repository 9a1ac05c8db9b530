/*
 * Result for the show-custom-web tag. Every constructor ends in the three-argument one, which tags
 * the result with ShowCustomWeb, and its payload is an empty ResultSet.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXShowCustomWebResult extends NXToyResult{
    public ResultSet result = new ResultSet();

    public NXShowCustomWebResult()
    {
        this(0, "");
    }

    public NXShowCustomWebResult(int code, String message)
    {
        this(code, message, "");
    }

    public NXShowCustomWebResult(int code, String message, String action)
    {
        super(code, message, action, NXToyRequestTag.ShowCustomWeb.getValue());
    }

    public class ResultSet extends NXClassInfo
    {
    }
}
