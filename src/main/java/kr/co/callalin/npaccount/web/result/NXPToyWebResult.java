package kr.co.callalin.npaccount.web.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 웹뷰 결과. result.url 은 결과가 난 페이지 주소.
 */
public class NXPToyWebResult extends NXToyResult {

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String url;
    }
}
