/*
 * Models a nested JSON reply as plain getter/setter objects: the root holds a result with status,
 * msg and a data block, and the data block carries one dt record, a pl list, a likes list and a
 * likesnum string. The @SerializedName annotations on PlBean show the tree is filled by Gson,
 * which matches JSON keys to field names by reflection, so renaming an unannotated field silently
 * breaks that key's mapping. No class here validates or derives anything; counts stay Strings, and
 * absent keys leave fields null except DtBean.thumbupnum.
 */
package com.cylato.travel.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree; result is its only field, so a reply whose top-level key is not "result"
 * leaves it null and every nested getter must be reached through a null check.
 */
public class PengYouBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Envelope level: status and msg are kept exactly as received, as strings, so callers compare
     * text rather than numbers.
     */
    public static class ResultBean {

        private String status;
        private String msg;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Payload holding one dt object plus two lists; likesnum is stored apart from likes and
         * nothing here ties it to likes.size().
         */
        public static class DataBean {

            private DtBean dt;
            /**
             * Both lists stay null, not empty, when their key is missing, so loops over getPl() or
             * getLikes() need a null guard.
             */
            private List<PlBean> pl;
            private List<Likes> likes;
            /**
             * Held as text, so a value such as "12" must be parsed before any arithmetic.
             */
            private String likesnum;

            public List<Likes> getLikes() {
                return likes;
            }

            public void setLikes(List<Likes> likes) {
                this.likes = likes;
            }

            public String getLikesnum() {
                return likesnum;
            }

            public void setLikesnum(String likesnum) {
                this.likesnum = likesnum;
            }

            /**
             * One element of the likes array; its three JSON keys equal the field names, with no
             * annotations.
             */
            public static class Likes {
                private String thumbid;
                private String thumbname;
                private String thumbzhiye;

                public String getThumbzhiye() {
                    return thumbzhiye;
                }

                public void setThumbzhiye(String thumbzhiye) {
                    this.thumbzhiye = thumbzhiye;
                }

                public String getThumbname() {
                    return thumbname;
                }

                public void setThumbname(String thumbname) {
                    this.thumbname = thumbname;
                }

                public String getThumbid() {
                    return thumbid;
                }

                public void setThumbid(String thumbid) {
                    this.thumbid = thumbid;
                }
            }

            public DtBean getDt() {
                return dt;
            }

            public void setDt(DtBean dt) {
                this.dt = dt;
            }

            public List<PlBean> getPl() {
                return pl;
            }

            public void setPl(List<PlBean> pl) {
                this.pl = pl;
            }

            /**
             * Each field maps to the JSON key of the same name, including the underscored i_d and
             * member_addr.
             */
            public static class DtBean {

                private String i_d;
                private String mid;
                private String title;
                private String time;
                private String place;
                private String member_addr;
                private String plnum;
                private String nickname;
                private String zhiye;
                private String mpic;
                /**
                 * A list of strings, whereas mpic is a single string.
                 */
                private List<String> pic;
                /**
                 * The initializer runs because Gson builds this class through its implicit
                 * no-argument constructor, so a reply without a thumbupnum key keeps "0"; an
                 * explicit JSON null still overwrites it.
                 */
                private String thumbupnum = "0";

                public String getThumbupnum() {
                    return thumbupnum;
                }

                public void setThumbupnum(String thumbupnum) {
                    this.thumbupnum = thumbupnum;
                }

                public List<String> getPic() {
                    return pic;
                }

                public void setPic(List<String> pic) {
                    this.pic = pic;
                }

                public String getI_d() {
                    return i_d;
                }

                public void setI_d(String i_d) {
                    this.i_d = i_d;
                }

                public String getMid() {
                    return mid;
                }

                public void setMid(String mid) {
                    this.mid = mid;
                }

                public String getZhiye() {
                    return zhiye;
                }

                public void setZhiye(String zhiye) {
                    this.zhiye = zhiye;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPlace() {
                    return place;
                }

                public void setPlace(String place) {
                    this.place = place;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getMember_addr() {
                    return member_addr;
                }

                public void setMember_addr(String member_addr) {
                    this.member_addr = member_addr;
                }

                public String getPlnum() {
                    return plnum;
                }

                public void setPlnum(String plnum) {
                    this.plnum = plnum;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getMpic() {
                    return mpic;
                }

                public void setMpic(String mpic) {
                    this.mpic = mpic;
                }


            }

            public static class PlBean {
                @SerializedName("i_d")
                private String pli_d;

                public String getPli_d() {
                    return pli_d;
                }

                public void setPli_d(String pli_d) {
                    this.pli_d = pli_d;
                }

                @SerializedName("dtid")
                private String pldtid;
                @SerializedName("mid")
                private String plmid;
                @SerializedName("nickname")
                private String plnickname;
                /**
                 * hmid, plcon and memberpic carry no annotation, so their JSON keys are exactly
                 * these field names.
                 */
                private String hmid;
                /**
                 * Typed as Object, so Gson accepts whatever JSON value arrives and returns its own
                 * representation, for example a Double for 3 or a map for {}; callers must check
                 * the runtime type before casting.
                 */
                private Object hnickname;
                private String plcon;
                @SerializedName("time")
                private String pltime;
                @SerializedName("zhiye")
                private String plzhiye;
                @SerializedName("member_addr")
                private String plmember_addr;
                private String memberpic;

                public String getPldtid() {
                    return pldtid;
                }

                public void setPldtid(String pldtid) {
                    this.pldtid = pldtid;
                }

                public String getPlmid() {
                    return plmid;
                }

                public void setPlmid(String plmid) {
                    this.plmid = plmid;
                }

                public String getPlnickname() {
                    return plnickname;
                }

                public void setPlnickname(String plnickname) {
                    this.plnickname = plnickname;
                }

                public String getHmid() {
                    return hmid;
                }

                public void setHmid(String hmid) {
                    this.hmid = hmid;
                }

                public Object getHnickname() {
                    return hnickname;
                }

                public void setHnickname(Object hnickname) {
                    this.hnickname = hnickname;
                }

                public String getPlcon() {
                    return plcon;
                }

                public void setPlcon(String plcon) {
                    this.plcon = plcon;
                }

                public String getPltime() {
                    return pltime;
                }

                public void setPltime(String pltime) {
                    this.pltime = pltime;
                }

                public String getPlzhiye() {
                    return plzhiye;
                }

                public void setPlzhiye(String plzhiye) {
                    this.plzhiye = plzhiye;
                }

                public String getPlmember_addr() {
                    return plmember_addr;
                }

                public void setPlmember_addr(String plmember_addr) {
                    this.plmember_addr = plmember_addr;
                }

                public String getMemberpic() {
                    return memberpic;
                }

                public void setMemberpic(String memberpic) {
                    this.memberpic = memberpic;
                }
            }
        }
    }
}
