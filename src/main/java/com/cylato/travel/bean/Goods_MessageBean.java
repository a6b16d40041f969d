/*
 * Holds one response for a single goods record as a tree of plain mutable objects. The outer
 * object wraps a result, which carries status, msg and a data object; the data object holds flat
 * String fields plus a text object that groups four further sections. No method computes anything:
 * each getter returns the stored reference and each setter overwrites it, so whatever fills the
 * tree and whatever reads it share the same instances. Several nested classes preset their String
 * fields to empty strings or other literals, so a newly built object can return a non-null value
 * before any setter runs. Nothing checks that lower levels are present, so readers must test for
 * null at each step down.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * 商品详情实体类
 */
public class Goods_MessageBean {

    /**
     * Top of the tree; it stays null until setResult is called, so getResult() on a new object
     * returns null.
     */
    private ResultBean result;

    /**
     * Returns the stored ResultBean itself, so changes made through it affect this object.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole result subtree in one step; passing null clears it, and no other field in
     * this class keeps the old one.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Envelope of the response: status and msg sit beside the payload. Nothing here ties their
     * values to whether data is set, so a reader cannot infer from status alone that data is
     * non-null.
     */
    public static class ResultBean {

        /**
         * Kept as a String, not a number or enum, so any test of status is a string comparison
         * done by the caller.
         */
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

        /**
         * Returns the same DataBean instance that was stored, so edits made through it are seen by
         * every holder of this ResultBean.
         */
        public DataBean getData() {
            return data;
        }

        /**
         * Overwrites data with no check against status, so the two can be set in any order and can
         * disagree.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Payload for one goods record: flat String fields plus the nested text object that
         * carries the grouped detail sections. None of these fields has an initializer, so each
         * one, text included, is null until its setter runs.
         */
        public static class DataBean {

            /**
             * These accessors sit above the field they serve; Java allows members in any order, so
             * this placement has no effect on behaviour.
             */
            public String getGoods_status() {
                return goods_status;
            }

            public void setGoods_status(String goods_status) {
                this.goods_status = goods_status;
            }

            /**
             * Each value is stored exactly as given, with no trimming, parsing or validation; a
             * setter called with null or an empty string keeps that value as is.
             */
            private String goods_status;
            private String browse;
            /**
             * The only non-String field here; while it is null, all four detail sections below it
             * are unreachable at once.
             */
            private TextBean text;
            private String title;
            private String time;
            private String member_name;
            private String pic;
            private String gxtitle;
            private String plnum;
            /**
             * Unlike ABean.tqyy, which starts as "0", this field has no default: new
             * DataBean().getTqyy() returns null while new ABean().getTqyy() returns "0", so code
             * that reads one in place of the other sees different values on an unset object.
             */
            private String tqyy;
            private String member_con;
            private String gid;
            private String mid;
            private String type;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBrowse() {
                return browse;
            }

            public void setBrowse(String browse) {
                this.browse = browse;
            }

            /**
             * Returns the live TextBean. A chain such as getText().getA() must check each link for
             * null, since no nested object is created here.
             */
            public TextBean getText() {
                return text;
            }

            /**
             * Keeps the caller's TextBean reference, so the caller and this DataBean share one
             * object afterwards.
             */
            public void setText(TextBean text) {
                this.text = text;
            }

            public String getPlnum() {
                return plnum;
            }

            public void setPlnum(String plnum) {
                this.plnum = plnum;
            }

            public String getTqyy() {
                return tqyy;
            }

