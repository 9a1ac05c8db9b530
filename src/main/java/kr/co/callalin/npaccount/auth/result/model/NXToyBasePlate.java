/*
 * Groups NXToyPlateInfo items under a title and an int group number.
 */
package kr.co.callalin.npaccount.auth.result.model;

import java.util.List;

public class NXToyBasePlate {
    public String title;
    public int group;
    public List<NXToyPlateInfo> items;
}
