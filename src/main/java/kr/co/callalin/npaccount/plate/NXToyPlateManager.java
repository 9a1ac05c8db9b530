package kr.co.callalin.npaccount.plate;

import android.app.Activity;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;
import com.google.gson.Gson;

import java.util.Map;

import kr.co.callalin.npaccount.auth.result.model.NXToyBasePlate;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.plate.request.NXToyGetPlateRequest;
import kr.co.callalin.npaccount.plate.result.NXToyPlateInfoResult;
import kr.co.callalin.toy.android.ui.baseplate.NXPBasePlateDialog;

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
	 * group 의 plate 를 서버에서 받아 plate 화면으로 보여 준다. 화면에서 고른 메뉴의 결과와 닫힘은 listener 로 전달한다.
	 * plate 를 받지 못하면 그 결과를 전달한다.
	 */
	public void showPlate(final Activity activity, final int group, final Map params, final NPPlateListener listener) {
		NXToyRequestPostman.getInstance().postRequest(new NXToyGetPlateRequest(group), new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					ToyLog.d("getPlate failed:" + result.errorCode);
					listener.onActionPerformedResult(result);
					return;
				}
				NXToyPlateInfoResult.ResultSet plateInfo = ((NXToyPlateInfoResult) result).result;
				NXToyBasePlate plate = new NXToyBasePlate();
				plate.title = plateInfo.title;
				plate.group = group;
				plate.items = plateInfo.items;

				Gson gson = new Gson();
				NXPBasePlateDialog dialog = NXPBasePlateDialog.newInstance(activity, gson.toJson(plate), gson.toJson(params));
				dialog.setPlateListener(new NXPPlateListener() {
					@Override
					public void onResult(String plateCode, NXToyResult result) {
						ToyLog.d("plate result. code:" + plateCode + " tag:" + result.requestTag);
						listener.onActionPerformedResult(result);
					}
				});
				dialog.showDialog(activity, NXPBasePlateDialog.TAG);
			}
		});
	}

	/**
	 * plate 화면(NXPBasePlateDialog)에서 고른 메뉴의 결과를 받는다.
	 */
	public interface NXPPlateListener {
		void onResult(String plateCode, NXToyResult result);
	}
}
