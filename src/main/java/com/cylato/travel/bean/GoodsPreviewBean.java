/*
 * Carries one goods preview as five independent parts: a for header values, b and d for large sets
 * of optional text, c for two lists of strings, and e for four notes. Every method is a plain get
 * or set with no checks, no copying and no synchronization, so sharing one instance across threads
 * needs outside locking. No equals or hashCode is overridden, so two beans with the same values
 * are still unequal and collections compare them by identity. The class implements no interface,
 * so it cannot go into an Intent or Bundle as Serializable or Parcelable without conversion.
 */
package com.cylato.travel.bean;

import java.util.List;

/**
 * Holds one record as five parts. Parts a, b, c and e are single nested objects and d is a list.
 * Every field stays null until its setter runs, so callers must check each part before reading
 * into it.
 */
public class GoodsPreviewBean {
    /**
     * ABean is a static nested class, so an ABean can exist without any GoodsPreviewBean and may
     * be shared by several of them.
     */
    private ABean a;
    /**
     * Replacing b with setB discards the old BBean entirely. Passing null makes getB return null
     * again, so the "" defaults inside BBean only help once b itself is set.
     */
    private BBean b;
    /**
     * Reading a list through c takes two null checks, one for c and one for the list inside it.
     */
    private CBean c;
    /**
     * The list is stored and returned as the same reference, with no copy in either direction. A
     * change made through getD() is therefore seen by every holder of this object, and the reverse
     * is also true.
     */
    private List<DBean> d;
    /**
     * Reading a note needs a null check on e and another on the string, since EBean strings also
     * start as null.
     */
    private EBean e;

    /**
     * Returns the stored ABean itself, so a call such as getA().setMid(x) changes this record for
     * every holder.
     */
    public ABean getA() {
        return a;
    }

    public void setA(ABean a) {
        // Stores the caller's instance without copying, so later edits made through the caller's
        // reference show up here too.
        this.a = a;
    }

