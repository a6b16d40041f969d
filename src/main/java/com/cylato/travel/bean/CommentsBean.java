/*
 * Maps the response listing comments received: status plus a list of entries. Each entry carries
 * the commenter's picture and nickname, the time, the text in con, gid, and a nested goods object
 * with title, titlepic and nickname. Fields are private with getters only, so they are filled
 * reflectively and read as null when absent.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 收到的评论 {"result":{"status","msg","data":[他人对我的商品的评论，带商品 goods]}}
 */
public class CommentsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * status is compared as text, and there is no msg field to receive a msg key.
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
            /**
             * gid sits on the entry itself, not inside goods, so the goods id is read from the
             * entry.
             */
            private String gid;
            private String member_pic;
            private String nickname;
            private String time;
            private String con;
            /**
             * One object per entry, null when missing, so check it before reading its title or
             * picture.
             */
            private GoodsBean goods;

            public String getGid() {
                return gid;
            }

            public String getMember_pic() {
                return member_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }

            public String getCon() {
                return con;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String titlepic;
                private String nickname;
                private String title;

                public String getTitlepic() {
                    return titlepic;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
