/*
 * Shows a full-screen confirmation dialog listing the runtime permissions an app is about to
 * request. newInstance serializes the request info to JSON in the fragment arguments, and
 * createView parses it back. createView then fills the inflated confirm view with the title,
 * footer, per-permission lines and an optional image, and it runs again on a configuration change
 * to rebuild the content. The confirm button reaches onConfirm through the view's listener.
 * Confirm and back press are both relayed to an optional NXPPermissionDialogListener before the
 * dialog closes.
 */
package kr.co.callalin.toy.android.ui.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.Iterator;

import kr.co.callalin.mdev.android.permission.NXPPermission;
import kr.co.callalin.mdev.android.permission.NXPRequestPermissionInfo;
import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.mdev.android.util.NXResourcesUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.permission.view.NXPPermissionConfirmFullScreenView;

public class NXPPermissionDialog extends NPDialogBase implements NXPPermissionConfirmFullScreenView.NXPPermissionConfirmListener {
    private static final String KEY_PERMISSION_INFO                 = "permissionsInfo";
    private static final String PATH_IMAGE_RES_FOLDER               = "toy/custom/res/drawable/";
    /**
     * Fallback image path, used by createView only when the host package has no usable drawable
     * named permission_confirm_dialog.
     */
    private static final String PATH_PERMISSION_APP_IMAGE_FILE      = PATH_IMAGE_RES_FOLDER + "permission_confirm_dialog.png";

    public static final String TAG = "NXPPermissionDialog";
    /**
     * Reassigned from the arguments each time createView runs; null before the first call.
     */
    private NXPRequestPermissionInfo permissionInfo;
    /**
     * Held only in this field, not in the arguments, so an instance recreated from its arguments
     * has no listener until it is set again, and confirm or back then notify no one.
     */
    private NXPPermissionDialogListener permissionDialogListener;

    public static NXPPermissionDialog newInstance(Activity activity, NXPRequestPermissionInfo permissionInfo) {
        ToyLog.d("NXPPermissionInfo: " + permissionInfo);

        // The info travels as a JSON string so the arguments Bundle can carry it and createView
        // can rebuild the object from it.
        String permissionInfoJson = NXJsonUtil.toJsonString(permissionInfo);
        NXPPermissionDialog permissionDialog = new NXPPermissionDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_PERMISSION_INFO, permissionInfoJson);
        permissionDialog.setArguments(args);
        return permissionDialog;
    }

    @Override
    public View createView() {
        NXPPermissionConfirmFullScreenView confirmView = (NXPPermissionConfirmFullScreenView) View.inflate(applicationContext,
                R.layout.nxp_permission_confirm_full_screen_view, null);
        // Parsed again on every call, so a rebuild after a configuration change shows the same
        // request.
        permissionInfo = NXJsonUtil.fromObject(getArguments().getString(KEY_PERMISSION_INFO), NXPRequestPermissionInfo.class);

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        confirmView.setConfirmButtonText(localeManager.getString(R.string.confirm));
        confirmView.setOnConfirmButtonClickListener(this);

        String title = permissionInfo.getTitle();
        // A missing or empty title falls back to the localized default runtime-permission title.
        if (NXStringUtil.isNull(title)) {
            title = localeManager.getString(R.string.npres_runtime_permission_title);
        }

        String serviceTitle = NXToyCommonPreferenceController.getInstance().getServiceTitle();
        // When a service title is set it is prefixed in brackets; for example, service title Game
        // and title Permissions give [Game] Permissions.
        if (NXStringUtil.isNotNull(serviceTitle)) {
            title = String.format("[%s] %s", serviceTitle, title);
        }

        confirmView.setTitle(title);
        String cautionText = permissionInfo.getCautionText();

        // A null caution text becomes an empty string, so the footer always receives a non-null
        // value.
        if (NXStringUtil.isNull(cautionText)) {
            cautionText = "";
        }

        confirmView.setFooterText(cautionText);
        StringBuilder builder = new StringBuilder();

        // One line per permission, in the order the map's values iterator yields them; each line
        // is the group name, then " : ", then the description, e.g. Storage : Save photos.
        Iterator<NXPPermission> valuesIterator = permissionInfo.getRequestPermissionsHashMap().values().iterator();
        for (; valuesIterator.hasNext(); ) {
            NXPPermission value = valuesIterator.next();
            String groupName = value.getGroupName();
            String description = value.getDescription();
            String permissionText = groupName + " : " + description;
            String visiblePrefixText = permissionText;

            // With the prefix enabled, the line is substituted into a localized format: option 1
            // selects the necessary-permission format, and any other option selects the optional
            // one.
            if (permissionInfo.getVisiblePrefix()) {
                String stringFormat;
                if (value.getOption() == 1) {
                    stringFormat = localeManager.getString(R.string.npres_permission_confirm_permission_necessary_contents);
                } else {
                    stringFormat = localeManager.getString(R.string.npres_permission_confirm_permission_optional_contents);
                }
                visiblePrefixText = String.format(stringFormat, permissionText);
            }

            builder.append(visiblePrefixText);

            // A newline is added only between entries, so the text has no trailing line break; an
            // empty map yields an empty string.
            if (valuesIterator.hasNext()) {
                builder.append("\n");
            }
        }

        confirmView.setPermissionContentsText(builder.toString());

        Drawable appImage = null;
        // getIdentifier returns 0 when the host package has no drawable by that name, which skips
        // the resource lookup.
        int resId = getResources().getIdentifier("permission_confirm_dialog", "drawable", getActivity().getPackageName());
        if (resId > 0) {
            try {
                appImage = NXResourcesUtil.getDrawableByResId(getActivity(), resId);
            } catch (Resources.NotFoundException e) {
                ToyLog.d("No matching id exists from screen orientation.");
            }
        }

        if (appImage == null) {
            appImage = NXGraphicUtil.getImageByFile(getActivity(), PATH_PERMISSION_APP_IMAGE_FILE);
        }

        boolean visibleImage = permissionInfo.getVisibleImage();
        // Three outcomes: a found image is shown; a visible image with nothing found shows the
        // view's default image; a hidden image is removed from the layout with GONE.
        if (visibleImage && appImage != null) {
            confirmView.setAppImageResource(appImage);
        } else if (visibleImage && appImage == null) {
            confirmView.setDefaultImageResource();
        } else {
            confirmView.setVisibilityImageResource(View.GONE);
        }

        return confirmView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The whole content view is rebuilt through createView, so resources that depend on
            // the new configuration, such as orientation-specific drawables, are looked up again.
            dialog.setContentView(createView());
        }
    }

    public void setPermissionDialogListener(NXPPermissionDialogListener permissionDialogListener) {
        this.permissionDialogListener = permissionDialogListener;
    }

    @Override
    public void onConfirm(View v) {
        // Notifies the listener if one is set, then dismisses; a missing listener does not stop
        // the dialog from closing.
        if (permissionDialogListener != null) {
            permissionDialogListener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // A back press reports onClose before the base class handles it; onConfirm is never called
        // on this path.
        if (permissionDialogListener != null) {
            permissionDialogListener.onClose();
        }
        super.onBackPressed();
    }

    /**
     * Caller callbacks: onConfirm follows the confirm button, and onClose follows a back press.
     */
    public interface NXPPermissionDialogListener {
        void onConfirm();
        void onClose();
    }
}
