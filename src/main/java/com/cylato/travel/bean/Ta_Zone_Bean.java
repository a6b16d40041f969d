/*
 * Holds the parsed list of a user's posts, each with its own image URLs and comment list. Like the
 * other beans it has only getters, so a reflection-based JSON parser fills it and absent keys stay
 * null.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 用户的动态 {"result":{"status","msg","data":[动态，带图片 pic[] 与评论 pl[]]}}
 */
public class Ta_Zone_Bean {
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
            private String mpic;
            private String nickname;
            private String title;
            private String place;
            private String time;
            /**
             * plnum is filled from its own key and is never computed from pl, so it can differ
             * from the size of pl.
             */
            private String plnum;
            /**
             * Nested comments are null rather than empty when the key is missing, so check before
             * iterating.
             */
            private List<PlBean> pl;
            private List<String> pic;

            public String getMpic() {
                return mpic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTitle() {
                return title;
            }

            public String getPlace() {
                return place;
            }

            public String getTime() {
                return time;
            }

            public String getPlnum() {
                return plnum;
            }

            public List<PlBean> getPl() {
                return pl;
            }

            public List<String> getPic() {
                return pic;
            }

            /**
             * One comment: author, text, and the hmid and hnickname values as sent, each of which
             * may be null when its key is absent.
             */
            public static class PlBean {
                private String nickname;
                private String plcon;
                private String hmid;
                private String hnickname;

                public String getNickname() {
                    return nickname;
                }

                public String getPlcon() {
                    return plcon;
                }

                public String getHmid() {
                    return hmid;
                }

                public String getHnickname() {
                    return hnickname;
                }
            }
        }
    }
}
