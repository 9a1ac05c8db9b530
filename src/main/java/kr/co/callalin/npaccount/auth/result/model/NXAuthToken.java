/*
 * Plain holder of three strings: a secret token, an access token and sns.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXAuthToken extends NXClassInfo {
    public String secretToken;
    public String accessToken;
    public String sns;
}
