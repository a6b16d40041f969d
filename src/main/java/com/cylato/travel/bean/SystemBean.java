/*
 * Holds the parsed list of system messages: a status plus a list of entries, each with title,
 * content and time as Strings.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 系统信息 {"result":{"status","msg","data":[标题、内容、时间]}}
 */
public class SystemBean {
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

        /**
         * Null when the reply has no data key, while an empty JSON array gives an empty list, so
         * callers must handle both.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String con;
            private String time;

            public String getTitle() {
                return title;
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
