/*
 * Result type holding a list of NXToyBillingProduct entries. Each constructor maps straight to the
 * super constructor of the same arity instead of chaining, so no NXToyRequestTag value is fixed
 * here; only the four-argument form passes one, taken from requestCode.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;

public class NXToyRequestProductsResult extends NXToyResult {

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail, int requestCode) {
        super(errorCode, errorText, errorDetail, requestCode);
    }

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyRequestProductsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyRequestProductsResult() {
        super();
    }

    /**
     * products stays null until assigned.
     */
    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public List<NXToyBillingProduct> products;
    }
}
