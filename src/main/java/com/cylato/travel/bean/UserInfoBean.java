/*
 * Holds the parsed login reply, third-party login included: status and msg around one DataBean
 * describing the account. The fields are private with only getters, so a reflection-based JSON
 * parser fills them and missing keys read as null.
 */
package com.cylato.travel.bean;

/**
 * 登录/第三方登录返回 {"result":{"status","msg","data":{userid,nickname,password,pic,zhiye,shoujihao}}}
 */
public class UserInfoBean {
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
        /**
         * userid is a String, not a number, so compare it with equals and pass it on as text.
         */
        private String userid;
        private String nickname;
        private String password;
        private String pic;
        private String zhiye;
        private String shoujihao;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPassword() {
            return password;
        }

        public String getPic() {
            return pic;
        }

        public String getZhiye() {
            return zhiye;
        }

        public String getShoujihao() {
            return shoujihao;
        }
    }
}
