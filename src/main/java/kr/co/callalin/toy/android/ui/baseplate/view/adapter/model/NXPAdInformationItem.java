package kr.co.callalin.toy.android.ui.baseplate.view.adapter.model;

/**
 * 광고성 정보 수신 설정 목록의 한 줄
 */
public class NXPAdInformationItem {

    /**
     * 1: 광고성 푸시, 2: 야간 푸시, 3: 전화번호(SMS) 수집, 4: 이메일 수집
     */
    private final int adInformationViewOrder;
    private final String title;
    private boolean checked;
    private boolean enabled = true;

    public NXPAdInformationItem(int adInformationViewOrder, String title, boolean checked) {
        this.adInformationViewOrder = adInformationViewOrder;
        this.title = title;
        this.checked = checked;
    }

    public int getAdInformationViewOrder() {
        return adInformationViewOrder;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
