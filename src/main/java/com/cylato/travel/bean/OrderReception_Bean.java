/*
 * Maps orders waiting to be received: result has status, msg and an array of order rows. The row
 * is its own type with fewer fields than Orde_Bean's row: it has no goodsid, mid or seller.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 待接待订单列表 {"result":{"status","msg","data":[订单]}}
 */
public class OrderReception_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Null rather than empty when the reply lacks data.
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
         * 一条订单：商品图、标题、备注、状态、对方昵称、总价、数量、出行时间等
         */
        public static class DataBean {
            private String goodspic;
            private String title;
            private String remarks;
            /**
             * The order's own status, separate from ResultBean.status.
             */
            private String status;
            private String onum;
            private String nickname;
            private String traveltime;
            private String sum;
            /**
             * money and sum stay text; parse before arithmetic, and expect null when a key is
             * absent.
             */
            private String money;
            private String yuyueid;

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

            public String getOnum() {
                return onum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTraveltime() {
                return traveltime;
            }

            public String getSum() {
                return sum;
            }

            public String getMoney() {
                return money;
            }

            public String getYuyueid() {
                return yuyueid;
            }
        }
    }
}
