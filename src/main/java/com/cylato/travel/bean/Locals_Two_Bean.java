/*
 * Models the post feed: result holds status, msg and a list of posts, and each post has its author
 * fields, a list of picture strings and a list of comment objects. Posts are read-only except
 * islike and likesnum, which have setters, so a post's like state can be changed in place after
 * parsing. All values, counts and flags included, are kept as text.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 动态列表 {"result":{"status","msg","data":[动态]}}（/pyq/dt、/pyq/dtself）
 */
public class Locals_Two_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Keeps the JSON array order; null rather than empty when the reply has no data key.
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
         * 一条动态：发布人、内容、图片、点赞和评论
         */
        public static class DataBean {
            private String i_d;
            private String mid;
            private String zhiye;
            private String mpic;
            private String member_addr;
            private String nickname;
            private String title;
            private String place;
            private String time;
            /**
             * Both the flag and the count are text, so changing the count means parsing likesnum,
             * adjusting it and writing the result back with setLikesnum; parsing fails on a null
             * or non-numeric value.
             */
            private String islike;
            private String likesnum;
            /**
             * Picture strings in JSON array order; null when the key is absent, so check before
             * iterating.
             */
            private List<String> pic;
            /**
             * Comments on this post in array order; null when the key is absent, so a post with no
             * comment list needs a guard before looping.
             */
            private List<PlBean> pl;

            public String getI_d() {
                return i_d;
            }

            public String getMid() {
                return mid;
            }

            public String getZhiye() {
                return zhiye;
            }

            public String getMpic() {
                return mpic;
            }

            public String getMember_addr() {
                return member_addr;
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

            public String getIslike() {
                return islike;
            }

            /**
             * Replaces the stored flag only; likesnum is not touched, so a caller changing the
             * like state must also set the count with setLikesnum to keep the two in step.
             */
            public void setIslike(String islike) {
                this.islike = islike;
            }

            public String getLikesnum() {
                return likesnum;
            }

            /**
             * Stores the text as given with no check, so any string, including null, becomes the
             * new count.
             */
            public void setLikesnum(String likesnum) {
                this.likesnum = likesnum;
            }

            public List<String> getPic() {
                return pic;
            }

            public List<PlBean> getPl() {
                return pl;
            }

            /**
             * 一条评论，hmid 为 "0" 时是评论动态，否则是回复 hmid 这个人
             */
            public static class PlBean {
                private String mid;
                private String plnickname;
                private String plcon;
                private String hmid;
                private String hnickname;
                private String memberpic;
                private String zhiye;
                private String member_addr;
                private String time;

                public String getMid() {
                    return mid;
                }

                public String getPlnickname() {
                    return plnickname;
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

                public String getMemberpic() {
                    return memberpic;
                }

                public String getZhiye() {
                    return zhiye;
                }

                public String getMember_addr() {
                    return member_addr;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
