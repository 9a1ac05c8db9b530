/*
 * Button entry for conditional banners: pid, url, int type, meta, four int edge offsets and a
 * urlScheme string.
 */
package kr.co.callalin.npaccount.auth.result.model;

public class NXToyConditionalBannerButton {

    public String pid;
    public String url;
    public int type;
    public String meta;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public String urlScheme;
}