    /**
     * The same BBean comes back on every call, so getB().setZhuti(x) edits this record in place.
     */
    public BBean getB() {
        return b;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    /**
     * Returns the stored CBean or null, never a fresh one, so changes made to it persist in this
     * record.
     */
    public CBean getC() {
        return c;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    /**
     * Returns null if setD was never called, and an empty list only if one was set. Callers that
     * loop over the result need to tell these two cases apart.
     */
    public List<DBean> getD() {
        return d;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     * Passing null puts the field back to its unset state.
     */
    public void setD(List<DBean> d) {
        this.d = d;
    }

    /**
     * Like getA, this hands out the live EBean, so setters called on the result change this
     * record.
     */
    public EBean getE() {
        return e;
    }

    /**
     * Keeps the given EBean by reference. Passing null restores the unset state.
     */
    public void setE(EBean e) {
        this.e = e;
    }

    /**
     * Unlike DBean and BBean, these four strings have no default value. Each getter returns null
     * until its setter has run.
     */
    public static class EBean {
        /**
         * Text is stored exactly as given, with no trimming, so a value of only spaces still
         * counts as present.
         */
        private String feiyongshuoming;
        private String goumailiucheng;
        private String tuigaizhengce;
        /**
         * A field added here would start as null like these four, matching EBean rather than BBean
         * or DBean.
         */
        private String zhuyishixiang;

        /**
         * Concatenating an unset value into a string yields the four letters null, so display code
         * should substitute text first.
         */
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
     * Every field starts as an empty string. A freshly made entry, or one whose values were never
     * filled in, therefore reads as "" rather than null. Code that shows these values can print
     * them directly. Checking for null alone will not detect a missing value here; test for an
     * empty string as well.
     */
    public static class DBean {
        /**
         * The "" default covers only values that are never set. A setter called with null still
         * stores null, so the non-null rule holds only when every writer passes a string.
         */
        private String name = "";
        /**
         * No DBean field serves as an id, so entries in the list d are told apart only by their
         * position.
         */
        private String chexing = "";
        private String cheliangpingpai = "";
        /**
         * Accessor names are built from the field name exactly as written, here getDanwie and
         * setDanwie. Renaming the field without renaming its accessors breaks every caller that
         * uses them.
         */
        private String danwie = "";
        private String fuwushichang = "";
        /**
         * Kept as a String like every other field here, so no number format is enforced. Any
         * arithmetic on it needs parsing first, and that parsing must handle "" and text that is
         * not a number.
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
        /**
         * A field with this name also exists in BBean. The two are separate values, and setting
         * one never changes the other.
         */
        private String jiesongfuwu = "";
        private String kezhurenshu = "";
        private String piaoquanleixing = "";
        private String weishengjianshu = "";
        /**
         * A field added to DBean needs an explicit "" initializer to keep the rule that unset
         * values read as empty; without one it reads null.
         */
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

        /**
         * The raw text comes back unchanged: Integer.parseInt on "99" gives 99, while on "" or
         * "abc" it throws NumberFormatException.
         */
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
     * Both lists start as null, not empty, and are stored and returned by reference like d in the
     * outer class. Nothing ties the two lists to each other, so their sizes may differ. Code that
     * walks them by a shared index has to bound itself by the shorter one.
     */
    public static class CBean {
        private List<String> descriptionImage;
        /**
         * The accessor names follow this field name letter for letter, as getDetaileDescirption
         * and setDetaileDescirption. Changing the spelling in one place means changing it in all
         * three.
         */
        private List<String> detaileDescirption;

        public List<String> getDetaileDescirption() {
            return detaileDescirption;
        }

        /**
         * Passing an unmodifiable list means later add calls through the getter throw
         * UnsupportedOperationException.
         */
        public void setDetaileDescirption(List<String> detaileDescirption) {
            this.detaileDescirption = detaileDescirption;
        }

        public List<String> getDescriptionImage() {
            return descriptionImage;
        }

        /**
         * As with the other list, null resets the field to unset, and the list is kept without
         * copying.
         */
        public void setDescriptionImage(List<String> descriptionImage) {
            this.descriptionImage = descriptionImage;
        }
    }

    /**
     * Like DBean, every field starts as "", so an unset value reads as empty rather than null. A
     * setter given null still stores null.
     */
    public static class BBean {
        /**
         * With 36 fields all starting as "", finding out whether any BBean value was filled means
         * checking each field against "", and against null if a setter ever received null. No flag
         * tracks this.
         */
        private String facilities = "";
        /**
         * This is the only field in the class whose name starts with a capital letter. Its
         * accessors are getDriving and setDriving, so the property name taken from the accessors
         * begins lower-case while the field name does not. Anything that maps this class by field
         * name will see "Driving", while anything that maps by accessor will see "driving". Keep
         * both spellings as they are unless every such mapping is updated together.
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
         * This name is also used in DBean. The two fields are independent, and either can be set
         * without affecting the other.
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
        /**
         * Stored as free text, like the rest of these fields, so no time format is checked here.
         * Whoever reads this value has to accept whatever form the source wrote, including "".
         */
        private String ruzhushijian = "";
        /**
         * As with ruzhushijian above, any format is the writer's concern, and nothing here
         * compares this value with that one.
         */
        private String tuifangshijian = "";
        private String bianlisheshi = "";
        private String fangyuanleixing = "";
        /**
         * This value and zuiduodingzhitianshu and mianfeixiugaicishu below are strings, not ints.
         * Reading any of them as a count needs a parse step that handles "" and text that is not a
         * number.
         */
        private String chugaotianshu = "";
        private String zuiduodingzhitianshu = "";
        private String mianfeixiugaicishu = "";
        private String xianluleixing = "";
        /**
         * This name is repeated in DBean, and the two copies are unrelated.
         */
        private String jiesongfuwu = "";
        private String youlanfangshi = "";
        private String youwudaoyou = "";
        /**
         * A field added to BBean needs an explicit "" initializer to match the other 36; without
         * one it reads null.
         */
        private String liaotiandidian = "";

        public String getFacilities() {
            return facilities;
        }

        public void setFacilities(String facilities) {
            this.facilities = facilities;
        }

        public String getDriving() {
            return Driving;
        }

        public void setDriving(String Driving) {
            // The capitalised parameter shadows the field Driving, so the this. prefix is what
            // makes the assignment reach the field; without it the parameter would be assigned to
            // itself.
            this.Driving = Driving;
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
     * Only fwyy and tqyy default to "" (团队定制, 当地特产 and 旅游周边 send neither); the other
     * getters return null until set, unlike the "" defaults in BBean and DBean.
     */
    public static class ABean {
        private String fwld;
        private String fwyy = "";
        /**
         * mid is a String, so ids must be compared with equals; == compares references and can be
         * false for equal text.
         */
        private String mid;
        private String szdq;
        /**
         * The accessors are getTital and setTital, taken from this field name exactly. Renaming it
         * changes the accessor names that callers depend on.
         */
        private String tital;
        private String titlepic;
        private String tqyy = "";
        /**
         * Held as a plain String with no fixed set of allowed values. Any branching on it has to
         * handle null and unknown values itself.
         */
        private String type;

        public String getFwld() {
            return fwld;
        }

        public void setFwld(String fwld) {
            this.fwld = fwld;
        }

        public String getFwyy() {
            return fwyy;
        }

        /**
         * Passing null here replaces the "" default with null, after which getFwyy returns null.
         * The same holds for setTqyy.
         */
        public void setFwyy(String fwyy) {
            this.fwyy = fwyy;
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
            // Returns null until set, so display code needs a fallback before using it as an image
            // address.
            return titlepic;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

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
