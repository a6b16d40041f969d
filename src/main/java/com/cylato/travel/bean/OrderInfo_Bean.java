/*
 * Maps one order's detail: result has status, msg and a single data object rather than a list.
 * That object puts buyer fields, seller fields, the booked item, booking details, payment and
 * refund fields side by side as flat strings.
 */
package com.cylato.travel.bean;

/**
 * 订单详情 {"result":{"status","msg","data":{订单}}}
 */
public class OrderInfo_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * A single object, not a list; null when the reply has no data key, so check it before
         * reading any order field.
         */
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * 订单：买家(pic,nickname,mid)、卖家(seller_pic,seller_name,seller)、商品与预约信息、退款信息
         */
        public static class DataBean {
            private String pic;
            private String nickname;
            private String mid;
            private String seller_pic;
            private String seller_name;
            private String seller;
            private String titlepic;
            private String fuwuneirong;
            private String sum;
            private String traveltime;
            private String name;
            private String number;
            /**
             * money, sum and refund_money are text; comparing the refund with the paid amount
             * means parsing both, which fails on null or non-numeric values.
             */
            private String money;
            private String time;
            private String remarks;
            /**
             * The order's state as text, separate from the reply-level status in ResultBean;
             * branching on it compares strings.
             */
            private String status;
            private String onum;
            private String goodsid;
            /**
             * refund_money, describe and disagree_reason have no defaults, so they stay null
             * whenever the reply omits them.
             */
            private String refund_money;
            private String describe;
            private String disagree_reason;

            public String getPic() {
                return pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMid() {
                return mid;
            }

            public String getSeller_pic() {
                return seller_pic;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public String getSeller() {
                return seller;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getFuwuneirong() {
                return fuwuneirong;
            }

            public String getSum() {
                return sum;
            }

            public String getTraveltime() {
                return traveltime;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getMoney() {
                return money;
            }

            public String getTime() {
                return time;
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

            public String getGoodsid() {
                return goodsid;
            }

            public String getRefund_money() {
                return refund_money;
            }

            public String getDescribe() {
                return describe;
            }

            public String getDisagree_reason() {
                return disagree_reason;
            }
        }
    }
}
