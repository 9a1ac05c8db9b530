/*
 * Builds a dialog that shows a game's rating details from a JSON string passed in its arguments.
 * newInstance stores the JSON and a theme in the argument bundle. createView later parses the JSON
 * with Gson into a ResultSet. It then fills an inflated game info view with an age rating icon and
 * label, one icon per recognised content field, the title, the company name and the company
 * number, and wires the close button to dismiss. When nothing was parsed, only a title and the
 * close button are set.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.NXPGameInfoView;

public class NPGameInfoDialog extends NPDialogBase {

    public static final String TAG = "NPGameInfoDialog";

    public static final String KEY_GAME_INFO = "gameInfo";

    /**
     * Filled by createView from the argument JSON; stays null when NXStringUtil.isNotNull rejects
     * that string, which sends createView down its short path.
     */
    private NXToyGameInfoResult.ResultSet gameInfo;

    /**
     * The JSON is kept unparsed in the bundle under KEY_GAME_INFO, and parsing waits until
     * createView.
     */
    public static NPGameInfoDialog newInstance(Activity activity, String gameInfo) {
        NPGameInfoDialog fragment = new NPGameInfoDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_GAME_INFO, gameInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View createView() {
        NXPGameInfoView gameInfoView = (NXPGameInfoView) View.inflate(applicationContext, R.layout.nxp_game_info_view, null);

        String gameInfoJson = getArguments().getString(KEY_GAME_INFO);
        if (NXStringUtil.isNotNull(gameInfoJson)) {
            Gson gson = new Gson();
            gameInfo = gson.fromJson(gameInfoJson, NXToyGameInfoResult.ResultSet.class);
        }

        // Falls back to the literal "Setting" title when there is no parsed info or its title
        // fails isNotNull.
        if (gameInfo != null && NXStringUtil.isNotNull(gameInfo.title)) {
            gameInfoView.setTitle(gameInfo.title);
        } else {
            gameInfoView.setTitle("Setting");
        }

        // Without parsed info, the rating and company fields are skipped and only the close button
        // is wired, so the dialog can still be dismissed.
        if (gameInfo == null) {
            gameInfoView.setOnCloseButtonClickListener(new NXClickListener(){
                @Override
                public void onSwallowClick(View v) {
                    dismiss();
                }
            });
            return gameInfoView;
        }

        int mainIcon;
        String mainTitle;

        // grbRating is compared as a string, so any value other than "0", "12", "15", "18" or
        // "99", null included, gets the same icon and label as "0"; for example, "15" selects
        // icon_15_72 and its label.
        if ("0".equals(gameInfo.grbRating)) {
            mainIcon = R.drawable.icon_all_72;
            mainTitle = "전체이용가";
        } else if ("12".equals(gameInfo.grbRating)) {
            mainIcon = R.drawable.icon_12_72;
            mainTitle = "12세이용가";
        } else if ("15".equals(gameInfo.grbRating)) {
            mainIcon = R.drawable.icon_15_72;
            mainTitle = "15세이용가";
        } else if ("18".equals(gameInfo.grbRating)) {
            mainIcon = R.drawable.icon_18_72;
            mainTitle = "청소년이용불가";
        } else if ("99".equals(gameInfo.grbRating)) {
            mainIcon = R.drawable.icon_test_72;
            mainTitle = "평가판";
        } else {
            mainIcon = R.drawable.icon_all_72;
            mainTitle = "전체이용가";
        }

        // The main age icon is added before the loop, so it comes ahead of any content field
        // icons.
        gameInfoView.addGrbFieldRating(mainIcon);

        // Each field must match one of the seven labels exactly; an unmatched entry adds no icon,
        // and a repeated entry adds its icon again.
        for (String field : gameInfo.grbField) {
            if ("선정성".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_sexuality_72);
            } else if ("폭력성".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_violence_72);
            } else if ("약물".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_drug_72);
            } else if ("공포".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_horror_72);
            } else if ("범죄".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_crime_72);
            } else if ("언어의 부적절성".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_language_72);
            } else if ("사행성".equals(field)) {
                gameInfoView.addGrbFieldRating(R.drawable.icon_gambling_72);
            }
        }

        gameInfoView.setAgeRating(mainTitle);
        // The service title is set from the parsed title even though the header above may already
        // show it or the "Setting" fallback.
        gameInfoView.setServiceTitleText(gameInfo.title);
        gameInfoView.setCompanyNameText(gameInfo.company);
        gameInfoView.setCompanyNoText(gameInfo.companyNo);
        gameInfoView.setOnCloseButtonClickListener(new NXClickListener(){
            @Override
            public void onSwallowClick(View v) {
                dismiss();
            }
        });

        return gameInfoView;
    }

    /**
     * Dismisses the dialog the same way as the close button listeners set in createView.
     */
    public void onCloseBtnClick(View v) {
        dismiss();
    }

}
