/*
 * Holds one parsed goods-detail response as a tree of plain JavaBeans with no logic beyond getting
 * and setting. Goods_Data_Bean wraps ResultBean, which carries status, msg and a DataBean, and
 * DataBean nests a TextBean whose members a, b, d and e hold an ABean, a BBean, a list of DBean
 * and an EBean. Nothing is validated, parsed, copied or computed, so each getter returns exactly
 * the reference its setter last stored. Fields of BBean and DBean start as empty strings, while
 * every other reference field starts as null. Callers walking down the tree must therefore
 * null-check each level above those two types. Every nested class is static and declares no
 * constructor, so each has an implicit no-argument constructor and can be built on its own without
 * an enclosing instance.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * Root of the tree, whose only state is result. On a freshly constructed instance result is null,
 * so a chained call such as getResult().getData() throws NullPointerException until setResult has
 * been called with a non-null value.
 */
public class Goods_Data_Bean {
    /**
     * Starts null and is only changed through setResult, so this object never builds a ResultBean
     * on its own.
     */
    private ResultBean result;

    /**
     * Returns the stored ResultBean itself rather than a copy, so changes made through the
     * returned object alter this root's state directly.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Accepts null without complaint, which returns the root to the same state as a new instance.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups status, msg and data, all null until set. No code here links them: status is never
     * checked before data is stored or read, so deciding whether a response succeeded is left
     * entirely to the caller.
     */
    public static class ResultBean {
        /**
         * Kept as a raw string and never compared here, so which values a caller treats as success
         * is decided outside this class, and a missing status reads as null rather than empty.
         */
        private String status;
        /**
         * Stored unchanged and read by no code in this class; it only travels alongside status for
         * callers to use.
         */
        private String msg;
        /**
         * Starts null and stays independent of status, so data may be null whatever status holds;
         * a caller must null-check it before reading any DataBean field.
         */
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

        /**
         * Replaces the whole DataBean reference; nothing from the previous DataBean is merged into
         * the new one.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Every field here is a String except text, so values a caller may treat as numbers or
         * times are not parsed. Any conversion, and the handling of a null it may meet, belongs to
         * the caller, because all of these fields start null.
         */
        public static class DataBean {
            private String gid;
            /**
             * Separate from the mid field inside ABean under text. Setting one never updates the
             * other, so code that changes either must keep them consistent itself if both are
             * read.
             */
            private String mid;
            private String type;
            /**
             * Starts null, so getText().getB() needs a null check at this level even though
             * BBean's own fields start as empty strings.
             */
            private TextBean text;
            private String plnum;
            /**
             * Like mid, independent of ABean's tqyy under text; the two can hold different values
             * and nothing here compares them.
             */
            private String tqyy;
            private String title;
            /**
             * Kept as text in whatever form it was set. No date parsing happens here, so comparing
             * two times as strings orders them correctly only if their format happens to sort that
             * way.
             */
            private String time;
            private String member_name;
            private String pic;
            private String gxtitle;
            private String member_con;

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

            /**
             * Returns the stored TextBean reference, so edits to its members through the returned
             * object change this DataBean's data as well.
             */
            public TextBean getText() {
                return text;
            }

            /**
             * Swapping in another TextBean replaces a, b, d and e together, since those four exist
             * only inside the TextBean.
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

            // Field names match the JSON keys of the goods detail payload.
            public static class TextBean {
                /**
                 * Starts null like the other three members, unlike the string fields inside BBean
                 * and DBean.
                 */
                private ABean a;
                /**
                 * Starts null, so a caller must check it before relying on BBean's empty-string
                 * defaults.
                 */
                private BBean b;
                /**
                 * Null until setD is called, so callers iterating it must tell null apart from an
                 * empty list. Entries keep the order and any duplicates of the list they came
                 * from, because nothing here sorts or filters them.
                 */
                private List<DBean> d;
                /**
                 * Starts null, and EBean's own fields also start null, so both levels need checks.
                 */
                private EBean e;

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
                 * Returns the stored list itself, not a copy, so adding or removing entries
                 * through it changes this TextBean.
                 */
                public List<DBean> getD() {
                    return d;
                }

