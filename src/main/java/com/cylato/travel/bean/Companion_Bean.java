/*
 * Maps the invitation companion list. Each entry holds the post's member_pic, mid, zhiye,
 * nickname, title, time, count and jbid. It also holds at most one comment object pl and one goods
 * object. Because pl is a single object, only one jiebancon comes through per entry. Values are
 * strings filled by reflective parsing and are null when their key is absent.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 邀约结伴列表 {"result":{"status","msg","data":[结伴帖，带最新评论 pl 与所约商品 goods]}}
 */
public class Companion_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * status is text, and no msg field exists, so a msg key is not kept.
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
            private String member_pic;
            private String mid;
            private String zhiye;
            private String nickname;
            private String title;
            private String time;
            /**
             * A string, so using it as a number needs parsing that handles null and non-numeric
             * text.
             */
            private String count;
            private String jbid;
            /**
             * null when the key is absent, so reading getPl().getJiebancon() needs a null check on
             * pl first.
             */
            private PlBean pl;
            /**
             * GoodsBean has its own member_pic and nickname, separate from the entry's fields of
             * the same names.
             */
            private GoodsBean goods;

            public String getMember_pic() {
                return member_pic;
            }

            public String getMid() {
                return mid;
            }

            public String getZhiye() {
                return zhiye;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getCount() {
                return count;
            }

            public String getJbid() {
                return jbid;
            }

            public PlBean getPl() {
                return pl;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public static class PlBean {
                private String jiebancon;

                public String getJiebancon() {
                    return jiebancon;
                }
            }

            public static class GoodsBean {
                private String gid;
                private String member_pic;
                /**
                 * price is text, so arithmetic such as totals needs parsing that handles null and
                 * non-numeric values.
                 */
                private String price;
                private String title;
                private String nickname;

                public String getGid() {
                    return gid;
                }

                public String getMember_pic() {
                    return member_pic;
                }

                public String getPrice() {
                    return price;
                }

                public String getTitle() {
                    return title;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
