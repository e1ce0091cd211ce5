/*
 * Serializable profile returned by a third-party login. It is filled from the string map the login
 * helper delivers, and toString prints it as JSON.
 */
package com.ixvevo.app.UI.MyCenter.Login;

import com.android.commonbase.Utils.Utils.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class ThirdLoginResult implements Serializable{
    public String firstName;

    public String lastName;

    public String sex;

    public String email;

    public String birthday;

    public String id;

    public String nickName;

    public String headUrl;

    public String accessToken;

    public String type;

    /**
     * All three setters read the same keys: accessToken, uid, name, profile_image_url and gender.
     * They differ only in the type label. A key missing from the map leaves its field null, while
     * birthday, email and both names are always set to empty strings.
     */
    public void setWeixin(Map<String, String> orginal){
        accessToken=orginal.get("accessToken");
        id=orginal.get("uid");
        type="weixin";
        nickName=orginal.get("name");
        headUrl=orginal.get("profile_image_url");
        sex=orginal.get("gender");
        birthday="";
        email="";
        firstName="";
        lastName="";
    }

    public void setQQ(Map<String, String> orginal){
        accessToken=orginal.get("accessToken");
        id=orginal.get("uid");
        type="qq";
        nickName=orginal.get("name");
        headUrl=orginal.get("profile_image_url");
        sex=orginal.get("gender");
        birthday="";
        email="";
        firstName="";
        lastName="";
    }

    public void setSina(Map<String, String> orginal){
        accessToken=orginal.get("accessToken");
        id=orginal.get("uid");
        type="weibo";
        nickName=orginal.get("name");
        headUrl=orginal.get("profile_image_url");
        sex=orginal.get("gender");
        birthday="";
        email="";
        firstName="";
        lastName="";
    }


    /**
     * Returns the JSON form of the fields from JsonUtils instead of the default identity string.
     */
    @Override
    public String toString() {
        return JsonUtils.toJsonString(this);
    }
}