                /**
                 * Keeps the caller's list reference, so later changes the caller makes to that
                 * list show up here; passing null clears the member.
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
                 * Eight string fields, all starting null with no empty-string defaults. Its mid,
                 * tqyy and type are separate from DataBean's fields of the same names, and setting
                 * one copy never touches the other.
                 */
                public static class ABean {
                    private String mid;
                    private String szdq;
                    private String tqyy;
                    private String fwld;
                    private String fwyy;
                    private String titlepic;
                    /**
                     * Spelled tital, and its accessors getTital and setTital use the same
                     * spelling; renaming the field alone would leave the accessors pointing at a
                     * missing name, so all three must change together.
                     */
                    private String tital;
                    private String type;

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

                    public String getTqyy() {
                        return tqyy;
                    }

                    public void setTqyy(String tqyy) {
                        this.tqyy = tqyy;
                    }

                    public String getFwld() {
                        return fwld;
                    }

                    public void setFwld(String fwld) {
                        this.fwld = fwld;
                    }

                    public String getFwyy() {
                        return fwyy;
                    }

                    public void setFwyy(String fwyy) {
                        this.fwyy = fwyy;
                    }

                    public String getTitlepic() {
                        return titlepic;
                    }

                    public void setTitlepic(String titlepic) {
                        this.titlepic = titlepic;
                    }

                    public String getTital() {
                        return tital;
                    }

                    public void setTital(String tital) {
                        this.tital = tital;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }

                /**
                 * Every field starts as the empty string, so a getter returns "" rather than null
                 * for any value never set. A setter called with null still stores null, so the
                 * default holds only until then. For example, new BBean().getZhuti() returns "",
                 * but after setZhuti(null) the same call returns null.
                 */
                public static class BBean {

                    private String facilities = "";
                    /**
                     * The only capitalised field. JavaBeans introspection decapitalises getDriving
                     * into the property driving, while the field itself is named Driving, so
                     * matching by field name and matching by accessor name differ in case for this
                     * one member.
                     */
                    private String Driving = "";
                    private String service = "";
                    private String kejiedairenqun = "";
                    private String shihechuxingshijian = "";
                    private String kefuwushijianduan = "";
                    private String xiangxidizhi = "";
                    private String duihuanfangshi = "";
                    private String zhuti = "";
                    private String jiesongjichang = "";
                    /**
                     * Independent of the field with the same name in DBean; this one describes the
                     * BBean as a whole, that one a single list entry.
                     */
                    private String fuwushichang = "";
                    private String yuanpian = "";
                    private String paisheleixing = "";
                    private String xiupian = "";
                    private String fuwurenshu = "";
                    private String paishedidian = "";
                    private String paishechangjing = "";
                    private String tigongfuzhuang = "";
                    private String houqizhizuoshijian = "";
                    private String shipinchengpianshichang = "";
                    private String leixing = "";
                    private String jiaofufangshi = "";
                    private String ziqudidian = "";
                    private String shiherenqun = "";
                    private String ruzhushijian = "";
                    private String tuifangshijian = "";
                    private String bianlisheshi = "";
                    private String fangyuanleixing = "";
                    private String chugaotianshu = "";
                    private String zuiduodingzhitianshu = "";
                    private String mianfeixiugaicishu = "";
                    private String xianluleixing = "";
                    /**
                     * Also declared in DBean; the two copies are never kept in step by any code
                     * here.
                     */
                    private String jiesongfuwu = "";
                    private String youlanfangshi = "";
                    private String youwudaoyou = "";
                    private String liaotiandidian = "";
                    /**
                     * Starts as "" like its siblings; its accessors simply sit before the others
                     * and behave the same.
                     */
                    private String kong = "";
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