            public void setTqyy(String tqyy) {
                this.tqyy = tqyy;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getGxtitle() {
                return gxtitle;
            }

            public void setGxtitle(String gxtitle) {
                this.gxtitle = gxtitle;
            }

            public String getMember_con() {
                return member_con;
            }

            public void setMember_con(String member_con) {
                this.member_con = member_con;
            }

            /**
             * Groups the detail sections: a, b and e are single objects and d is a list of DBean
             * rows. None of the four fields is initialized, so getA(), getB(), getD() and getE()
             * all return null until set, even though the nested classes carry their own field
             * defaults.
             */
            public static class TextBean {

                private ABean a;
                private BBean b;
                /**
                 * A list rather than one object, so the data can carry zero, one or many DBean
                 * rows. A null list and an empty list are distinct states, and readers must handle
                 * both.
                 */
                private List<DBean> d;

                private EBean e;

                /**
                 * Returns null unless setA has stored an ABean; the ABean field defaults apply
                 * only once such an instance exists.
                 */
                public ABean getA() {
                    return a;
                }

                public void setA(ABean a) {
                    this.a = a;
                }

                public BBean getB() {
                    return b;
                }

                public void setB(BBean b) {
                    this.b = b;
                }

                /**
                 * Returns the stored list itself, not a copy, so adding or removing rows through
                 * the result changes this TextBean.
                 */
                public List<DBean> getD() {
                    return d;
                }

                /**
                 * Keeps the caller's list reference, so later changes the caller makes to that
                 * list show up here too.
                 */
                public void setD(List<DBean> d) {
                    this.d = d;
                }

                public EBean getE() {
                    return e;
                }

                public void setE(EBean e) {
                    this.e = e;
                }

                /**
                 * Four String sections with no initializers, so each is null until set. This
                 * differs from BBean and DBean, where an unset value reads as an empty string.
                 */
                public static class EBean {
                    private  String feiyongshuoming;
                    private  String goumailiucheng;
                    private  String tuigaizhengce;
                    private  String zhuyishixiang;

                    public String getFeiyongshuoming() {
                        return feiyongshuoming;
                    }

                    public void setFeiyongshuoming(String feiyongshuoming) {
                        this.feiyongshuoming = feiyongshuoming;
                    }

                    public String getGoumailiucheng() {
                        return goumailiucheng;
                    }

                    public void setGoumailiucheng(String goumailiucheng) {
                        this.goumailiucheng = goumailiucheng;
                    }

                    public String getTuigaizhengce() {
                        return tuigaizhengce;
                    }

                    public void setTuigaizhengce(String tuigaizhengce) {
                        this.tuigaizhengce = tuigaizhengce;
                    }

                    public String getZhuyishixiang() {
                        return zhuyishixiang;
                    }

                    public void setZhuyishixiang(String zhuyishixiang) {
                        this.zhuyishixiang = zhuyishixiang;
                    }
                }

                /**
                 * Holds two lists of Strings, both null until set. The getters hand back the
                 * stored lists themselves, so edits through them change this object.
                 */
                public static class CBean{
                    private List<String> descriptionImage;
                    private List<String> detaileDescirption;

                    public List<String> getDescriptionImage() {
                        return descriptionImage;
                    }

                    public void setDescriptionImage(List<String> descriptionImage) {
                        this.descriptionImage = descriptionImage;
                    }

                    public List<String> getDetaileDescirption() {
                        return detaileDescirption;
                    }

                    public void setDetaileDescirption(List<String> detaileDescirption) {
                        this.detaileDescirption = detaileDescirption;
                    }
                }

                /**
                 * Every field except kong starts as an empty string, so a new BBean returns ""
                 * from those getters and gives null only after a setter stores null.
                 */
                public static class BBean {

                    private String facilities="";
                    /**
                     * This field name starts with a capital letter, but its accessors are
                     * getDriving and setDriving. A mapping that matches by field name sees
                     * Driving, while one that matches by accessor sees driving.
                     */
                    private String Driving="";
                    private String service="";
                    private String kejiedairenqun="";
                    private String shihechuxingshijian="";
                    private String kefuwushijianduan="";
                    private String xiangxidizhi="";
                    private String duihuanfangshi="";
                    private String zhuti="";
                    private String jiesongjichang="";
                    /**
                     * BBean and DBean each declare their own fuwushichang and jiesongfuwu. The
                     * copies are independent, so setting one never changes the other.
                     */
                    private String fuwushichang="";
                    private String yuanpian="";
                    private String paisheleixing="";
                    private String xiupian="";
                    private String fuwurenshu="";
                    private String paishedidian="";
                    private String paishechangjing="";
                    private String tigongfuzhuang="";
                    private String houqizhizuoshijian="";
                    private String shipinchengpianshichang="";
                    private String leixing="";
                    private String jiaofufangshi="";
                    private String ziqudidian="";
                    private String shiherenqun="";
                    private String ruzhushijian="";
                    private String tuifangshijian="";
                    private String bianlisheshi="";
                    private String fangyuanleixing="";
                    private String chugaotianshu="";
                    private String zuiduodingzhitianshu="";
                    private String mianfeixiugaicishu="";
                    private String xianluleixing="";
                    private String jiesongfuwu="";
                    private String youlanfangshi="";
                    private String youwudaoyou="";
                    private String liaotiandidian="";
                    /**
                     * Default is the four-letter text "null", not a null reference. On a new
                     * BBean, getKong() == null is false and getKong().equals("null") is true, so a
                     * test for a missing value must compare the text, not the reference.
                     */
                    private String kong="null";

                    public String getKong() {
                        return kong;
                    }

                    public void setKong(String kong) {
                        this.kong = kong;
                    }

                    public String getFacilities() {
                        return facilities;
                    }

                    public void setFacilities(String facilities) {
                        this.facilities = facilities;
                    }

                    public String getDriving() {
                        return Driving;
                    }

                    /**
                     * Assigns without this. because the parameter driving differs from the field
                     * Driving only in case. If either name is changed to match the other, the line
                     * would assign the parameter to itself and the field would never change.
                     */
                    public void setDriving(String driving) {
                        Driving = driving;
                    }

                    public String getService() {
                        return service;
                    }

                    public void setService(String service) {
                        this.service = service;
                    }

                    public String getKejiedairenqun() {
                        return kejiedairenqun;
                    }

                    public void setKejiedairenqun(String kejiedairenqun) {
                        this.kejiedairenqun = kejiedairenqun;
                    }

                    public String getShihechuxingshijian() {
                        return shihechuxingshijian;
                    }

                    public void setShihechuxingshijian(String shihechuxingshijian) {
                        this.shihechuxingshijian = shihechuxingshijian;
                    }

                    public String getKefuwushijianduan() {
                        return kefuwushijianduan;
                    }

                    public void setKefuwushijianduan(String kefuwushijianduan) {
                        this.kefuwushijianduan = kefuwushijianduan;
                    }

                    public String getXiangxidizhi() {
                        return xiangxidizhi;
                    }

                    public void setXiangxidizhi(String xiangxidizhi) {
                        this.xiangxidizhi = xiangxidizhi;
                    }

                    public String getDuihuanfangshi() {
                        return duihuanfangshi;
                    }

                    public void setDuihuanfangshi(String duihuanfangshi) {
                        this.duihuanfangshi = duihuanfangshi;
                    }

                    public String getZhuti() {
                        return zhuti;
                    }

                    public void setZhuti(String zhuti) {
                        this.zhuti = zhuti;
                    }

                    public String getJiesongjichang() {
                        return jiesongjichang;
                    }

                    public void setJiesongjichang(String jiesongjichang) {
                        this.jiesongjichang = jiesongjichang;
                    }

                    public String getFuwushichang() {
                        return fuwushichang;
                    }

                    public void setFuwushichang(String fuwushichang) {
                        this.fuwushichang = fuwushichang;
                    }

                    public String getYuanpian() {
                        return yuanpian;
                    }

                    public void setYuanpian(String yuanpian) {
                        this.yuanpian = yuanpian;
                    }

                    public String getPaisheleixing() {
                        return paisheleixing;
                    }

                    public void setPaisheleixing(String paisheleixing) {
                        this.paisheleixing = paisheleixing;
                    }

                    public String getXiupian() {
                        return xiupian;
                    }

                    public void setXiupian(String xiupian) {
                        this.xiupian = xiupian;
                    }

                    public String getFuwurenshu() {
                        return fuwurenshu;
                    }

                    public void setFuwurenshu(String fuwurenshu) {
                        this.fuwurenshu = fuwurenshu;
                    }

                    public String getPaishedidian() {
                        return paishedidian;
                    }

                    public void setPaishedidian(String paishedidian) {
                        this.paishedidian = paishedidian;
                    }

                    public String getPaishechangjing() {
                        return paishechangjing;
                    }

                    public void setPaishechangjing(String paishechangjing) {
                        this.paishechangjing = paishechangjing;
                    }

                    public String getTigongfuzhuang() {
                        return tigongfuzhuang;
                    }

                    public void setTigongfuzhuang(String tigongfuzhuang) {
                        this.tigongfuzhuang = tigongfuzhuang;
                    }

                    public String getHouqizhizuoshijian() {
                        return houqizhizuoshijian;
                    }

                    public void setHouqizhizuoshijian(String houqizhizuoshijian) {
                        this.houqizhizuoshijian = houqizhizuoshijian;
                    }

                    public String getShipinchengpianshichang() {
                        return shipinchengpianshichang;
                    }

                    public void setShipinchengpianshichang(String shipinchengpianshichang) {
                        this.shipinchengpianshichang = shipinchengpianshichang;
                    }

                    public String getLeixing() {
                        return leixing;
                    }

                    public void setLeixing(String leixing) {
                        this.leixing = leixing;
                    }

                    public String getJiaofufangshi() {
                        return jiaofufangshi;
                    }

                    public void setJiaofufangshi(String jiaofufangshi) {
                        this.jiaofufangshi = jiaofufangshi;
                    }

                    public String getZiqudidian() {
                        return ziqudidian;
                    }

                    public void setZiqudidian(String ziqudidian) {
                        this.ziqudidian = ziqudidian;
                    }

                    public String getShiherenqun() {
                        return shiherenqun;
                    }

                    public void setShiherenqun(String shiherenqun) {
                        this.shiherenqun = shiherenqun;
                    }

                    public String getRuzhushijian() {
                        return ruzhushijian;
                    }

                    public void setRuzhushijian(String ruzhushijian) {
                        this.ruzhushijian = ruzhushijian;
                    }

                    public String getTuifangshijian() {
                        return tuifangshijian;
                    }

                    public void setTuifangshijian(String tuifangshijian) {
                        this.tuifangshijian = tuifangshijian;
                    }

                    public String getBianlisheshi() {
                        return bianlisheshi;
                    }

                    public void setBianlisheshi(String bianlisheshi) {
                        this.bianlisheshi = bianlisheshi;
                    }

                    public String getFangyuanleixing() {
                        return fangyuanleixing;
                    }

                    public void setFangyuanleixing(String fangyuanleixing) {
                        this.fangyuanleixing = fangyuanleixing;
                    }

                    public String getChugaotianshu() {
                        return chugaotianshu;
                    }

                    public void setChugaotianshu(String chugaotianshu) {
                        this.chugaotianshu = chugaotianshu;
                    }

                    public String getZuiduodingzhitianshu() {
                        return zuiduodingzhitianshu;
                    }

                    public void setZuiduodingzhitianshu(String zuiduodingzhitianshu) {
                        this.zuiduodingzhitianshu = zuiduodingzhitianshu;
                    }

                    public String getMianfeixiugaicishu() {
                        return mianfeixiugaicishu;
                    }

                    public void setMianfeixiugaicishu(String mianfeixiugaicishu) {
                        this.mianfeixiugaicishu = mianfeixiugaicishu;
                    }

                    public String getXianluleixing() {
                        return xianluleixing;
                    }

                    public void setXianluleixing(String xianluleixing) {
                        this.xianluleixing = xianluleixing;
                    }

                    public String getJiesongfuwu() {
                        return jiesongfuwu;
                    }

                    public void setJiesongfuwu(String jiesongfuwu) {
                        this.jiesongfuwu = jiesongfuwu;
                    }

                    public String getYoulanfangshi() {
                        return youlanfangshi;
                    }

                    public void setYoulanfangshi(String youlanfangshi) {
                        this.youlanfangshi = youlanfangshi;
                    }

                    public String getYouwudaoyou() {
                        return youwudaoyou;
                    }

                    public void setYouwudaoyou(String youwudaoyou) {
                        this.youwudaoyou = youwudaoyou;
                    }

                    public String getLiaotiandidian() {
                        return liaotiandidian;
                    }

                    public void setLiaotiandidian(String liaotiandidian) {
                        this.liaotiandidian = liaotiandidian;
                    }
                }

                /**
                 * One row of the d list. Every field defaults to an empty string, so any getter on
                 * a newly created row gives "" rather than null, and that holds only while no
                 * setter stores null over it.
                 */
                public static class DBean {

                    private String name = "";
                    private String chexing = "";
                    private String cheliangpingpai = "";
                    private String danwie = "";
                    /**
                     * Separate from BBean's field of the same name, as noted there; rows in d each
                     * keep their own value.
                     */
                    private String fuwushichang = "";
                    /**
                     * Stored as a String with default "". If a caller converts it to a number, it
                     * must handle that empty default, which Integer.parseInt rejects with
                     * NumberFormatException.
                     */
                    private String jiage = "";
                    private String jiaotongfangshi = "";
                    private String jiedai = "";
                    private String chezuo = "";
                    private String chuangweishu = "";
                    private String chuangxing = "";
                    private String fangjianleixin = "";
                    private String fuwufangshi = "";
                    private String fuwufanwei = "";
                    private String jiesongfuwu = "";
                    private String kezhurenshu = "";
                    private String piaoquanleixing = "";
                    private String weishengjianshu = "";
                    private String xinglishu = "";

                    public String getChexing() {
                        return chexing;
                    }

                    public void setChexing(String chexing) {
                        this.chexing = chexing;
                    }

                    public String getCheliangpingpai() {
                        return cheliangpingpai;
                    }

                    public void setCheliangpingpai(String cheliangpingpai) {
                        this.cheliangpingpai = cheliangpingpai;
                    }

                    public String getChezuo() {
                        return chezuo;
                    }

                    public void setChezuo(String chezuo) {
                        this.chezuo = chezuo;
                    }

                    public String getChuangweishu() {
                        return chuangweishu;
                    }

                    public void setChuangweishu(String chuangweishu) {
                        this.chuangweishu = chuangweishu;
                    }

                    public String getChuangxing() {
                        return chuangxing;
                    }

                    public void setChuangxing(String chuangxing) {
                        this.chuangxing = chuangxing;
                    }

                    public String getFangjianleixin() {
                        return fangjianleixin;
                    }

                    public void setFangjianleixin(String fangjianleixin) {
                        this.fangjianleixin = fangjianleixin;
                    }

                    public String getFuwufangshi() {
                        return fuwufangshi;
                    }

                    public void setFuwufangshi(String fuwufangshi) {
                        this.fuwufangshi = fuwufangshi;
                    }

                    public String getFuwufanwei() {
                        return fuwufanwei;
                    }

                    public void setFuwufanwei(String fuwufanwei) {
                        this.fuwufanwei = fuwufanwei;
                    }

                    public String getJiesongfuwu() {
                        return jiesongfuwu;
                    }

                    public void setJiesongfuwu(String jiesongfuwu) {
                        this.jiesongfuwu = jiesongfuwu;
                    }

                    public String getKezhurenshu() {
                        return kezhurenshu;
                    }

                    public void setKezhurenshu(String kezhurenshu) {
                        this.kezhurenshu = kezhurenshu;
                    }

                    public String getPiaoquanleixing() {
                        return piaoquanleixing;
                    }

                    public void setPiaoquanleixing(String piaoquanleixing) {
                        this.piaoquanleixing = piaoquanleixing;
                    }

                    public String getWeishengjianshu() {
                        return weishengjianshu;
                    }

                    public void setWeishengjianshu(String weishengjianshu) {
                        this.weishengjianshu = weishengjianshu;
                    }

                    public String getXinglishu() {
                        return xinglishu;
                    }

                    public void setXinglishu(String xinglishu) {
                        this.xinglishu = xinglishu;
                    }

                    public String getDanwie() {
                        return danwie;
                    }

                    public void setDanwie(String danwie) {
                        this.danwie = danwie;
                    }

                    public String getFuwushichang() {
                        return fuwushichang;
                    }

                    public void setFuwushichang(String fuwushichang) {
                        this.fuwushichang = fuwushichang;
                    }

                    public String getJiage() {
                        return jiage;
                    }

                    public void setJiage(String jiage) {
                        this.jiage = jiage;
                    }

                    public String getJiaotongfangshi() {
                        return jiaotongfangshi;
                    }

                    public void setJiaotongfangshi(String jiaotongfangshi) {
                        this.jiaotongfangshi = jiaotongfangshi;
                    }

                    public String getJiedai() {
                        return jiedai;
                    }

                    public void setJiedai(String jiedai) {
                        this.jiedai = jiedai;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * Mixes defaulted and undefaulted fields: fwyy starts as "" and tqyy as "0", while
                 * fwld, mid, szdq, tital, titlepic and type start as null. A new ABean therefore
                 * returns "" from getFwyy(), "0" from getTqyy() and null from the other getters.
                 */
                public static class ABean {

                    private String fwld;

                    /**
                     * Declared before the field they serve, these accessors read and write fwyy,
                     * whose default makes getFwyy() on a new ABean return "" rather than null.
                     */
                    public String getFwyy() {
                        return fwyy;
                    }

                    public void setFwyy(String fwyy) {
                        this.fwyy = fwyy;
                    }

                    private String fwyy="";
                    /**
                     * ABean keeps its own mid and type, separate from DataBean's fields of the
                     * same names; nothing in this class copies one to the other.
                     */
                    private String mid;
                    private String szdq;
                    /**
                     * The field and its accessors all use the spelling tital. Renaming only some
                     * of them would break the pairing between getTital/setTital and the field.
                     */
                    private String tital;
                    private String titlepic;
                    /**
                     * The default "0" is a String, so readers compare it as text. A setTqyy(null)
                     * call replaces the default, and getTqyy() then returns null.
                     */
                    private String tqyy="0";
                    private String type;

                    public String getFwld() {
                        return fwld;
                    }

                    public void setFwld(String fwld) {
                        this.fwld = fwld;
                    }

                    public String getMid() {
                        return mid;
                    }

                    public void setMid(String mid) {
                        this.mid = mid;
                    }

                    public String getSzdq() {
                        return szdq;
                    }

                    public void setSzdq(String szdq) {
                        this.szdq = szdq;
                    }

                    public String getTital() {
                        return tital;
                    }

                    public void setTital(String tital) {
                        this.tital = tital;
                    }

                    public String getTitlepic() {
                        return titlepic;
                    }

                    public void setTitlepic(String titlepic) {
                        this.titlepic = titlepic;
                    }

                    /**
                     * Returns "0" on a new ABean, or otherwise whatever the last setTqyy call
                     * stored, null included.
                     */
                    public String getTqyy() {
                        return tqyy;
                    }

                    public void setTqyy(String tqyy) {
                        this.tqyy = tqyy;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
