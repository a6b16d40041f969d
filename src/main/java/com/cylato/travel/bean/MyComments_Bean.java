/*
 * Maps a user's comments on items: result has status and a list of comment rows, and each row
 * nests a goods object describing the item commented on. Unlike most replies here, the result has
 * no msg field.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 用户对商品的评论 {"result":{"status","data":[评论，带所评商品 goods]}}
 */
public class MyComments_Bean {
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
            private String pic;
            private String nickname;
            private String time;
            private String con;
            /**
             * Nested object for the item; null when the row has no goods key, so guard before
             * reading its title or gid.
             */
            private GoodsBean goods;

            public String getPic() {
                return pic;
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
                /**
                 * Belongs to the goods object and is separate from the comment row's own nickname
                 * field; the two can hold different values.
                 */
                private String nickname;
                private String title;
                /**
                 * Item id kept as text; null if the key is absent.
                 */
                private String gid;

                public String getTitlepic() {
                    return titlepic;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getTitle() {
                    return title;
                }

                public String getGid() {
                    return gid;
                }
            }
        }
    }
}
