/*
 * Snapshots selected child views of a Dialog by resource id and writes the snapshot back later.
 * For each id, backup records the enabled state, visibility, text and checked state in a ViewData;
 * restore looks the id up again and applies those values. Ids not found in the dialog are logged
 * and skipped in both directions, so the restored list may be shorter than the list of ids
 * requested.
 */
package kr.co.callalin.toy.android.ui.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXInputEditView;

public class NXPUIBackupUtil {
	/**
	 * A plain holder; text stays null and isChecked stays false for views that are not TextViews
	 * or CompoundButtons.
	 */
	public static class ViewData {
		int resouceId;
		boolean enabled;
		CharSequence text;
		int visibillity;
		boolean isChecked;
	}

	/**
	 * 다이얼로그로부터 ViewData를 백업한다.
	 */
	public static List<ViewData> backupViewDataFromDialog(Dialog dialog, List<Integer> resouceIdList) {
		List<ViewData> viewDataElementList = new ArrayList<ViewData>();
		// A null dialog or id list yields an empty list rather than null.
		if(dialog == null || resouceIdList == null) {
			return viewDataElementList;
		}
		
		for (Integer resourceId : resouceIdList) {
			// get View Object 
			View view = dialog.findViewById(resourceId);
			if(view == null) {
				ToyLog.d("In getViewDataFromDialog, resouceId [" + resourceId +"]  not found");
				continue;
			}
			
			ViewData viewDataElement = new ViewData();
			viewDataElement.resouceId = resourceId;
			viewDataElement.enabled = view.isEnabled();
			viewDataElement.visibillity = view.getVisibility();

			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				// getText returns the view's CharSequence itself; no copy is made here.
				viewDataElement.text = textView.getText();
			}
			
			// CompoundButton extends TextView, so a checkbox has both its label text and its
			// checked state saved.
			if (view instanceof CompoundButton) {
				CompoundButton compoundButton = (CompoundButton)view;
				viewDataElement.isChecked = compoundButton.isChecked();
			}

			// EDIT TEXT를 위한 추가 적용.
			if(view instanceof NXInputEditView) {
				NXInputEditView nXInputEditView = (NXInputEditView)view;
				viewDataElement.text = nXInputEditView.getTextEditable();
			}

			viewDataElementList.add(viewDataElement);
		}
		
		return viewDataElementList;
	}

	/**
	 * 다이얼로그에 백업된 ViewData를 되돌린다.
	 */
	public static void restoreViewDataToDialog(Dialog dialog, List<ViewData> viewDataElementList) {
		if (dialog == null || viewDataElementList == null) {
			return;
		}

		for (ViewData viewData : viewDataElementList) {
			// get View Object
			View view = dialog.findViewById(viewData.resouceId);
			if (view == null) {
				ToyLog.d("In restoreViewDataToDialog, resourceId [" + viewData.resouceId + "]  not found");
				continue;
			}

			// Values are applied in the order they were backed up, and each is set only on views
			// of the matching type.
			view.setEnabled(viewData.enabled);
			view.setVisibility(viewData.visibillity);

			if (view instanceof TextView) {
				((TextView) view).setText(viewData.text);
			}

			if (view instanceof CompoundButton) {
				((CompoundButton) view).setChecked(viewData.isChecked);
			}

			// EDIT TEXT를 위한 추가 적용.
			if(view instanceof NXInputEditView) {
				NXInputEditView nXInputEditView = (NXInputEditView)view;
				nXInputEditView.setText(viewData.text);
			}

		}
	}

}
