/*
 * Maps the refund and after-sales list: result has status, msg and an array of order rows. Each
 * row repeats the common order fields and adds the refund amount and reason, all as text, in a
 * type separate from the other order rows, so a change to one list's row does not carry over to
 * the others.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 退款售后订单列表 {"result":{"status","msg","data":[订单]}}
 */
public class RefundAfterBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Null rather than empty when data is absent.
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
         * 一条退款订单：订单字段加申请退款金额 refund_money 和原因 describe
         */
        public static class DataBean {
            private String goodspic;
            private String title;
            private String remarks;
            private String status;
            private String goodsid;
            private String sum;
            private String money;
            private String mid;
            private String onum;
            /**
             * Refund amount as text; comparing it with money means parsing both, and a missing key
             * leaves null.
             */
            private String refund_money;
            private String nickname;
            private String traveltime;
            /**
             * This row has no disagree_reason field; OrderInfo_Bean's data carries that one.
             */
            private String describe;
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

            public String getGoodsid() {
                return goodsid;
            }

            public String getSum() {
                return sum;
            }

            public String getMoney() {
                return money;
            }

            public String getMid() {
                return mid;
            }

            public String getOnum() {
                return onum;
            }

            public String getRefund_money() {
                return refund_money;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTraveltime() {
                return traveltime;
            }

            public String getDescribe() {
                return describe;
            }

            public String getYuyueid() {
                return yuyueid;
            }
        }
    }
}
