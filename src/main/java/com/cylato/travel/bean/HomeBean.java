/*
 * Holds one question row of the home page Q&A list as mutable public fields, filled one key at a
 * time through the setters rather than read from getters. Every field is a String, including
 * counts and money, so numeric use needs parsing, and anything never set stays null. Only a few
 * fields have getters, so the rest can only be read straight from the public fields.
 */
package com.cylato.travel.bean;

/**
 * 首页问答列表的一条问题（含最新一条回答），由 JSON 手工填充
 */
public class HomeBean {
    /**
     * Because the fields are public, the setters are optional: writing a field directly and
     * calling its setter have the same effect, as each setter only assigns without any check.
     */
    public String nickName;
    public String member_Pic;
    public String wendaid;
    public String mid;
    public String wcon;
    public String pic;
    public String money;
    public String place;
    public String time;
    public String type;
    public String count;
    public String guojia;
    public String shengfen;
    public String chengshi;
    public String zhiye;
    public String user_country;
    public String user_province;
    public String user_address;
    public String pid;
    public String wid;
    public String pmid;
    public String pcon;
    public String pltime;
    public String img;
    /** 没有回答时为 "null" */
    public String NullPL;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMember_Pic(String member_Pic) {
        this.member_Pic = member_Pic;
    }

    public void setWendaid(String wendaid) {
        this.wendaid = wendaid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * getMid is one of the few getters; its setter is a plain assignment, so it returns whatever
     * was last set, or null if nothing was.
     */
    public String getMid() {
        return mid;
    }

    public void setWcon(String wcon) {
        this.wcon = wcon;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGuojia(String guojia) {
        this.guojia = guojia;
    }

    public String getGuojia() {
        return guojia;
    }

    public void setShengfen(String shengfen) {
        this.shengfen = shengfen;
    }

    public String getShengfen() {
        return shengfen;
    }

    public void setChengshi(String chengshi) {
        this.chengshi = chengshi;
    }

    public String getChengshi() {
        return chengshi;
    }

    public void setZhiye(String zhiye) {
        this.zhiye = zhiye;
    }

    public String getZhiye() {
        return zhiye;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setUser_province(String user_province) {
        this.user_province = user_province;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    public void setPcon(String pcon) {
        this.pcon = pcon;
    }

    public void setPltime(String pltime) {
        this.pltime = pltime;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
