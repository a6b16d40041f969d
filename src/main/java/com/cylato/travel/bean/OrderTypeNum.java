package com.cylato.travel.bean;

import java.util.List;

/**
 * 各订单选项卡的数量 {"result":{"status","msg","data":["全部","待确定","待付款","待接待","已完成","退款售后"]}}
 */
public class OrderTypeNum {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        private List<String> data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<String> getData() {
            return data;
        }
    }
}
