package com.cylato.travel.bean;

import java.util.List;

/**
 * 已完成/待付款订单列表 {"result":{"status","msg","data":[订单]}}
 */
public class OrderComplete_Bean {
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
         * 一条订单：商品图、标题、备注、状态、对方昵称、总价、数量、出行时间等
         */
        public static class DataBean {
            private String goodspic;
            private String title;
            private String remarks;
            private String status;
            private String nickname;
            private String money;
            private String sum;
            private String traveltime;
            private String goodsid;
            private String seller;
            private String yuyueid;
            private String mid;
            private String onum;

            public String getGoodspic() {
                return goodspic;
            }

            public String getTitle() {
                return title;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getStatus() {
                return status;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMoney() {
                return money;
            }

            public String getSum() {
                return sum;
            }

            public String getTraveltime() {
                return traveltime;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getSeller() {
                return seller;
            }

            public String getYuyueid() {
                return yuyueid;
            }

            public String getMid() {
                return mid;
            }

            public String getOnum() {
                return onum;
            }
        }
    }
}
