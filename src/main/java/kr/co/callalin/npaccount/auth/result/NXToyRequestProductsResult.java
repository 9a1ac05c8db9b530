package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;

public class NXToyRequestProductsResult extends NXToyResult {

    public NXToyRequestProductsResult(int i, String str, String str2, int requestCode) {
        super(i, str, str2, requestCode);
    }

    public NXToyRequestProductsResult(int i, String str, String str2) {
        super(i, str, str2);
    }

    public NXToyRequestProductsResult(int i, String str) {
        super(i, str);
    }

    public NXToyRequestProductsResult() {
        super();
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public List<NXToyBillingProduct> products;
    }
}
