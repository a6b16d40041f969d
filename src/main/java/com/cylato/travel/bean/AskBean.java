package com.cylato.travel.bean;

import java.util.List;

/**
 * 收到的提问 {"result":{"status","msg","data":[他人对我的回答的追问，带所在问题 wenda]}}
 */
public class AskBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String member_pic;
            private String nickname;
            private String time;
            private String pcon;
            private String img;
            private String wid;
            private WendaBean wenda;

            public String getMember_pic() {
                return member_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }

            public String getPcon() {
                return pcon;
            }

            public String getImg() {
                return img;
            }

            public String getWid() {
                return wid;
            }

            public WendaBean getWenda() {
                return wenda;
            }

            public static class WendaBean {
                private String nickname;
                private String wcon;

                public String getNickname() {
                    return nickname;
                }

                public String getWcon() {
                    return wcon;
                }
            }
        }
    }
}
