/*
 * Shows a menu plate built from JSON and routes each tapped item to the matching account screen,
 * web page or callback. newInstance stores the plate and the extra parameters as JSON strings in
 * the arguments. createView parses them with Gson and registers the dialog as the item-click and
 * close handler. onItemClick dispatches on the item's code, and each handler either opens another
 * screen or reports through plateListener with a code string naming the action. setPlateListener
 * must be called before any of those results can be delivered; closing by back or by the close
 * button reports an empty code.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.Map;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.model.NXToyBasePlate;
import kr.co.callalin.npaccount.auth.result.model.NXToyPlateInfo;
import kr.co.callalin.npaccount.plate.NXToyPlateManager;
import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.NXPBaseplateView;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONObject;

public class NXPBasePlateDialog extends NPDialogBase implements NXPBaseplateView.BaseplateItemClickListener {
	public static final String TAG = "NXPBasePlateDialog";
	private static final String KEY_PLATE_INFO = "plateInfo";
	private static final String KEY_PARAM_DATA = "params";

	/**
	 * The plate parsed from the arguments in createView. It is separate from the per-item
	 * plateInfo parameters that the handlers receive.
	 */
	private NXToyBasePlate plateInfo;
	private NXToyPlateManager.NXPPlateListener plateListener;
	private NPAccount     account;
	/**
	 * Extra parameters parsed from JSON. They go to the help center and, serialized again, to the
	 * support dialog in handleURL.
	 */
	private Map<String, Object> params;

	public static NXPBasePlateDialog newInstance(Activity activity, String plateInfo, String params) {
		NXPBasePlateDialog basePlateFragment = new NXPBasePlateDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(KEY_PLATE_INFO, plateInfo);
		bundle.putString(KEY_PARAM_DATA, params);
		basePlateFragment.setArguments(bundle);

		return basePlateFragment;
	}

	@Override
	public View createView() {
		NXPBaseplateView baseplateView = (NXPBaseplateView) View.inflate(applicationContext, R.layout.nxp_baseplate_view, null);
		account = NPAccount.getInstance(getActivity());

		// Parsing runs on every createView call, including the rebuild in onConfigurationChanged.
		// A null plate skips the title, the items and the scroll setting.
		plateInfo = new Gson().fromJson(getArguments().getString(KEY_PLATE_INFO), NXToyBasePlate.class);
		params = new Gson().fromJson(getArguments().getString(KEY_PARAM_DATA), Map.class);
		if (plateInfo != null) {
			baseplateView.setTitle(plateInfo.title);
			baseplateView.setBaseplateInfo(plateInfo);

			int scrollableCount = getResources().getInteger(R.integer.baseplate_view_scroll_enable_count);
			ToyLog.d("Create baseplate view. scrollableCount:" + scrollableCount);
			// Scrolling is turned off when the plate has fewer items than the
			// baseplate_view_scroll_enable_count resource, or no item list at all. With a count of
			// 5, a plate of 4 items cannot scroll, and a plate of 5 is left as the view sets it.
			if (plateInfo.items == null || plateInfo.items.size() < scrollableCount) {
				baseplateView.setScrollEnabled(false);
			}
		}

		baseplateView.setItemClickListener(this);
		baseplateView.setOnCloseButtonClickListener(new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				onBackPressed();
			}
		});

		return baseplateView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Rebuilds the whole view through createView and replaces the dialog content, so the
			// arguments are parsed again and the scroll rule is applied again.
			dialog.setContentView(createView());
		}
	}

	/**
	 * Codes are compared case-insensitively, and a code that is not listed does nothing.
	 */
	@Override
	public void onItemClick(NXToyPlateInfo plateInfo) {
		String menuCode = plateInfo.code;
		Activity activity = getActivity();

		if (menuCode.equalsIgnoreCase("notice")) {
			account.showNotice(activity);
		} else if (menuCode.equalsIgnoreCase("faq")) {
			account.showFAQ(activity);
		} else if (menuCode.equalsIgnoreCase("probability")) {
			account.showItemProbability(activity);
		} else if (menuCode.equalsIgnoreCase("terms")) {
			account.showTermsList(activity, plateInfo.title);
		} else if (menuCode.equalsIgnoreCase("account")) {
			account.showMyAccount(activity, plateInfo.title);
		} else if (menuCode.equalsIgnoreCase("gameinfo")) {
			account.showGameInfo(activity);
		} else if (menuCode.equalsIgnoreCase("cc")) {
			account.showHelpCenter(activity, params);
		} else if (menuCode.equalsIgnoreCase("url")) {
			handleURL(plateInfo);
		} else if (menuCode.equalsIgnoreCase("url_extern")) {
			handleURLExtern(plateInfo);
		} else if (menuCode.equalsIgnoreCase("meta_js")) {
			handleMeta(plateInfo);
		} else if (menuCode.equalsIgnoreCase("forum")) {
			handleForum(plateInfo);
		} else if (menuCode.equalsIgnoreCase("game_data_migration_backup")) {
			handleDataBackup(plateInfo);
		} else if (menuCode.equalsIgnoreCase("game_data_migration_restore")) {
			handleDataRestore(plateInfo);
		} else if (menuCode.equalsIgnoreCase("push_sms")) {
			handlePushSetting(plateInfo);
		} else if (menuCode.equalsIgnoreCase("today")) {
			// Uses the group of the dialog's own plate (this.plateInfo), not that of the tapped
			// item.
			int groupId = this.plateInfo.group;
			account.showToday(activity, groupId, false, null);
		} else if (menuCode.equalsIgnoreCase("community")) {
			handleCommunity();
		}
	}

	public void setPlateListener(NXToyPlateManager.NXPPlateListener plateListener) {
		this.plateListener = plateListener;
	}

	/**
	 * Builds the address from meta "url", then adds "?" and meta "query" when the query is
	 * present. For example, url "page" and query "x=1" give "page?x=1", and a missing url leaves
	 * just "?x=1". Addresses that contain the fixed marker substring open in NPNCSDialog with the
	 * params JSON; all others open through showWeb in an activity.
	 */
	private void handleURL(NXToyPlateInfo plateInfo) {
		StringBuilder url = new StringBuilder();
		if (!plateInfo.meta.isEmpty()) {
			if (plateInfo.meta.containsKey("url")) {
				url.append(plateInfo.meta.get("url").toString());
			}
		}

		if (plateInfo.meta.containsKey("query")) {
			String query = plateInfo.meta.get("query").toString();
			if (NXStringUtil.isNotNull(query)) {
				url.append('?').append(query);
			}
		}

		Activity activity = getActivity();
		String paramData  = new Gson().toJson(params, Map.class);
		String strUrl = url.toString();

		NXPWebInfo webInfo = new NXPWebInfo();
		webInfo.setUrl(strUrl);
		webInfo.setTitle(plateInfo.title);
		ToyLog.dd("internal url:" + strUrl);
		if (strUrl.contains("support.example")) {
			NPNCSDialog ncsDialog = NPNCSDialog.newInstance(activity, webInfo, paramData);
			ncsDialog.showDialog(activity, "NPNCSDialog");
		} else {
			webInfo.setUseActivity(true);
			account.showWeb(activity, webInfo, null);
		}
	}

	/**
	 * The meta url, or an empty string when it is absent, is handed to an external viewer in a new
	 * task. If starting it fails, for example because no activity matches, the exception is logged
	 * and otherwise ignored.
	 */
	private void handleURLExtern(NXToyPlateInfo plateInfo) {
		String url = "";
		if (plateInfo.meta.containsKey("url")) {
			url = plateInfo.meta.get("url").toString();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			ToyLog.d("exception :" + e);
		}
	}

	/**
	 * Reports the item's meta as a JSON string under the code "meta_js", with result code 0 and
	 * the PlateButtonClick tag. It then dismisses the dialog, even when no listener is set.
	 */
	private void handleMeta(NXToyPlateInfo plateInfo) {
		NXToyPlateActionPerformedResult performedResenveTrpoult = new NXToyPlateActionPerformedResult(0, "", "");
		performedResenveTrpoult.requestTag = NXToyRequestTag.PlateButtonClick.getValue();
		if (plateInfo.meta != null) {
			ToyLog.d("meta " + plateInfo.meta.toString());
			JSONObject joJson = new JSONObject(plateInfo.meta);
			performedResenveTrpoult.result = joJson.toString();
		} else {
			performedResenveTrpoult.result = "";
		}

		if (plateListener != null) {
			plateListener.onResult("meta_js", performedResenveTrpoult);
		}

		dismiss();
	}

	private void handleForum(NXToyPlateInfo plateInfo) {
		// showForum receives -1 when meta has no forumId key.
		int forumId = -1;
		if (plateInfo.meta.containsKey("forumId")) {
			forumId = Integer.valueOf(plateInfo.meta.get("forumId").toString());
		}

		account.showForum(getActivity(), forumId);
	}

	/**
	 * Forwards the backup result under "game_data_migration_backup", and the plate stays open.
	 */
	private void handleDataBackup(NXToyPlateInfo plateInfo) {
		account.showDataBackup(getActivity(), plateInfo.title, new NPListener() {
			@Override
			public void onResult(NXToyResult nxToyResult) {
				if (plateListener != null) {
					plateListener.onResult("game_data_migration_backup", nxToyResult);
				}
			}
		});
	}

	private void handleDataRestore(NXToyPlateInfo plateInfo) {
		account.showDataRestore(getActivity(), plateInfo.title, new NPListener() {
			@Override
			public void onResult(NXToyResult nxToyResult) {
				if (plateListener != null) {
					plateListener.onResult("game_data_migration_restore", nxToyResult);
				}

				// Unlike backup, a successful restore also closes the plate; any other error code
				// leaves it open.
				if (nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
					dismiss();
				}
			}
		});
	}

	/**
	 * Each label defaults to an empty string when meta lacks its key, and the push dialog's result
	 * is forwarded under "push_sms".
	 */
	private void handlePushSetting(NXToyPlateInfo plateInfo) {
		NXPPushMenuOption option = new NXPPushMenuOption();
		String pushLabel = "";
		if (!plateInfo.meta.isEmpty()) {
			if (plateInfo.meta.containsKey("push_label")) {
				pushLabel = plateInfo.meta.get("push_label").toString();
			}
		}

		String smsLabel = "";
		if (!plateInfo.meta.isEmpty()) {
			if (plateInfo.meta.containsKey("phone_label")) {
				smsLabel = plateInfo.meta.get("phone_label").toString();
			}
		}

		String nightPushLabel = "";
		if (!plateInfo.meta.isEmpty()) {
			if (plateInfo.meta.containsKey("night_push_label")) {
				nightPushLabel = plateInfo.meta.get("night_push_label").toString();
			}
		}

		String emailLabel = "";
		if (!plateInfo.meta.isEmpty()) {
			if (plateInfo.meta.containsKey("email_label")) {
				emailLabel = plateInfo.meta.get("email_label").toString();
			}
		}

		option.setTitle(plateInfo.title);
		option.setPushLabelName(pushLabel);
		option.setSmsLabelName(smsLabel);
		option.setNightPushLabelName(nightPushLabel);
		option.setEmailLabelName(emailLabel);

		NXPPush.showPushSettingDialog(getActivity(), option, new NPListener() {
			@Override
			public void onResult(NXToyResult nxToyResult) {
				if (plateListener != null) {
					plateListener.onResult("push_sms", nxToyResult);
				}
			}
		});
	}

	private void handleCommunity() {
		// With no listener set, the community item neither reports nor closes. Otherwise a success
		// result tagged PlateClosed goes out under "community", and then the dialog is dismissed.
		if (plateListener != null) {
			NXToyResult nxToyResult = new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
			nxToyResult.requestTag = NXToyRequestTag.PlateClosed.getValue();
			plateListener.onResult("community", nxToyResult);
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// The report is sent before super.onBackPressed, so the listener learns of the close under
		// an empty code. The close button also ends up here.
		if (plateListener != null) {
			NXToyResult nxToyResult = new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
			nxToyResult.requestTag = NXToyRequestTag.PlateClosed.getValue();
			plateListener.onResult("", nxToyResult);
		}

		super.onBackPressed();
	}
}
