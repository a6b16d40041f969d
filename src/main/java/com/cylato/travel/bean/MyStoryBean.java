/*
 * Maps a story as a list of sections, each with a text part con and a picture part pic, kept in
 * JSON array order; the result has status but no msg.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 我的故事 {"result":{"status","msg","data":[故事的段落：文字 con、图片 pic]}}，data 为空即尚未写
 */
public class MyStoryBean {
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

        /**
         * Either field of a section is null when its key is missing, so a section may carry only
         * text or only a picture.
         */
        public static class DataBean {
            private String con;
            private String pic;

            public String getCon() {
                return con;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
