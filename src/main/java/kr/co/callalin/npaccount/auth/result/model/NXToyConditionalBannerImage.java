/*
 * Image entry for conditional banners: an image URL and four int edge offsets.
 */
package kr.co.callalin.npaccount.auth.result.model;

public class NXToyConditionalBannerImage {

    public String imgURL;
    public int top;
    public int bottom;
    public int left;
    public int right;
}
