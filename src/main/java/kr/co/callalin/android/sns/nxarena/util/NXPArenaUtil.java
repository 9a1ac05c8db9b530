/*
 * Provides static helpers for the arena screens. makeSpannable styles plain text into one string
 * with clickable segments. showErrorAlert, showToastMessage and showWeb present an alert, a long
 * toast and a web dialog. getPolicyURL, getTermURL and getLoginURL each build a page address
 * through getArenaCountryURL. That method reads the country stored in the common preference
 * controller, so all three getters pick the same regional host for the same stored country.
 */
package kr.co.callalin.android.sns.nxarena.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.android.sns.nxarena.ui.NXPArenaWebDialog;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPArenaUtil
{
    public static final int VERIFY_MODE_N = 1;
    public static final int VERIFY_MODE_S = 2;
    public static final int VERIFY_MODE_C = 0;
    
    /**
     * Pairs a literal piece of text with the span that makes it clickable, for use with
     * makeSpannable.
     */
    public static class NXClickableSpan
    {
        String content;
        ClickableSpan clickableSpan;
        
        public NXClickableSpan(String content, ClickableSpan clickableSpan)
        {
            this.content = content;
            this.clickableSpan = clickableSpan;
        }
        
        public String getContent()
        {
            return content;
        }
        
        public ClickableSpan getClickableSpan()
        {
            return clickableSpan;
        }
    }

    /**
     * Builds the styled text by locating each entry's content inside allText. Each entry gets four
     * spans on the same range: its clickable span, an underline, bold and black text. The spans
     * are applied in list order on one shared SpannableString.
     */
    public static Spannable makeSpannable(String allText, List<NXClickableSpan> clickableSpans)
    {
        Spannable spannable = new SpannableString(allText);

        for (NXClickableSpan info : clickableSpans)
        {
            String content = info.getContent();

            // Only the first occurrence is marked, so two entries with the same content style the
            // same range twice. Text that repeats later in allText stays plain.
            int startSpanTerms = allText.indexOf(content);

            int endSpanTerms = startSpanTerms + info.getContent().length();
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of a range joins the span,
            // but text inserted at its end does not.
            spannable.setSpan(info.getClickableSpan(), startSpanTerms, endSpanTerms, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new UnderlineSpan(), startSpanTerms, endSpanTerms, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startSpanTerms, endSpanTerms, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startSpanTerms, endSpanTerms, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Shows a modal alert with one positive button. The button label is localized with the locale
     * held in the common preference controller rather than the device locale.
     */
    public static void showErrorAlert(Activity activity, String message)
    {
        new NXPAlertDialog.Builder(activity)
                         .setMessage(message)
                         .setPositiveButton(NXLocalizedString.getText(activity, NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_error_alret_confirm), new NXClickListener()
                         {
                             @Override
                             public void onSwallowClick(View v)
                             {

                             }
                         }).create().show();
    }

    /**
     * The toast is posted through runOnUiThread, so this can be called from a background thread
     * such as a request callback.
     */
    public static void showToastMessage(final Activity activity, final String msg)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                NXToastUtil.show(activity, msg, Toast.LENGTH_LONG);
            }
        });            
    }

    public static void showWeb(Activity activity, String url)
    {
        // The dialog is shown with the activity's platform fragment manager, not a support
        // fragment manager, under a fixed tag.
        NXPArenaWebDialog dialog = NXPArenaWebDialog.newInstance(activity, url);
        dialog.show(activity.getFragmentManager(), "NXPArenaWebDialog");
    }

    /**
     * Assembles host, then page, then a language segment, then next. TW and TH each get their own
     * host and language segment. Ten Southeast Asian codes share one host with the en segment, and
     * every other country uses the default host with en.
     */
    private static String getArenaCountryURL(String page, String next)
    {
        String url;

        String country = NXToyCommonPreferenceController.getInstance().getCountry();

        if (country.equals("TW"))
        {
            url = "https://tw.gameportal.example/" + page + "/tw/" + next;
        } else if (country.equals("TH"))
        {
            url = "https://th.gameportal.example/" + page + "/th/" + next;
        } else if (country.equals("VN") || country.equals("SG") || country.equals("PH") || country.equals("ID") || country.equals("MY") || country.equals("LA") || country.equals("MM") || country.equals("KH") || country.equals("BN")
                   || country.equals("TL"))
        {
            // Example: with the stored country SG, getPolicyURL yields the shared regional host
            // followed by main/en/legal/privacy.
            url = "https://sea.gameportal.example/" + page + "/en/" + next;
        } else
        {
            url = "https://www.gameportal.example/" + page + "/en/" + next;
        }

        return url;
    }

    public static String getPolicyURL()
    {
        String url = "";

        url = getArenaCountryURL("main", "legal/privacy");

        return url;
    }

    public static String getTermURL()
    {
        String url = "";

        url = getArenaCountryURL("main", "legal/tou");

        return url;
    }

    public static String getLoginURL()
    {
        String url = "";

        // The next part carries its own query string, so it is appended after the en segment
        // unchanged.
        url = getArenaCountryURL("account", "create?app_type=toy");

        return url;
    }

}
