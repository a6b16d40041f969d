/*
 * Maps a reply whose result carries status, msg and an array of review rows. Each row is flat,
 * read-only text with no nested objects, so one getter call gives each shown value.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 当地人的全部评价 {"result":{"status","msg","data":[...]}}
 */
public class More_Evaluation_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Null rather than empty when the reply has no data key, so check before iterating.
         */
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
         * 一条评价：评价人头像、昵称、星级、内容、商品标题、时间
         */
        public static class DataBean {
            private String pic;
            private String nickname;
            /**
             * The star level arrives as text, so drawing it as a rating means parsing it; a
             * missing key leaves null, which parsing rejects.
             */
            private String xingji;
            private String con;
            private String title;
            private String time;

            public String getPic() {
                return pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getXingji() {
                return xingji;
            }

            public String getCon() {
                return con;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
