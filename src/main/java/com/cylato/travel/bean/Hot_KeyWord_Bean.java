/*
 * Maps the hot search keyword reply: a result with status and a list of DataBean entries, each
 * holding one keyword title. The msg field has no getter, so it is never read through this class.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 热门搜索关键字 {"result":{"status","msg","data":[{"title"}]}}
 */
public class Hot_KeyWord_Bean {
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

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 关键字 */
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
