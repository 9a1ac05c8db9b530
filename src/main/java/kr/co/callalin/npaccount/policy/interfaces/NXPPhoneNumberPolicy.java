package kr.co.callalin.npaccount.policy.interfaces;

import android.content.Context;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Phone number record consent. All methods return nothing and report every outcome through the
 * NPListener.
 */
public interface NXPPhoneNumberPolicy {
    /** 전화번호 기록 동의 조회
     */
    public void hasPolicy(Context context, NPListener listener);

    /** 전화번호 기록 동의 조회
     */
    public void getPolicy(Context context, String phoneNumber, NPListener listener);

    /** 전화번호 기록 동의 추가
     */
    public void putPolicy(String phoneNumber, NPListener listener);

    /** 전화번호 기록 동의 삭제
     */
    public void deletePolicy(String phoneNumber, NPListener listener);
}
