package kr.co.callalin.toy.android.ui.baseplate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.List;

import kr.co.callalin.toy.android.ui.baseplate.view.adapter.model.NXPAdInformationItem;

/**
 * 광고성 정보 수신 설정 목록. 한 줄은 제목이 붙은 스위치이며, 스위치를 누르면 {@link ItemClickListener} 로 알린다.
 */
public class NXPAdInformationListAdapter extends ArrayAdapter<NXPAdInformationItem> {

    private ItemClickListener itemClickListener;

    public NXPAdInformationListAdapter(Activity activity, List<NXPAdInformationItem> items) {
        super(activity, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NXPAdInformationItem item = getItem(position);
        Switch itemSwitch = (convertView == null) ? new Switch(getContext()) : (Switch) convertView;
        itemSwitch.setText(item.getTitle());
        itemSwitch.setChecked(item.isChecked());
        itemSwitch.setEnabled(item.isEnabled());
        itemSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem((CompoundButton) v, item);
                }
            }
        });
        return itemSwitch;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 항목의 켜짐/꺼짐을 뒤집는다(서버 반영 실패 시 되돌리기).
     */
    public void toggleSwitch(NXPAdInformationItem item) {
        item.setChecked(!item.isChecked());
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onClickItem(CompoundButton button, NXPAdInformationItem item);
    }
}