                    /**
                     * Returns the capitalised field Driving; the getter's name alone does not
                     * reveal that case.
                     */
                    public String getDriving() {
                        return Driving;
                    }

                    /**
                     * Assigns without this because the parameter driving differs from the field
                     * Driving only in case, which Java treats as two distinct names. If the
                     * parameter were renamed to Driving, this line would assign the parameter to
                     * itself and leave the field unchanged.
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
                 * Holds one string and one list of strings, both null until set, with no
                 * empty-string defaults like those in BBean and DBean.
                 */
                public static class CBean {
                    /**
                     * Spelled detaileDescirption, and its accessors use exactly that spelling, so
                     * any rename has to change the field and both accessors together.
                     */
                    private String detaileDescirption;
                    /**
                     * Stored by reference, so the list passed to the setter and the list the
                     * getter returns are the same object.
                     */
                    private List<String> descriptionImage;

                    public String getDetaileDescirption() {
                        return detaileDescirption;
                    }

                    public void setDetaileDescirption(String detaileDescirption) {
                        this.detaileDescirption = detaileDescirption;
                    }

                    /**
                     * Returns the stored list, so a caller that adds images through it changes
                     * this CBean.
                     */
                    public List<String> getDescriptionImage() {
                        return descriptionImage;
                    }

                    /**
                     * Keeps the caller's list rather than copying it; passing null clears the
                     * member.
                     */
                    public void setDescriptionImage(List<String> descriptionImage) {
                        this.descriptionImage = descriptionImage;
                    }
                }

                /**
                 * Four string fields that all start null, so unlike BBean a missing value reads as
                 * null, and callers must check each one before use.
                 */
                public static class EBean {
                    private String goumailiucheng;
                    private String feiyongshuoming;
                    private String tuigaizhengce;
                    private String zhuyishixiang;

                    public String getGoumailiucheng() {
                        return goumailiucheng;
                    }

                    public void setGoumailiucheng(String goumailiucheng) {
                        this.goumailiucheng = goumailiucheng;
                    }

                    public String getFeiyongshuoming() {
                        return feiyongshuoming;
                    }

                    public void setFeiyongshuoming(String feiyongshuoming) {
                        this.feiyongshuoming = feiyongshuoming;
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
                 * One entry of the list held in TextBean.d. All nineteen fields start as the empty
                 * string, so an entry that never had a value set reads "" rather than null. A
                 * caller converting any of them to a number has to handle "" as well as a null
                 * stored through a setter.
                 */
                public static class DBean {
                    private String name="";
                    private String chexing="";
                    private String cheliangpingpai="";
                    /**
                     * Spelled danwie; its accessors getDanwie and setDanwie sit further down,
                     * after the other accessors, and use the same spelling.
                     */
                    private String danwie="";
                    private String fuwushichang="";
                    private String jiage="";
                    private String jiaotongfangshi="";
                    private String jiedai="";
                    private String chezuo="";
                    private String chuangweishu="";
                    private String chuangxing="";
                    /**
                     * Spelled fangjianleixin, matching its accessors, so a rename must touch all
                     * three together.
                     */
                    private String fangjianleixin="";
                    private String fuwufangshi="";
                    private String fuwufanwei="";
                    /**
                     * A per-entry copy, separate from BBean's field of the same name; each DBean
                     * in the list can hold its own value.
                     */
                    private String jiesongfuwu="";
                    private String kezhurenshu="";
                    private String piaoquanleixing="";
                    private String weishengjianshu="";
                    private String xinglishu="";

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



                    /**
                     * Accessor order differs from field order in this class, which has no effect
                     * on behavior.
                     */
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

                    /**
                     * The first field declared but the last accessor pair. Because it defaults to
                     * "", an entry created without a name reads as an empty string rather than
                     * null.
                     */
                    public String getName() {
                        return name;
                    }

                    /**
                     * Stores null if given null, which undoes the empty-string default for this
                     * entry.
                     */
                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
