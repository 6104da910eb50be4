/*
 * Value holder for the profile fields that WxLogin parses from the user-info response and hands to
 * WxLoginCallback.onUserInfo.
 */
package com.privevia.wechat.auth;

public class WxBasicUserInfo {
    String unionId;//用户统一标识
    String nickname;//用户昵称
    String headImgUrl;//用户头像 URL
    String sex;//用户性别
    String province;//用户省份
    String city;//用户城市
    String country;//用户国家

    /**
     * The parameter order differs from the field order: headImgUrl comes last, after country, so
     * callers must pass it in that position.
     */
    public WxBasicUserInfo(String unionId, String nickname, String sex, String province, String city, String country, String headImgUrl) {
        this.unionId = unionId;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.country = country;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @Override
    public String toString() {
        // The labels use the response's lowercase keys (unionid, headimgurl) rather than the field
        // names.
        return "WxBasicUserInfo{" +
                "unionid='" + unionId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headImgUrl + '\'' +
                '}';
    }

    public String getRegion() {
        // Joins the three parts with "|" without null checks, so a null part prints as "null", for
        // example "p|c|null".
        return province+"|"+city+"|"+country;
    }

}
