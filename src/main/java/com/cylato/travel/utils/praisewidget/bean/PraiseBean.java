/*
 * A serializable holder for a user's numeric ID, nickname and occupation.
 */
package com.cylato.travel.utils.praisewidget.bean;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class PraiseBean implements Serializable {

    public int userId;      // 用户ID
    public String userNick; // 用户昵称
    public String userZhiYe;    // 职业
}
