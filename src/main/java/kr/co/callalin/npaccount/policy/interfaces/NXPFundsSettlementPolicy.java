package kr.co.callalin.npaccount.policy.interfaces;

import android.content.Context;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Funds settlement consent. Results arrive only through the listener.
 */
public interface NXPFundsSettlementPolicy {
    /** 펀즈 정산 동의를 조회한다.
     */
    public void getPolicy(Context context, NPListener listener);

    /** 펀즈 정산 동의를 한다.
     */
    public void putPolicy(Context context, String country, NPListener listener);
}
