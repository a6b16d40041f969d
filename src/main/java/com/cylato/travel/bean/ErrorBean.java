/*
 * All three values are plain strings. Callers compare status as text and can read msg or data
 * directly.
 */
package com.cylato.travel.bean;

/**
 * 通用返回 {"result":{"status","msg","data"}}，data 为字符串（如短信验证码）
 */
public class ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        private String data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getData() {
            return data;
        }
    }
}
