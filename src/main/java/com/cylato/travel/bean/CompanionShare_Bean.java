/*
 * Maps the list of reservations that may be forwarded as companion posts. Each entry holds
 * goodspic, title, zhiye, nickname, time, forward, yuyueid, goodsid and onum as strings. Only
 * getters exist, so values arrive through reflective parsing and are null when the response omits
 * a key.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 可转发为结伴的预约列表 {"result":{"status","msg","data":[预约]}}，forward 为 "1" 时还可转发
 */
public class CompanionShare_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Text status, and no msg field to receive a msg key.
         */
        private String status;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String goodspic;
            private String title;
            private String zhiye;
            private String nickname;
            private String time;
            /**
             * Test with "1".equals(getForward()) so that a missing value reads as not forwardable
             * instead of throwing.
             */
            private String forward;
            /**
             * yuyueid and goodsid are separate string ids, so code that needs the goods must read
             * goodsid, not the reservation id.
             */
            private String yuyueid;
            private String goodsid;
            private String onum;

            public String getGoodspic() {
                return goodspic;
            }

            public String getTitle() {
                return title;
            }

            public String getZhiye() {
                return zhiye;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }

            public String getForward() {
                return forward;
            }

            public String getYuyueid() {
                return yuyueid;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getOnum() {
                return onum;
            }
        }
    }
}
