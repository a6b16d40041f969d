/*
 * Flat record of public String fields, several of them counts, times or money amounts held as
 * text, with accessors only for the three user location fields.
 */
package com.cylato.travel.bean;

public class WenDaDetailsBean {
	public String img;
	public String pid;
	public String pcon;
	public String pmid;
	public String pl_nickname;
	public String pl_member_pic;
	public String pltime;
	public String mid;
	public String askname;
	public String pic;
	public String wid;
	public String money;
	public String wcon;
	public String ask;
	public String zhiye;
	public String place;
	public String time;
	public String wendaid;
	public String count;
	public String type;
	public String user_country;
	public String user_province;

	public String getUser_country() {
		return user_country;
	}

	public void setUser_country(String user_country) {
		this.user_country = user_country;
	}

	public String getUser_province() {
		return user_province;
	}

	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}

	/**
	 * Reads user_address, which is declared last, after its accessors; declaration order does not
	 * affect access in Java.
	 */
	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String user_address;


}
