/*
 * Maps a local's home page reply, whose data is a single object rather than a list. DataBean
 * gathers the profile text, counters, personal interests and average rating, plus three lists:
 * visitor reviews, shared products and product types. Callers reach everything through
 * getResult().getData() and then iterate the three lists; a list field left unset stays null, so
 * check it before looping.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 当地人主页 {"result":{"status","msg","data":{...}}}
 */
public class Locals_HomePage_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String status;
        private String msg;
        /**
         * data is a single DataBean, unlike the list-typed data in the sibling wrappers such as
         * LocalsGoodsDataBean.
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
         * 当地人资料、平均星级、评价、商品和商品类型
         */
        public static class DataBean {
            private String shz;
            /**
             * The help and answer counters are strings, so totals or comparisons need parsing
             * first.
             */
            private String help_num;
            private String answer_num;
            private String nickname;
            private String country;
            private String address;
            private String juzhushijian;
            private String gxtitle;
            private String con;
            private String sum;
            private String browse;
            private String pic;
            private String thistime;
            /**
             * The my_ fields from here to my_travel hold the person's stated interests, one string
             * per topic.
             */
            private String my_constellation;
            private String my_sports;
            private String my_music;
            private String my_food;
            private String my_movie;
            private String my_book;
            private String my_travel;
            /**
             * The average rating is a float, so if it is not filled it reads as 0, which looks the
             * same as a real zero rating.
             */
            private float pingjunxingji;
            /**
             * The three lists carry the page's review, product and type sections; each stays null
             * until filled, so test for null as well as for empty.
             */
            private List<GoodsPlBean> goods_pl;
            private List<GoodsBean> goods;
            private List<TypesBean> types;

            public String getShz() {
                return shz;
            }

            public String getHelp_num() {
                return help_num;
            }

            public String getAnswer_num() {
                return answer_num;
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

            public String getJuzhushijian() {
                return juzhushijian;
            }

            public String getGxtitle() {
                return gxtitle;
            }

            public String getCon() {
                return con;
            }

            public String getSum() {
                return sum;
            }

            public String getBrowse() {
                return browse;
            }

            public String getPic() {
                return pic;
            }

            public String getThistime() {
                return thistime;
            }

            public String getMy_constellation() {
                return my_constellation;
            }

            public String getMy_sports() {
                return my_sports;
            }

            public String getMy_music() {
                return my_music;
            }

            public String getMy_food() {
                return my_food;
            }

            public String getMy_movie() {
                return my_movie;
            }

            public String getMy_book() {
                return my_book;
            }

            public String getMy_travel() {
                return my_travel;
            }

            public float getPingjunxingji() {
                return pingjunxingji;
            }

            public List<GoodsPlBean> getGoods_pl() {
                return goods_pl;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * getTypes and the other list getters return the field itself, with no copy and no
             * null check.
             */
            public List<TypesBean> getTypes() {
                return types;
            }

            /**
             * 游客评价
             */
            public static class GoodsPlBean {
                private String pic;
                /**
                 * A review's rating is a string here, while the page average above is a float, so
                 * the two need different handling.
                 */
                private String xingji;
                private String nickname;
                private String con;
                /**
                 * Each review also carries a title, unlike the review beans in Goods_DataComm_Bean
                 * and ImpressionBean.
                 */
                private String title;
                private String time;

                public String getPic() {
                    return pic;
                }

                public String getXingji() {
                    return xingji;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getCon() {
                    return con;
                }

                public String getTitle() {
                    return title;
                }

                public String getTime() {
                    return time;
                }
            }

            /**
             * 共享的商品
             */
            public static class GoodsBean {
                /**
                 * GoodsBean repeats most fields of LocalsGoodsDataBean's DataBean but has no
                 * seller id, picture, nickname or status fields.
                 */
                private String gid;
                private String type;
                private String titlepic;
                private String title;
                private String xxdz;
                private String price;
                private String pricedw;
                private String tqyy;
                private String plnum;
                /**
                 * As with the page average, a missing per-product rating reads as 0.
                 */
                private float pingjunxingji;

                public String getGid() {
                    return gid;
                }

                public String getType() {
                    return type;
                }

                public String getTitlepic() {
                    return titlepic;
                }

                public String getTitle() {
                    return title;
                }

                public String getXxdz() {
                    return xxdz;
                }

                public String getPrice() {
                    return price;
                }

                public String getPricedw() {
                    return pricedw;
                }

                public String getTqyy() {
                    return tqyy;
                }

                public String getPlnum() {
                    return plnum;
                }

                public float getPingjunxingji() {
                    return pingjunxingji;
                }
            }

            /**
             * 商品类型
             */
            public static class TypesBean {
                /**
                 * Each type entry is only a type string, with the same name as the type field on
                 * GoodsBean, so the two can be compared with equals to group products by type.
                 */
                private String type;

                public String getType() {
                    return type;
                }
            }
        }
    }
}
