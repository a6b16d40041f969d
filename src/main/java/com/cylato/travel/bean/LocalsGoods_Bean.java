package com.cylato.travel.bean;

import java.util.List;

/**
 * 当地人的商品列表 {"result":{"status","msg","data":[...]}}
 */
public class LocalsGoods_Bean {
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
         * 一件商品：价格前三个字符为前缀（如“价格:”）
         */
        public static class DataBean {
            private String gid;
            private String type;
            private String titlepic;
            private String price;
            private String pricedw;
            private String pic;
            private String title;
            private String nickname;
            private String xxdz;
            private String tqyy;
            private String plnum;
            private float pingjunxingji;

            public String getGid() {
                return gid;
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
