// Stand-in for WeChat sign-in (not rebuilt here): no WeChat account signs in, so every field is empty.
package com.lantelor.sudokuchn;

public class WXApi {
    private static WXApi mInstance = null;

    public static WXApi getInstance() {
        if (mInstance == null) {
            mInstance = new WXApi();
        }
        return mInstance;
    }

    public String getOpenID() {
        return "";
    }

    public String getNickName() {
        return "";
    }

    public String getAvatarUrl() {
        return "";
    }
}
