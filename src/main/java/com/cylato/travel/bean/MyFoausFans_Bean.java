/*
 * Maps follow and fan lists: result carries status, msg and an array of user rows. The row type
 * DataBean is also the element type of NearBean's list, so a field added or removed here changes
 * what both replies read.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 我的关注/我的粉丝列表 {"result":{"status","msg","data":[用户...]}}
 */
public class MyFoausFans_Bean {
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
         * 列表中的一个用户：id、昵称、头像、身份、地址、简介
         */
        public static class DataBean {
            /**
             * Kept as text; none of the row fields has a default, so any key missing from a row
             * leaves its field null.
             */
            private String userid;
            private String nickname;
            private String pic;
            private String zhiye;
            private String country;
            private String address;
            private String con;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public String getZhiye() {
                return zhiye;
            }

            public String getCountry() {
                return country;
            }

            public String getAddress() {
                return address;
            }

            public String getCon() {
                return con;
            }
        }
    }
}
