package kr.co.callalin.mdev.android.permission;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 퍼미션을 요청하기 위한 필요한 정보를 전달하는 매개변수. <p>
 * <p/>
 * 퍼미션 보유 여부에 따라 게임 운영이 지장이 있는 경우는 {@link NXPPermission#PERMISSION_REQUIRED}로 설정하고, 퍼미션을 거부해도 게임 운영에 지장 없는 경우는 {@link NXPPermission#PERMISSION_OPTIONAL}를 사용하도록 한다. <p>
 * 단, 퍼미션을 거부했을 시 기능에 제약이 있을 수 있다는 비토스트 알림을 클라이언트에서 핸들링하도록 한다.
 * <p/>
 * <pre>{@code
 * 사용 예:
 *
 * NXPRequestPermissionInfo permissionInfo = new NXPRequestPermissionInfo.Builder()
 *     .setTitle("권한 요청 타이틀")
 *     .setCautionText("권한을 승인하지 않를 때 나오는 캡션 텍스트.")
 *     .addPermission(Manifest.permission.CALL_PHONE, NXPPermission.PERMISSION_REQUIRED, "전화를 걸기 위해 필요한 권한.")
 *     .build();
 * }</pre>
 */
public class NXPRequestPermissionInfo {
    /** 퍼미션 팝업 타이틀 */
    private String title;
    /** 퍼미션 알림 캡션 텍스트 */
    private String cautionText;
    /** 권한요청 팝업 상단 타이틀 텍스트 activity prefix 여부 */
    private boolean visiblePrefix;
    /** 권한요청 팝업에 보여지는 이미지를 보여줄 것인지 여부 */
    private boolean visibleImage;
    /** 퍼미션 목록 */
    private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap;

    @Override
    public String toString() {
        // When built through Builder the map is never null, because the builder initialises it and
        // never reassigns it.
        return "title: " + title + ", cautionText: " + cautionText + ", visibleImage: " + visibleImage + ", visiblePrefix: " + visiblePrefix + ", permissions: " + requestPermissionsHashMap.toString();
    }

    /**
     * 퍼미션 요청을 위한 정보<p>
     * 퍼미션을 초기화 하기 위한 정보를 이 클래스를 통해서 전달한다.
     * @param builder NXPRequestPermissionInfo.Builder를 통한 퍼미션 설정 정보
     */
    public NXPRequestPermissionInfo(Builder builder) {
        this.title = builder.title;
        this.cautionText = builder.cautionText;
        this.visiblePrefix = builder.visiblePrefix;
        this.visibleImage = builder.visibleImage;
        // The builder's map is shared, not copied. Calling addPermission on the same builder after
        // build() changes this object too, and two build() calls share one map.
        this.requestPermissionsHashMap = builder.requestPermissionsHashMap;
    }

    public String getTitle() {
        return title;
    }

    public String getCautionText() {
        return cautionText;
    }

    public boolean getVisiblePrefix() {
        return visiblePrefix;
    }

    public boolean getVisibleImage() {
        return visibleImage;
    }

    public LinkedHashMap<String, NXPPermission> getRequestPermissionsHashMap() {
        return requestPermissionsHashMap;
    }

    /**
     * Returns an empty array, never null, when there are no permissions. The order follows
     * LinkedHashMap insertion order, so index i here matches index i of
     * toArrayRequestPermissionResults. For example, adding CAMERA then CALL_PHONE gives [CAMERA,
     * CALL_PHONE].
     */
    public String[] toArrayRequestPermissions() {
        String[] permissions = new String[0];
        if (requestPermissionsHashMap != null && !requestPermissionsHashMap.isEmpty()) {
            Set<String> keySet = requestPermissionsHashMap.keySet();
            permissions = keySet.toArray(new String[keySet.size()]);
        }
        return permissions;
    }

    /**
     * Results are listed in the same insertion order as the permission names. An entry is -1 until
     * setGrantResult has recorded a result for that permission.
     */
    public int[] toArrayRequestPermissionResults() {
        int[] results = new int[0];
        if (requestPermissionsHashMap != null && !requestPermissionsHashMap.isEmpty()) {
            results = new int[requestPermissionsHashMap.size()];
            int seq = 0;
            for (NXPPermission permission : requestPermissionsHashMap.values()) {
                if (permission != null) {
                    results[seq] = permission.getGrantResult();
                    seq++;
                }
            }
        }
        return results;
    }

    /**
     * visiblePrefix and visibleImage default to true, and the permission map starts empty. A
     * builder with no addPermission calls yields an empty request.
     */
    public static class Builder {
        /** 퍼미션 팝업 타이틀 */
        private String title;
        /** 퍼미션 알림 캡션 텍스트 */
        private String cautionText;
        /** 권한요청 팝업 상단 타이틀 텍스트 activity prefix 여부. */
        private boolean visiblePrefix = true;
        /** 권한요청 팝업에 보여지는 이미지를 보여줄 것인지 여부 */
        private boolean visibleImage = true;
        /** 퍼미션 목록 */
        private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap = new LinkedHashMap<>();

        /**
         * 퍼미션 팝업에 노출되는 제목 텍스트
         *
         * @param title 퍼미션 팝업 제목 텍스트
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 퍼미션 목록 하단에 표기되는 가이드 캡션 텍스트
         *
         * @param cautionText 퍼미션 팝업 하단에 보여질 가이드 캡션 텍스트
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         */
        public Builder setCautionText(String cautionText) {
            this.cautionText = cautionText;
            return this;
        }

        /**
         * title 명칭 상단에 보여질 activity의 application name 을 prefix로 표시할지 여부 결정
         *
         * @param visiblePrefix activity의 application name 을 prefix 보여줄지 여부, 기본값은 true
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         */
        public Builder setVisiblePrefix(boolean visiblePrefix) {
            this.visiblePrefix = visiblePrefix;
            return this;
        }

        /**
         * 퍼미션 반려시 보여질 이미지 타입의 버튼
         *
         * @param visibleImage 이미지 타입의 버튼 보여지게 여부, 기본값은 true
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         */
        public Builder setVisibleImage(boolean visibleImage) {
            this.visibleImage = visibleImage;
            return this;
        }

        /**
         * 필요한 퍼미션 요청.
         *
         * @param permission 요청할 퍼미션 명칭
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         * @see NXPPermission#PERMISSION_OPTIONAL
         * @see NXPPermission#PERMISSION_REQUIRED
         */
        public Builder addPermission(String permission) {
            if (requestPermissionsHashMap != null) {
                // The map is keyed by permission name, so adding the same name again replaces its
                // option and description but keeps its first position. For example, adding A, B,
                // then A again keeps the order [A, B] with A's latest values.
                requestPermissionsHashMap.put(permission, new NXPPermission(permission, NXPPermission.PERMISSION_OPTIONAL, null));
            }
            return this;
        }

        /**
         * 필요한 퍼미션 요청.
         *
         * @param permission 요청할 퍼미션 명칭
         * @param option     퍼미션 필수/선택 여부
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         * @see NXPPermission#PERMISSION_OPTIONAL
         * @see NXPPermission#PERMISSION_REQUIRED
         */
        public Builder addPermission(String permission, int option) {
            if (requestPermissionsHashMap != null) {
                // Same keying as above: a repeated name overwrites the earlier entry in place.
                requestPermissionsHashMap.put(permission, new NXPPermission(permission, option, null));
            }
            return this;
        }

        /**
         * 필요한 퍼미션 요청.
         *
         * @param permission 요청할 퍼미션 명칭
         * @param option     퍼미션 필수/선택 여부
         * @param desc       퍼미션 설명 텍스트
         * @return NXPRequestPermissionInfo.Builder 퍼미션 요청 정보를 위한 Builder 리턴
         * @see NXPPermission#PERMISSION_OPTIONAL
         * @see NXPPermission#PERMISSION_REQUIRED
         */
        public Builder addPermission(String permission, int option, String desc) {
            if (requestPermissionsHashMap != null) {
                requestPermissionsHashMap.put(permission, new NXPPermission(permission, option, desc));
            }
            return this;
        }

        /**
         * Builder를 통해 NXPRequestPermissionInfo 객체를 생성해 리턴한다.
         *
         * @return 퍼미션 요청을 위한 필요한 정보인 NXPRequestPermissionInfo 인스턴스
         */
        public NXPRequestPermissionInfo build() {
            return new NXPRequestPermissionInfo(this);
        }
    }
}
