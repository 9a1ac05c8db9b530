/*
 * Policy model with private fields and accessors, turned into JSON text by toString through
 * NXJsonUtil. Unlike the public-field models it extends no base class.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class  NXPPolicy {

    private int type;
    private String title;
    private int status;
    private List<NXToyTerm> termsList;
    private String agreeToast;
    private String disagreeToast;
    private int isAgreeToast;
    private int isDisagreeToast;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public List<NXToyTerm> getTermsList() {
        // A null list yields a fresh empty ArrayList that is not stored, so adding to the returned
        // list leaves the policy unchanged until setTermsList is called.
        return termsList==null ? new ArrayList<NXToyTerm>() : termsList;
    }

    public String getAgreeToast() {
        return agreeToast;
    }

    public String getDisagreeToast() {
        return disagreeToast;
    }

    /**
     * Only the exact value 1 reads as true; 0, 2 or -1 all return false.
     */
    public boolean getIsAgreeToast() {
        return isAgreeToast ==1;
    }

    /**
     * Same rule as getIsAgreeToast, applied to isDisagreeToast.
     */
    public boolean getIsDisagreeToast() {
        return isDisagreeToast ==1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTermsList(List<NXToyTerm> termsList) {
        this.termsList = termsList;
    }

    public void setAgreeToast(String agreeToast) {
        this.agreeToast = agreeToast;
    }

    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
