/*
 * Holds the app's server endpoint addresses as string constants. Each one joins the shared
 * DOMAIN_URL base with a controller path, so pointing the app at another host means changing only
 * that one field. Each field is public static final and set from a constant expression, so javac
 * inlines the value into any class that reads it. Editing a value here therefore takes effect
 * elsewhere only once those classes are recompiled too. The banner comments group the fields by
 * screen: account and common features, home and Q&A, personal centre, booking, dynamic feed and
 * order handling. A few values end in a query key such as "?id=", "?gid=", "?wid=" or "?userid=",
 * so appending an identifier gives a full request address.
 */
package com.cylato.travel.common;

/**
 * The class declares no methods and no instance fields, and its only state is these compile-time
 * constants, so it has no setup and no call order to follow. DOMAIN_URL must stay above every
 * field that uses it. Java rejects a static initializer that names, by simple name, a static field
 * declared later in the text, even when both are constants. Several names share one string, such
 * as GOODS_SHARE_URL and SHARE_GOODS_URL, SUB_ORD_URL and PAY_URL, or USER_PHONE_URL and
 * INSTALLED. These are separate fields, so editing one does not change its twin. Paths also differ
 * in letter case ("/Home" vs "/home") and in whether they carry "/index.php"; nothing in this
 * class normalises them.
 */
public class JointUrl {

    //***************************************************************公共地址*****************************************************************

    /**
     * 域名
     */
    public final static String DOMAIN_URL="https://www.tripguide.example";

    /**
     * logo地址
     */
    public final static String LOGO_URL= DOMAIN_URL+"/public/img/logo.png";

    /**
     * 推出登录
     */
    public final static String TUICHU_URL= DOMAIN_URL+"/home/login/setup";

    /**
     * 登录
     */
    public final static String CIRCLE_LOGIN_URL=DOMAIN_URL+"/home/login/index";//登录地址

    /**
     * 忘记密码
     */
    public static final String FORGETPWD_URL = DOMAIN_URL+"/Home/login/changepwd";

    /**
     *登录注册地址
     */
    public final static String CIRCLE_REGISTER_URL=DOMAIN_URL+"/home/login/login";//注册地址

    /**
     *登录验证码
     */
    public final static String SMSSEND_URL = DOMAIN_URL+"/Home/login/sendline";

    /**
     *发送手机号验证码
     */
    public final static String SMSSENDPHONE_URL = DOMAIN_URL+"/Home/Login/bindphoneline";

    /**
     * 忘记密码验证码
     */
    public final static String SMSSENDPWD_URL = DOMAIN_URL+"/Home/login/sendlinefindpwd";

    /**
     * 意见反馈
     */
    public final static String OPINION_URL=DOMAIN_URL+"/Home/Public/feedback";

    /**
     * 更新位置
     */
    public final static String UPDATA_JWD_URL = DOMAIN_URL+"/home/Login/savezb";

    /**
     * 上传图片地址
     */
    public final static String upload_pictures=DOMAIN_URL+"/Home/public/uploadfile";

    /**
     * 上传图片中间接口地址
     */
    public final static String upload_pictures_aaa=DOMAIN_URL+"/index.php/Home/Public/aaa";

    /**
     * 绑定手机
     */
    public final static String BINDPHONE_URL=DOMAIN_URL+"/Home/Member/bind_phone";

//******************************************************首页相关接口*******************************************************************

    /**
     * 添加商品
     */
    public static final String GOODS_ADD_URL = DOMAIN_URL+"/index.php/Home/Goods/goodsinsert";

    /**
     * 问答首页
     */
    public static final String HOME_PAGE_ZHUYE_URL = DOMAIN_URL+"/Home/wenda/index";

    /**
     * 热门推荐页面数据接口地址
     * */
    public final static String WENDA_DETAILS=DOMAIN_URL+"/home/wenda/pl";

