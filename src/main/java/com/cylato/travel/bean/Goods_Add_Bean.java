/*
 * Holds the parsed image-upload reply: one result object carrying a status string, a message and
 * the list of uploaded image addresses, all reachable only through getters.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 图片上传返回 {"result":{"status","msg","data":[图片地址...]}}
 */
public class Goods_Add_Bean {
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
