/*
 * Policy holder with an int code and a term list. isTermsAgree starts at -1, so an unset value
 * reads differently from 0 or 1.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

public class NXToyPolicy extends NXClassInfo {
    public int code;
    public List<NXToyTerm> terms;
    public int isTermsAgree = -1;
}
