package kr.co.callalin.npaccount.plate;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.NXPFinalizer;

/**
 * 게임 메뉴(plate)를 관리한다.
 */
public class NXToyPlateManager {
	private static NXToyPlateManager instance;
	private static NXPFinalizer finalizer = new NXPFinalizer() {
		@Override
		public void finalize() {
			instance = null;
		}
	};

	public static NXToyPlateManager getInstance() {
		if (instance == null) {
			synchronized (NXToyPlateManager.class) {
				if (instance == null) {
					instance = new NXToyPlateManager();
				}
			}
		}
		return instance;
	}

	private NXToyPlateManager() {
	}

	/**
	 * plate 화면(NXPBasePlateDialog)에서 고른 메뉴의 결과를 받는다.
	 */
	public interface NXPPlateListener {
		void onResult(String plateCode, NXToyResult result);
	}
}
