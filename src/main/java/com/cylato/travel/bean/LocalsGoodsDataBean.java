/*
 * Maps a local expert's product list, fetched per status or per type, into a result with status,
 * message and a list of DataBean items. Each item combines product fields with the seller's id,
 * picture and nickname.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 达人的商品列表（按状态、按类型） {"result":{"status","msg","data":[商品]}}
 */
public class LocalsGoodsDataBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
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
         * 一件商品：商品ID、卖家ID、类型、主图、价格及单位、卖家头像、标题、卖家昵称、商品状态、平均星级
         */
        public static class DataBean {
            private String gid;
            private String mid;
            private String type;
            private String titlepic;
            /**
             * Price and its unit are kept as separate strings, so any arithmetic needs the price
             * parsed first.
             */
            private String price;
            private String pricedw;
            private String pic;
            private String title;
            private String nickname;
            private String goods_status;
            private String xxdz;
            private String tqyy;
            /**
             * The review count is a string, while the average rating below is a float.
             */
            private String plnum;
            /**
             * A float defaults to 0, so a product with no average filled reads as 0 rather than
             * null, and this cannot be told apart from a real zero rating.
             */
            private float pingjunxingji;

            public String getGid() {
                return gid;
            }

            public String getMid() {
                return mid;
            }

            public String getType() {
                return type;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getPrice() {
                return price;
            }

            public String getPricedw() {
                return pricedw;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGoods_status() {
                return goods_status;
            }

            public String getXxdz() {
                return xxdz;
            }

            public String getTqyy() {
                return tqyy;
            }

            public String getPlnum() {
                return plnum;
            }

            public float getPingjunxingji() {
                return pingjunxingji;
            }
        }
    }
}
