/*
 * Callback for banner clicks, given the clicked url as a plain string.
 */
package kr.co.callalin.npaccount.listener;

public interface NPBannerClickListener {

    void onClickBanner(String url);

}
