/*
 * Values are fixed at construction: the constructor sets all three and there are no setters, so a
 * changed name or picture needs a new FriendBean.
 */
package com.cylato.travel.bean;

/**
 * 聊天用户信息：用户ID、昵称、头像地址
 */
public class FriendBean {
    private String userId;
    private String userName;
    private String portraitUri;

    public FriendBean(String userId, String userName, String portraitUri) {
        this.userId = userId;
        this.userName = userName;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
