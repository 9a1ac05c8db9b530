package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NONE;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform's banner, promotion and plate Bolt paths ({@code getBannerList}, {@code incrBannerClickCount},
 * {@code getPromotion}, {@code getPlate}), added to {@link NXPBoltStandIn}, and the ending banner of its enterToy answer.
 * Its catalog: the starting banners of group 1 (two), none in group 2, one ending banner (group "0"); the promotion of
 * placement {@code lobby}; the plate of group 1. It counts the clicks per group and banner, and the promotion requests
 * per placement.
 */
public class NXPPromotionStandIn {
  public static final int STARTING_GROUP = 1;
  public static final String PROMOTION_PLACEMENT = "lobby";
  public static final int PLATE_GROUP = 1;

  private final Map<Integer, JSONArray> bannersByGroup = new HashMap<>();
  private final JSONObject endingBanner;
  private final Map<String, JSONArray> promotionsByPlacement = new HashMap<>();
  private final Map<Integer, JSONObject> platesByGroup = new HashMap<>();
  private final Map<String, Integer> clicks = new ConcurrentHashMap<>();
  private final Map<String, Integer> promotionRequests = new ConcurrentHashMap<>();

  public NXPPromotionStandIn(NXPBoltStandIn bolt) {
    try {
      bannersByGroup.put(STARTING_GROUP, new JSONArray()
          .put(banner(11, 1, "event:11", "Go to the event"))
          .put(banner(12, 1, "shop:12", "")));
      endingBanner = banner(1, 1, "ending:1", "More games").put("imgURL", "").put("imgLandType", 1).put("imgLandInfo", "ending-image:1");
      promotionsByPlacement.put(PROMOTION_PLACEMENT, new JSONArray().put(new JSONObject()
          .put("bannerId", 31).put("rotation", 1).put("maximum", 3).put("frequency", 1).put("width", 300).put("height", 200)
          .put("imgList", new JSONArray().put(new JSONObject().put("imgURL", "https://promotion.invalid/31.png")))
          .put("buttonList", new JSONArray().put(new JSONObject().put("pid", "pid-31").put("type", 0).put("meta", "{\"reward\":\"gem\"}")))));
      platesByGroup.put(PLATE_GROUP, new JSONObject().put("title", "Menu").put("items", new JSONArray()
          .put(plateItem("Notice", "notice", new JSONObject()))
          .put(plateItem("Terms", "terms", new JSONObject()))
          .put(plateItem("My account", "account", new JSONObject()))
          .put(plateItem("Daily reward", "meta_js", new JSONObject().put("reward", "daily")))));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }

    NXPBoltStandIn.Path enterToy = bolt.path("/sdk/enterToy.nx");
    bolt.on("/sdk/enterToy.nx", COMMON, NONE, call -> enterToy.answer(call).put("endBanner", endingBanner));
    bolt.on("/sdk/getBannerList.nx", COMMON, COMMON, call ->
        new JSONObject().put("bannerList", bannersByGroup.getOrDefault(call.body.optInt("groupCode"), new JSONArray())));
    bolt.on("/sdk/incrBannerClickCount.nx", COMMON, NONE, this::click);
    bolt.on("/sdk/getPromotion.nx", COMMON, COMMON, call -> {
      String placementId = call.body.optString("placementId");
      promotionRequests.merge(placementId, 1, Integer::sum);
      return new JSONObject().put("bannerList", promotionsByPlacement.getOrDefault(placementId, new JSONArray()));
    });
    bolt.on("/sdk/getPlate.nx", COMMON, COMMON, call -> {
      JSONObject plate = platesByGroup.get(call.body.optInt("group"));
      if (plate == null) {
        throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.INVALID_ARGS, "no plate in group " + call.body.optInt("group"));
      }
      return new JSONObject(plate.toString());
    });
  }

  private static JSONObject banner(int sn, int landType, String landInfo, String buttonText) throws Exception {
    return new JSONObject().put("sn", sn).put("landType", landType).put("landInfo", landInfo).put("landURL", "")
        .put("imgURL", "https://banner.invalid/" + sn + ".png").put("buttonText", buttonText);
  }

  private static JSONObject plateItem(String title, String code, JSONObject meta) throws Exception {
    return new JSONObject().put("title", title).put("code", code).put("meta", meta);
  }

  /** Counts a click on a banner of the group; a banner that the group does not hold is refused. */
  private JSONObject click(NXPBoltStandIn.Call call) throws Exception {
    String group = call.body.optString("groupCode");
    int sn = call.body.optInt("bannerSN");
    JSONArray banners = group.equals("0") ? new JSONArray().put(endingBanner) : bannersByGroup.getOrDefault(Integer.parseInt(group), new JSONArray());
    for (int i = 0; i < banners.length(); i++) {
      if (banners.getJSONObject(i).getInt("sn") == sn) {
        clicks.merge(group + "/" + sn, 1, Integer::sum);
        return new JSONObject();
      }
    }
    throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.NOT_REGISTERED_BANNER, "no banner " + sn + " in group " + group);
  }

  /** The clicks counted on banner {@code sn} of {@code groupCode} ("0" is the ending banner). */
  public int clicks(String groupCode, int sn) {
    return clicks.getOrDefault(groupCode + "/" + sn, 0);
  }

  public int promotionRequests(String placementId) {
    return promotionRequests.getOrDefault(placementId, 0);
  }
}