    /**
     * 热门标签接口地址
     */
    public final static String ADDRESSS_HOT_URL=DOMAIN_URL+"/home/wenda/remen";
    /**
     * This field has no Javadoc of its own; the comment block above belongs only to
     * ADDRESSS_HOT_URL. This address is built differently from that one, under the goods
     * controller with an "/index.php" prefix rather than the wenda path. It is therefore a
     * separate endpoint, not an alias of the tag address.
     */
    public final static String DESTINATION_HOT_URL=DOMAIN_URL+"/index.php/Home/goods/rm";

    /**
     * 地点搜索接口地址
     */
    public final static String DESTINATION_URL=DOMAIN_URL+"/index.php/home/goods/goodswz";

    /**
     * 发表评论的接口地址
     * */
    public static final String ADD_COMMENT_URL = DOMAIN_URL+"/home/jieban/jiebanpl";

    /**
     * 回复提交的地址
     */
    public final static String WENDA_REPLY=DOMAIN_URL+"/home/wenda/hfpost";

   /**
   * 问答页面搜索
   */
    public final static String WENDA_SEARCH=DOMAIN_URL+"/home/wenda/search";

   /**
   * 问答页面提问
   */
    public final static String WENDA_SUBMIT=DOMAIN_URL+"/home/wenda/wdpost";

    /**
     * 热门搜索接口地址
     */
    public final static String HOT_SEARCH=DOMAIN_URL+"/Home/Wenda/sousuo";

    /**
     * 商品详情
     */
    public static final String GOODS_DATA_URL = DOMAIN_URL+"/index.php/Home/goods/details";

     /**
     * 商品详情页评论web
     */
    public static final String GOODS_DATACOMM_URL = DOMAIN_URL+"/index.php/Home/Goods/pl";

    /**
     * 获取商品评论
     */
    public static final String HUOQU_GOODS_DATA_URL = DOMAIN_URL+"/index.php/Home/Goods/goodspl";

    /**
     * 评论列表页
     * */
    public static final String PINGLUN_URL = DOMAIN_URL+"/index.php/Home/Goods/goodspltj";

    /**
     * 商品分享地址
     * */
    public static final String GOODS_SHARE_URL = DOMAIN_URL+"/home/index/goods?id=";

    /**
     * 商品预约订单详情页
     * */
    public static final String GOODS_SUB_URL = DOMAIN_URL+"/Home/Goods/yuyue";

    /**
     * 商品预约订单详情页获取数据地址
     * */
    public static final String ORDER_DATA_URL = DOMAIN_URL+"/Home/Goods/yuyuedetails";

    /**
     * 商品预约订单详情页修改订单地址
     * */
    public static final String ORDER_MODIFY_URL = DOMAIN_URL+"/Home/Goods/yuyueupdate";

    /**
     * 商品预约订单详情页订单结束地址
     * */
    public static final String ORDER_SUCCESS_URL = DOMAIN_URL+"/Home/Goods/jieshu";

    /**
     * 商品预约订单详情页订单点赞地址
     * */
    public static final String THUMB_UP_URL = DOMAIN_URL+"/Home/Likes/change";

    /**
     * 商品预约订单详情页评价地址
     * */
    public static final String PINGJIA_URL = DOMAIN_URL+"/Home/Goods/yinxiang";

   /**
   * 商品取消订单
   * */
    public static final String DEL_ORDER = DOMAIN_URL+"/home/Goods/quxiaodingdan";

    /**
     * 商品退款订单
     * */
    public static final String TUIKUAN_ORDER = DOMAIN_URL+"/home/Goods/refund";

    /**
     * 商品提现
     * */
    public static final String WITHDRAWAL_URL = DOMAIN_URL+"/home/Goods/withdrawal";

    /**
     * 获取钱包
     * */
    public static final String GET_WALLET_URL = DOMAIN_URL+"/home/History/index";

    /**
     * 我的故事个人故事
     * */
    public static final String MY_STORY = DOMAIN_URL+"/home/memberdr/getdesu?userid=";

