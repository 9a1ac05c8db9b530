/*
 * Lists each endpoint with a numeric tag, which requests use as their requestTag, and a path
 * appended to a production or staging host.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

public enum NPNXNetRequestType {
    /**
     * getToken, refreshToken and validateToken share one path; they differ only in HTTP method and
     * the parameters their request classes send.
     */
    getToken(0, "/auth/token"),
    refreshToken(1, "/auth/token"),
    getUserId(2, "/users/me/userid"),
    validateToken(3, "/auth/token"),
    getProfilename(4, "/users/me/profilename"),
    logout(5, "/auth/logout");
    private static boolean isDevEnv = false;
    private int tag;
    private String command;
    private String PROTOCOL = "https://";
    private String DEV_PROTOCOL = "https://";

    private String SERVER = "api.service.example";
    private String DEV_SERVER = "api-stage.service.example";

    private NPNXNetRequestType(int tag, String command){
        this.tag = tag;
        this.command = command;
    }

    public int getCode(){
        return this.tag;
    }

    public String getURL() {
        // isDevEnv starts false, so the production protocol and host are used, e.g. getUserId
        // yields that host followed by /users/me/userid.
        if (isDevEnv) {
            return DEV_PROTOCOL + DEV_SERVER + command;

        } else {
            return PROTOCOL + SERVER + command;
        }
    }
}
