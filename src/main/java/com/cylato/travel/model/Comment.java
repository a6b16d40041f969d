package com.cylato.travel.model;

/**
 * 动态的一条评论
 */
public class Comment {
    public String mContent;
    public User mUser;

    public Comment(String content, User user) {
        mContent = content;
        mUser = user;
    }
}