    /**
     * 个人信息
     */
    public static final String PERSONAL_URL = DOMAIN_URL+"/index.php/home/member/minfo";
//***********************************************个人中心******************************************************************

    /**
     * 留言
     * */
    public final static String USER_ASK_URL=DOMAIN_URL+"/index.php/home/member/mytw";

    /**
     * 评论
     * */
    public final static String USER_REPLY_URL=DOMAIN_URL+"/index.php/home/member/mypl";

    /**
     * 动态
     */
    public final static String USER_DYNAMIC_URL=DOMAIN_URL+"/index.php/home/member/mdt";

    /*
     * 关注
     * */
    public final static String USER_FOCUS_URL=DOMAIN_URL+"/index.php/home/member/jgz";

    /**
     * 头像
     * */
    public final static String REPLACE_PIC_URL=DOMAIN_URL+"/Home/Member/gengxintouxiang";

    /**
     * 个人数据库更新
     */
    public final static String GENGXIN_DATA_URL=DOMAIN_URL+"/Home/Member/gengxin";

    /**
     * 我的页面动态信息同步
     */
    public final static String USER_PHONE_URL=DOMAIN_URL+"/index.php/home/member/zjcount";

    /**
     * 用户职业
     */
    public static final String USER_PRO = DOMAIN_URL+"/Home/member/mzhiye";

    /**
     * 我的页面：我的行程接口地址
     * */
    public final static String USER_TRIP_URL=DOMAIN_URL+"/index.php/home/xc/xc";

    /**
     * 我的页面：我的行程点击行程接口地址
     * */
    public final static String USER_OUTTIME_URL=DOMAIN_URL+"/index.php/home/xc/endxc";

    /**
     * 评论列表
     */
    public static final String USER_COMMENTS_URL = DOMAIN_URL+"/home/Goods/pllist";

    /**
     * 订单列表
     */
    public static final String USER_ORDER_URL = DOMAIN_URL+"/Home/Member/orderpt";

    /**
     * Unlike the other order addresses, this value carries its own query string,
     * "mid=22&shenfenid=0", inside the constant. Any code that uses the field as it stands sends
     * those same parameter values every time. If a caller appends more parameters, it must start
     * with "&" rather than "?", because the string already contains a "?".
     */
    public static final String ORDER_TYPE = DOMAIN_URL+"/Home/neworder/getcount?mid=22&shenfenid=0";

    /**
     * 分享计数
     * */
    public static final String SHARE_SUCCESS = DOMAIN_URL+"/Home/goods/fenxiangchongzhi";

    /**
     * 商品管理
     * */
    public static final String GOODS_MY_URL = DOMAIN_URL+"/home/Memberdr/goods";

    /**
     * 商品状态
     * */
    public static final String GOODS_TYPE_URL = DOMAIN_URL+"/Home/Memberdr/goods_status_change";

    /**
     * 商品删除
     * */
    public static final String GOODS_DEL_URL = DOMAIN_URL+"/Home/Goods/del";

    /**
     * 发布我的故事
     */
    public static final String MY_STORY_UPLOAD = DOMAIN_URL+"/home/memberdr/getdesandroid";

    /**
     * 是否已关注
     * */
    public static final String USER_LOOK_URL = DOMAIN_URL+"/index.php/home/member/isguanzhu";

    /**
     * 查询已安装APP
     * */
    public static final String INSTALLED = DOMAIN_URL+"/index.php/home/member/zjcount";

    /**
     * 取得关注的购面
     * */
    public static final String LOOK_FOAUS_FANS = DOMAIN_URL+"/Home/member/guanzhuindex";

