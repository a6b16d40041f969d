/*
 * Holds the parsed wallet history: status and msg plus a list of records, each with content, coin
 * change and time as Strings.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 钱包记录 {"result":{"status","msg","data":[记录]}}
 */
public class Wallet_Record_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条记录：内容（充值、支付、提现、结款）、金币变动、时间
         */
        public static class DataBean {
            private String content;
            /**
             * The coin change is the raw String sent, so any sign or formatting comes from the
             * server and must be parsed by the caller.
             */
            private String money;
            private String time;

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
