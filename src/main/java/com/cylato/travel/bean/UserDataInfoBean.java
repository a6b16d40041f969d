/*
 * Holds the parsed profile-detail reply: status and msg around one DataBean with basic fields, a
 * signature and the interest tag fields. No setters exist, so only a reflection-based JSON parser
 * can fill the private fields, matching keys to field names.
 */
package com.cylato.travel.bean;

/**
 * 用户资料（minfo）：基本信息、签名和兴趣标签（逗号分隔）
 */
public class UserDataInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String nickname;
        private String sex;
        private String country;
        private String address;
        private String zhiye;
        private String con;
        private String shz;
        private String gxtitle;
        /**
         * The my_ fields keep their underscores because nothing else maps JSON keys to fields, so
         * renaming one stops its key from filling it. Each holds one comma-separated String that
         * callers split themselves, and it is null when the key is missing.
         */
        private String my_constellation;
        private String my_sports;
        private String my_music;
        private String my_food;
        private String my_movie;
        private String my_book;
        private String my_travel;

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getCountry() {
            return country;
        }

        public String getAddress() {
            return address;
        }

        public String getZhiye() {
            return zhiye;
        }

        public String getCon() {
            return con;
        }

        public String getShz() {
            return shz;
        }

        public String getGxtitle() {
            return gxtitle;
        }

        public String getMy_constellation() {
            return my_constellation;
        }

        public String getMy_sports() {
            return my_sports;
        }

        public String getMy_music() {
            return my_music;
        }

        public String getMy_food() {
            return my_food;
        }

        public String getMy_movie() {
            return my_movie;
        }

        public String getMy_book() {
            return my_book;
        }

        public String getMy_travel() {
            return my_travel;
        }
    }
}
