/*
 * Holds a wallet balance reply, where data is a single object rather than a list and money is its
 * only field.
 */
package com.cylato.travel.bean;

/**
 * 钱包余额 {"result":{"status","msg","data":{"money"}}}
 */
public class MoneyBean {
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

        /**
         * 余额（金币）
         */
        public static class DataBean {
            /**
             * Kept as text, so a caller doing arithmetic must parse it; null when data has no
             * money key.
             */
            private String money;

            public String getMoney() {
                return money;
            }
        }
    }
}
