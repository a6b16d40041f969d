/*
 * Maps the response listing the user's answers: a result wrapper holding status and a list of
 * entries. Each entry has its own text fields plus a nested tiwen list. The fields are private
 * with getters only and no setters or constructor, so only reflective parsing can fill them. Every
 * getter returns null for a key the response lacked.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 用户的回答 {"result":{"status","msg","data":[回答，带所答问题 tiwen[]]}}
 */
public class AnswerBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * status is kept as text, so success checks compare strings. There is no msg field, so a
         * msg key in the response is not stored.
         */
        private String status;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String mpic;
            private String nickname;
            private String time;
            private String pcon;
            private String img;
            private String wid;
            /**
             * tiwen is a list here, so callers indexing into it must handle both null and an empty
             * list.
             */
            private List<TiwenBean> tiwen;

            public String getMpic() {
                return mpic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }

            public String getPcon() {
                return pcon;
            }

            public String getImg() {
                return img;
            }

            public String getWid() {
                return wid;
            }

            public List<TiwenBean> getTiwen() {
                return tiwen;
            }

            public static class TiwenBean {
                private String nickname;
                private String wcon;

                public String getNickname() {
                    return nickname;
                }

                public String getWcon() {
                    return wcon;
                }
            }
        }
    }
}
