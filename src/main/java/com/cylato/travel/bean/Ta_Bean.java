/*
 * Holds display text for five screen sections, each group marked by its own comment, as public
 * mutable String fields with no accessors or logic; dates, counts and star values are all text
 * that callers parse themselves.
 */
package com.cylato.travel.bean;

/**
 * No constructor sets anything, so every field starts null until a caller assigns it directly.
 */
public class Ta_Bean {

    //个人动态
    public String Ta_Zone_UserPic;//用户头像
    public String Ta_Zone_UserName;//用户姓名
    public String Ta_Zone_UserWcon;//用户说说
    public String Ta_Zone_UserWconImg;//用户说说图片
    public String Ta_Zone_Time;//用户说说日期
    public String Ta_Zone_CommentsNum;//点赞个数
    public String Ta_Zone_Comments;//评论内容
    public String Ta_Zone_CommentsName;//评论人名字
    public String Ta_Zone_UserAddress;//评论人地址
    public String Ta_Zone_PL;//评论字符串
    public String WenDaid;//问答id


    //个人问答
    public String Ta_Ask_UserPic;
    public String Ta_Ask_AskWconImg;
    public String Ta_Ask_AskWcon;
    public String Ta_Ask_AskAdress;
    public String Ta_Ask_AskTime;
    public String Ta_Ask_CommentsNum;


    //个人印象
    public String Ta_impress_UserPic;
    public String Ta_impress_UserName;
    public String Ta_impress_Wcon;
    public String Ta_impress_Address;
    public String Ta_impress_Date;
    /**
     * Stored as text, for example "4" rather than the number 4.
     */
    public String Ta_impress_StarsNum;

    //个人评论
    public String Ta_Comment_Pic;
    public String Ta_Comment_Name;
    public String Ta_Comment_Time;
    public String Ta_Comment_CommentWcon;
    public String Ta_Comment_ByReviewersImg;
    public String Ta_Comment_ByReviewersName;
    public String Ta_Comment_ByReviewersWcon;
    //个人攻略
    public String Ta_Trip_StartTime;
    public String Ta_Trip_EndTime;
    public String Ta_Trip_TripWcon;


}
