/*
 * Holds the share popup's views: title, description text, a close button and a grid of share
 * buttons. The back button is hidden. The grid's contents come from the adapter passed to
 * setListAdapter.
 */
package kr.co.callalin.toy.android.ui.etc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

/**
 * 공유하기 화면 
 * 
 */
public class NXPShareView extends NXPLinearLayout {
	private TextView titleTextView;
	private ImageButton closeButton;
	private TextView descriptionTextView;
	private GridView shareGridView;

	public NXPShareView(Context context) {
		super(context);
	}

	public NXPShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.title);
		closeButton = (ImageButton) findViewById(R.id.closeBtn);
		View backButton = findViewById(R.id.backBtn);
		// INVISIBLE rather than GONE, so the title keeps its position.
		if (backButton != null) {
			backButton.setVisibility(View.INVISIBLE);
		}
		
		// The description text lives in the view with the id npshare_title, not the one with the
		// id title.
		descriptionTextView = (TextView) findViewById(R.id.npshare_title);
		shareGridView = (GridView) findViewById(R.id.share_type_Info);
	}

	public void setOnCloseButtonClickListener(OnClickListener clickListener) {
		if (closeButton != null) {
			closeButton.setOnClickListener(clickListener);
		}
	}

	public void setTitle(String titleString) {
		if (titleTextView != null) {
			titleTextView.setText(titleString);
		}
	}

	public void setDescriptionText(String descriptionString) {
		if (descriptionTextView != null) {
			descriptionTextView.setText(descriptionString);
		}
	}
	
	/**
	 * A null adapter is only logged, so any adapter already set stays in the grid.
	 */
	public void setListAdapter(ListAdapter adapter) {
		if (adapter == null) {
			ToyLog.d("NXPShareView Adapter is null");
			return;
		}

		if(shareGridView != null){
			shareGridView.setAdapter(adapter);
		}
	}
}
