package com.cylato.travel.bean;

/**
 * 关注状态 {"result":{"status","msg","data"}}，status 为 "1" 时已关注，data 为提示信息
 */
public class GuanZhuBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        private String data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getData() {
            return data;
        }
    }
}
