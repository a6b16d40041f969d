/*
 * Maps a nearby-people reply whose rows reuse MyFoausFans_Bean.ResultBean.DataBean instead of a
 * type of their own, so both replies parse to the same row class.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 附近的人 {"result":{"status","msg","data":[用户...]}}，每行与关注/粉丝列表的用户相同
 */
public class NearBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * Shares that row type, so any change to it changes what this reply reads.
         */
        private List<MyFoausFans_Bean.ResultBean.DataBean> data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<MyFoausFans_Bean.ResultBean.DataBean> getData() {
            return data;
        }
    }
}
