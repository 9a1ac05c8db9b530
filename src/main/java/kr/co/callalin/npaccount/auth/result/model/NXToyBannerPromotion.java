/*
 * Promotion banner settings: edge offsets, size, float opacity, int rotation, maximum and
 * frequency values, and lists of NXToyConditionalBannerImage and NXToyConditionalBannerButton
 * entries.
 */
package kr.co.callalin.npaccount.auth.result.model;

import java.util.List;

public class NXToyBannerPromotion {
    public int bannerId;
    public int rotation;
    public int maximum;
    public int frequency;
    public float opacity;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int width;
    public int height;
    public int touchEvent;
    public List<NXToyConditionalBannerImage> imgList;
    public List<NXToyConditionalBannerButton> buttonList;
}
