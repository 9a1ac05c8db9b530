package kr.co.callalin.toy.android.ui.baseplate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ArrayAdapter;

import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * 약관 목록. 한 줄은 약관 제목이며, 누르면 {@link TermsItemClickListener} 로 알린다.
 */
public class NXPBasePlateTermsListAdapter extends ArrayAdapter<NXToyTerm> {

    private TermsItemClickListener termsItemClickListener;

    public NXPBasePlateTermsListAdapter(Activity activity, List<NXToyTerm> termsList) {
        super(activity, android.R.layout.simple_list_item_1, termsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NXToyTerm term = getItem(position);
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(term.title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsItemClickListener != null) {
                    termsItemClickListener.onClickTerms(term);
                }
            }
        });
        return textView;
    }

    public void setOnTermsItemClickListener(TermsItemClickListener termsItemClickListener) {
        this.termsItemClickListener = termsItemClickListener;
    }

    public interface TermsItemClickListener {
        void onClickTerms(NXToyTerm term);
    }
}
