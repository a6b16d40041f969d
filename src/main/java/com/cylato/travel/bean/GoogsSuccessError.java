/*
 * Carries the product-publish reply as a result holding just a status string and a message, with
 * no data list, unlike the other reply wrappers here.
 */
package com.cylato.travel.bean;

/**
 * 商品发布返回 {"result":{"status","msg"}}
 */
public class GoogsSuccessError {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
