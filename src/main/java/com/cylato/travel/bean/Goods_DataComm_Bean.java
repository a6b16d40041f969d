/*
 * Maps the product review reply into three nested levels: the outer wrapper, a result with status,
 * message and a list, and one DataBean per review. Callers go through getResult().getData() and
 * read each review's fields; a field whose key is never filled keeps Java's default of null.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 商品评价列表 {"result":{"status","msg","data":[{pic,member_name,xingji,con,time}]}}
 */
public class Goods_DataComm_Bean {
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
         * 一条评价：评价人头像、昵称、星级、内容、时间
         */
        public static class DataBean {
            private String pic;
            private String member_name;
            /**
             * The star rating is held as a string, so it must be parsed before any numeric use,
             * and it stays null if never filled.
             */
            private String xingji;
            private String con;
            private String time;

            public String getPic() {
                return pic;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getXingji() {
                return xingji;
            }

            public String getCon() {
                return con;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
