/*
 * Maps the user impression reply: a result holding a status and a list of reviews, each with the
 * reviewer's picture, name, time, star rating and text. This ResultBean declares no msg field, so
 * any message in the reply is dropped.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 对用户的印象评价 {"result":{"status","msg","data":[评价，xingji 为星级]}}
 */
public class ImpressionBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String pic;
            private String member_name;
            private String time;
            /**
             * The rating is kept as a string; parse it before counting stars, and expect null when
             * it was never filled.
             */
            private String xingji;
            private String con;

            public String getPic() {
                return pic;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getTime() {
                return time;
            }

            public String getXingji() {
                return xingji;
            }

            public String getCon() {
                return con;
            }
        }
    }
}
