/*
 * A flat holder with public fields and no accessors, so code fills and reads each field directly.
 * Any field left unset stays null.
 */
package com.cylato.travel.bean;

/**
 * 自发结伴列表的一项（逐字段从 JSON 读入）；pl 为空时 askid、askname、jiebancon 为 ""
 */
public class Companion_Two_Bean {
    public String member_pic;
    public String nickname;
    public String title;
    public String img;
    public String time;
    public String place;
    public String mid;
    public String zhiye;
    public String jbid;
    public String count;
    public String askid;
    public String askname;
    public String jiebancon;
}
