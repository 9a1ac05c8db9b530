/*
 * Result for the close-custom-web tag. Each constructor ends in the three-argument one, which
 * passes code, message and action to NXToyResult with the CloseCustomWeb tag value.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXCloseCustomWebResult extends NXToyResult{
    public ResultSet result = new ResultSet();

    public NXCloseCustomWebResult()
    {
        // Defaults to code 0 with an empty message and action.
        this(0, "");
    }

    public NXCloseCustomWebResult(int code, String message)
    {
        this(code, message, "");
    }

    public NXCloseCustomWebResult(int code, String message, String action)
    {
        super(code, message, action, NXToyRequestTag.CloseCustomWeb.getValue());
    }

    /**
     * Empty payload type, so result adds no fields of its own.
     */
    public class ResultSet extends NXClassInfo
    {
    }
}
