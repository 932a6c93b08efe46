/*
 * Request body carrying an access token and build version as access_token and build_version.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

public class RequestApiModel {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("build_version")
    private String buildVersion;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }
}
