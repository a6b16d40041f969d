/*
 * Holds the parsed list of local guides: a top-level result wraps status, msg and a list of
 * people, and each person carries a list of tag objects. Everything is read through getters only;
 * the private fields have no setters or constructor, so they can only be filled by reflection, as
 * a JSON mapper does.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 当地旅游达人列表 {"result":{"status","msg","data":[...]}}
 */
public class Locals_One_Bean {
    /**
     * Stays null when the response has no result key, so getResult() must be null-checked before
     * chaining into status or data.
     */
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
         * 一位当地人：头像、昵称、国家、所在地、个性签名、服务标签
         */
        public static class DataBean {
            private String userid;
            private String pic;
            private String nickname;
            private String country;
            private String address;
            private String gxtitle;
            /**
             * Each tag is an object rather than a bare string, so a caller joining tags reads
             * getTitle() from every entry; the list itself is null when the key is missing.
             */
            private List<BiaoqianBean> biaoqian;

            public String getUserid() {
                return userid;
            }

            public String getPic() {
                return pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCountry() {
                return country;
            }

            public String getAddress() {
                return address;
            }

            public String getGxtitle() {
                return gxtitle;
            }

            public List<BiaoqianBean> getBiaoqian() {
                return biaoqian;
            }

            /**
             * 服务标签
             */
            public static class BiaoqianBean {
                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
