/*
 * Maps the detail response of one self-started companion post. data is a single object with the
 * post's own fields: member_pic, nickname, title, img, time, place, count, zhiye and mid. It also
 * holds the comment list pl. PlBean repeats Compainion_One_Details_Bean.PlBean field for field,
 * but the two are separate types, so a method written for one cannot be passed the other. All
 * values are strings that read as null when the response omits the key.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 自发结伴详情 {"result":{"status","msg","data":{帖子内容，评论 pl[]}}}
 */
public class Compainion_Two_Details_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * status is text and there is no msg field, so only status and data survive parsing.
         */
        private String status;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String member_pic;
            private String nickname;
            private String title;
            private String img;
            private String time;
            private String place;
            /**
             * count is a string, so numeric use needs a parse that copes with null and with text
             * that is not a number.
             */
            private String count;
            private String zhiye;
            /**
             * mid is a string id, so compare it with equals, as with the plmid values in pl.
             */
            private String mid;
            /**
             * null when the key is missing and empty when there are no comments, so check both
             * before binding a list.
             */
            private List<PlBean> pl;

            public String getMember_pic() {
                return member_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getTime() {
                return time;
            }

            public String getPlace() {
                return place;
            }

            public String getCount() {
                return count;
            }

            public String getZhiye() {
                return zhiye;
            }

            public String getMid() {
                return mid;
            }

            public List<PlBean> getPl() {
                return pl;
            }

            public static class PlBean {
                private String plmid;
                private String nickname;
                private String member_pic;
                private String zhiye;
                private String askid;
                private String askname;
                private String jiebancon;
                private String time;

                public String getPlmid() {
                    return plmid;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getMember_pic() {
                    return member_pic;
                }

                public String getZhiye() {
                    return zhiye;
                }

                public String getAskid() {
                    return askid;
                }

                public String getAskname() {
                    return askname;
                }

                public String getJiebancon() {
                    return jiebancon;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
