/*
 * Maps the detail response of one invitation-style companion post. Here data is a single object,
 * not a list, holding the poster's mid and the comment list pl. Each comment carries plmid,
 * nickname, member_pic, zhiye, askid, askname, jiebancon and time, all as strings. Only getters
 * exist, so values come from reflective parsing and are null when the response omits them.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 邀约结伴详情 {"result":{"status","msg","data":{发帖人 mid，评论 pl[]}}}
 */
public class Compainion_One_Details_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        /**
         * An object rather than a list, unlike most response beans here, so getData returns one
         * DataBean.
         */
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * mid and plmid are both strings, so comparing them needs equals, not ==.
             */
            private String mid;
            /**
             * null when the key is absent and empty when there are no comments, so loops need both
             * checks.
             */
            private List<PlBean> pl;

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