    /**
     * 地点搜索接口地址
     */
    public final static String USER_ADDRESS_URL=DOMAIN_URL+"/index.php/home/login/zuobiao";

//*********************************************商品预约界面相关接口********************************************************************
    public final static String COMPANION_PAGE_URL=DOMAIN_URL+"/Home/jieban/jieban";//结伴出行页面
    /**
     * The two companion-travel addresses are described only by trailing line comments, not
     * Javadoc. The detail path ends without a query key, unlike the share addresses further down
     * that end in "?id=". Any identifier for this address has to be supplied in some other way
     * than by appending it to the string. Note the casing too: this path starts "/home/jieban"
     * while the line above uses "/Home/jieban". Each is written out in full, so a change to one
     * does not carry over to the other.
     */
    public final static String COMPANION_DEAILS_URL=DOMAIN_URL+"/home/jieban/xq";//结伴出行详情页面

    /**
     * 转发到结伴出行页面
     */
    public final static String COMPANION_ZHUAN_URL=DOMAIN_URL+"/home/Goods/forward";

//********************************************************动态页面接口地址******************************************************************
    /**
     *获取动态相关数据地址
     *  */
    public final static String  CIRCLE_FRIENDS_URL=DOMAIN_URL+"/index.php/home/pyq/dt";//动态地址

    /**
     *发布相关数据地址
     */
    public final static String CIRCLE_FRIENDS_PUBLISH_URL=DOMAIN_URL+"/index.php/home/pyq/adddtAndroid";//发布地址

    /**
     * 动态数据地址
     */
    public final static String CIRCLE_FRIENDS_DATA_URL=DOMAIN_URL+"/index.php/home/pyq/dtcon";//动态数据地址
    /**
     * 动态评论地址
     */
    public final static String CIRCLE_FRIENDS_COMMENT_URL=DOMAIN_URL+"/index.php/home/pyq/dtpl";//动态评论地址

    /**
     * 我的动态地址
     */
    public final static String CIRCLE_MYFRIENDS_URL=DOMAIN_URL+"/Home/pyq/dtself";//我的动态地址

   /**
   * 删除自己发表的动态
   * */
    public final static String CIRCLE_FRIENDS_DELETE_URL=DOMAIN_URL+"/home/pyq/dtdel";//我的动态删除地址

    //邀请朋友
    public final static String GET_FRIENDS=DOMAIN_URL+"/home/member/hygx";;

    //添加好友
    public final static String GET_ADD_FRIENDS =DOMAIN_URL+"/home/member/addhy";

    /**
     * 取得所有押金日担金额
     */
    public final static String SEAL_URL = DOMAIN_URL+"/Home/member/getfreeze";

    /**
     * 随地自发
     */
    public static final String GET_SPONTANEOUS_URL=DOMAIN_URL+"/Home/jieban/zifa";

    /**
     * 发布随地自发
     */
    public static final String POST_ZIFA_PUBLISH_URL = DOMAIN_URL+"/home/Jieban/jbpost";

    /**
     * 附近结伴出行
     */
    public static final String FUJINREN_URL = DOMAIN_URL+"/Home/jieban/fujin";

   /**
   * 得到所有融云用户数据
   * */
    public static final String GET_MEMBERALL = DOMAIN_URL+"/Home/member/getmemberall";

    /**
     * 融云Token得到
     */
    public static final String RONGYUN_TOKEN = DOMAIN_URL+"/rongyun/api/example.php";

    /**
     * 添加行程
     * */
    public static final String USER_TRIPADD_URL = DOMAIN_URL+"/index.php/home/xc/xcadd";
    /**
     * 设置活动状态
     */
    public static final String SETACTIVITY_URL =DOMAIN_URL+ "/Home/Login/setactive";
    /**
     * 同意退款
     */
    public static final String AGREE_REFUNDMONEY_URL = DOMAIN_URL+"/Home/neworder/agreerefund";
    /**
     * 拒绝提前结束
     */
    public static final String Refused_ENDMONEY_URL =DOMAIN_URL+ "/Home/neworder/buyerdisagreeend";
    /**
     * 提前结束
     */
    public static final String APPLY_ENDMONEY_URL = DOMAIN_URL+"/Home/neworder/trytoend";
    /**
     * 确认提前结束
     */
    public static final String INITIATION_ENDMONEY_URL = DOMAIN_URL+"/Home/neworder/buyeragreeend";
    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER_URL = DOMAIN_URL+"/Home/neworder/cancel";
    /**
     * 修改订单
     */
    public static final String NEW_ORDER_MODIFY_URL =DOMAIN_URL+"/Home/neworder/yuyueupdate";
    /**
     * 退款订单申请
     */
    public static final String Apply_RefundMONEY_URL =DOMAIN_URL+"/Home/neworder/refund";
    /**
     * 退款拒绝
     */
    public static final String DISAGREE_REFUNDMONEY_URL =DOMAIN_URL+"/Home/neworder/disagreerefund";

