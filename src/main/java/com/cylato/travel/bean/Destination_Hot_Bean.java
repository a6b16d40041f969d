/*
 * Maps the hot destinations response into a status and a list of name and num pairs. The msg field
 * is stored but has no getter.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 热门目的地 {"result":{"status","msg","data":[{"name","num"}]}}
 */
public class Destination_Hot_Bean {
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
            /** 地名 */
            private String name;
            /** 问答数 */
            private String num;

            public String getName() {
                return name;
            }

            /**
             * num is a string, so sorting by it needs parsing first; as strings, "10" sorts before
             * "9".
             */
            public String getNum() {
                return num;
            }
        }
    }
}
