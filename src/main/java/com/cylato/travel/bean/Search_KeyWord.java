/*
 * Maps a question search reply: result has status and an array of question rows, each made of flat
 * text fields read through getters.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 问答搜索结果 {"result":{"status","msg","data":[问题]}}
 */
public class Search_KeyWord {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Null rather than empty when the reply lacks data; the JSON array order is kept.
         */
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String member_pic;
            private String nickname;
            /**
             * money and count are text; parse before comparing or summing, and expect null when a
             * key is missing.
             */
            private String money;
            private String wcon;
            private String pic;
            private String place;
            private String time;
            private String count;
            private String mid;
            /**
             * wendaid and mid are separate ids on the row, both kept as text, so equality checks
             * compare strings and "01" differs from "1".
             */
            private String wendaid;

            public String getMember_pic() {
                return member_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMoney() {
                return money;
            }

            public String getWcon() {
                return wcon;
            }

            public String getPic() {
                return pic;
            }

            public String getPlace() {
                return place;
            }

            public String getTime() {
                return time;
            }

            public String getCount() {
                return count;
            }

            public String getMid() {
                return mid;
            }

            public String getWendaid() {
                return wendaid;
            }
        }
    }
}