    /**
     * 结束订单
     */
    public static final String END_ORDER_URL =DOMAIN_URL+"/Home/neworder/trycompleted";
    /**
     * 确认收货
     */
    public static final String COMFIRM_RECEPTION_URL=DOMAIN_URL+"/Home/neworder/provide";

    /**
     * 确认订单
     */
    public static final String COMFIRM_ORDER_URL =DOMAIN_URL+"/Home/neworder/confirmed";
    /**
     * 新订单详情页
     */
    public static final String NEW_SUB_URL=DOMAIN_URL+"/Home/neworder/yuyue";
    /**
     * 新订单评价
     */
    public static final String ORDER_PINGJIA_URL =DOMAIN_URL+"/Home/neworder/goodspltj";
    /**
     * 查询订单
     */
    public static final String SUB_ORD_URL  = DOMAIN_URL+"/Home/order/order";
    /**
     * 微信查询订单
     */
    public static final String SUB_WXORD_URL  = DOMAIN_URL+"/index.php/Home/Order/weixin";

    /**
     * 订单js动态调整
     */
    public static final String PAY_URL = DOMAIN_URL+"/Home/order/order";

    /**
     * 用户订单管理
     */
    public static final String UserOrder_Url = DOMAIN_URL+"/Home/neworder/index";

    /**
     * 我的故事网址提交
     */
    public static final String upload_story = DOMAIN_URL+"/home/memberdr/getdes";

    /**
     * 我的故事申请
     */
     public static final String LOCALS_URL = DOMAIN_URL+"/home/Memberdr/index";

    /**
     * 商品web
     */
    public static final String Goods_webUrl  = DOMAIN_URL+"/home/goods/getdesu?gid=";
    /**
     * 申请成为当地人
     */
    public static final String APPLY_LOCALS_URL = DOMAIN_URL+"/home/Memberdr/Apply";
    /**
     * 当地人个人优势
     */
    public static final String LOCALS_PERSONAL_DETAILS =DOMAIN_URL+"/Home/Memberdr/details" ;
    /**
     * 当地人更多评价
     */
    public static final String LOCALS_MORE_EVALUATION =DOMAIN_URL+"/home/Memberdr/goodspl" ;
    /**
     * 分享商品
     */
    public static final String SHARE_GOODS_URL=DOMAIN_URL+"/home/index/goods?id=";
    /**
     * 分享当地人
     */
    public static final String SHARE_LOCALS_URL=DOMAIN_URL+"/home/index/details?id=";
    /**
     *分享详情传递网址
     */
    public static final String SHARE_WENDA_URL=DOMAIN_URL+"/home/index/index?wid=";
    /**
     * 查看个人订单
     */
    public static final String LOCALS_ORDER_URL =DOMAIN_URL+"/Home/Member/order";
    /**
     * 消息通知
     */
    public static final String MESSAGE_NOTICE_URL = DOMAIN_URL+"/home/Tuisong/index";

    /**
     * 系统消息
     */
    public static final String MESSAGE_TYPE_URL = DOMAIN_URL+"/home/Tuisong/xitong";

    /**
     * 举报
     */
    public static final String TIPOFF_URL = DOMAIN_URL+"/home/tip/create";
}
