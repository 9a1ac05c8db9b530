package kr.co.callalin.mdev.android.storage;

import com.callalin.platform.NXPFinalizer;

/**
 * 예전 저장소. 저장은 NXToyCommonPreferenceController 가 맡으므로 초기화(NXPDisposalUtil)가 부르는 finalizer 에는 비울 것이 없다.
 */
public class NPAStorage {

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
        }
    };
}
