/*
 * Holds what one permission request needs: the permission name, whether it is required or
 * optional, an optional description and group, and its grant result, which stays -1 until
 * setGrantResult stores one.
 */
package kr.co.callalin.mdev.android.permission;

/**
 * 퍼미션을 요청하기 위한 필요한 정보를 전달하는 매개변수. <p>
 *
 */
public class NXPPermission {
    /** 퍼미션 옵션. 필수 */
    public static final int PERMISSION_REQUIRED = 1;

    /** 퍼미션 옵션. 선택 */
    public static final int PERMISSION_OPTIONAL = 0;

    private final String name;
    private String description;
    private String groupName;
    /**
     * name and option are fixed at construction; description, group and grant result can change
     * afterwards.
     */
    private final int option;
    private int grantResult;


    /**
     * The one- and two-argument forms chain to the three-argument constructor, defaulting option
     * to PERMISSION_OPTIONAL and description to null; groupName is set only through its setter.
     */
    public NXPPermission(String name) {
        this(name, PERMISSION_OPTIONAL, null);
    }

    public NXPPermission(String name, int option) {
        this(name, option, null);
    }

    public NXPPermission(String name, int option, String description) {
        this.grantResult = -1;
        this.name = name;
        this.description = description;
        this.option = option;
    }

    public int getOption() {
        return option;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGrantResult() {
        return grantResult;
    }

    public void setGrantResult(int grantResult) {
        this.grantResult = grantResult;
    }

    @Override
    public String toString() {
        return "NXPPermission[name: " + name + ", groupName: " + groupName + ", description: " + description + ", option: " + option + ", grantResult: " + grantResult + "]";
    }
}
