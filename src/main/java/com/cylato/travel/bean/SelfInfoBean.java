/*
 * Holds the parsed reply of the profile request: an envelope with status and msg that wraps one
 * DataBean. There are no setters or constructors, so only a reflection-based JSON parser matching
 * field names can fill the fields, and a key missing from the reply leaves its getter returning
 * null.
 */
package com.cylato.travel.bean;

/**
 * 我的页面个人信息（minfo）{"result":{"status","msg","data":{...}}}
 */
public class SelfInfoBean {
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

    /**
     * Every value, counts and money included, is kept as the String sent, so callers must parse
     * numbers themselves and handle null or non-numeric text.
     */
    public static class DataBean {
        private String nickname;
        private String gznum;
        private String fsnum;
        private String shz;
        private String pic;
        private String zhiye;
        private String country;
        private String address;
        private String guo;
        private String shi;
        private String money;
        private String type;

        public String getNickname() {
            return nickname;
        }

        public String getGznum() {
            return gznum;
        }

        public String getFsnum() {
            return fsnum;
        }

        public String getShz() {
            return shz;
        }

        public String getPic() {
            return pic;
        }

        public String getZhiye() {
            return zhiye;
        }

        public String getCountry() {
            return country;
        }

        public String getAddress() {
            return address;
        }

        public String getGuo() {
            return guo;
        }

        public String getShi() {
            return shi;
        }

        public String getMoney() {
            return money;
        }

        public String getType() {
            return type;
        }
    }
}
