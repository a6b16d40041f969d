package com.cylato.travel.bean;

/**
 * 账户冻结状态 {"result":{"status","msg","data"}}，data 为 "1" 时已冻结
 */
public class SealBean {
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
