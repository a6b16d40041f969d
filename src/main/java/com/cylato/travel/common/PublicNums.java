/*
 * Gathers app-wide constants: the permissions asked for at start, the option lists offered for
 * profile interests, and a helper that builds coloured HTML text.
 */
package com.cylato.travel.common;

import android.Manifest;

import com.cylato.travel.R;

/**
 * 公共常量
 */
public class PublicNums {

    /**
     * 启动时申请的权限
     */
    public static String[] permission = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] CONSTELLATION = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Parallel to CONSTELLATION, so image i belongs to name i; both arrays must keep the same
     * order and the same length of twelve.
     */
    public static int[] CONSTELLATION_IMG = {R.drawable.xingzuo1, R.drawable.xingzuo2, R.drawable.xingzuo3,
            R.drawable.xingzuo4, R.drawable.xingzuo5, R.drawable.xingzuo6, R.drawable.xingzuo7, R.drawable.xingzuo8,
            R.drawable.xingzuo9, R.drawable.xingzuo10, R.drawable.xingzuo11, R.drawable.xingzuo12};

    public static String[] MOVEMENTS = {"跑步", "游泳", "登山", "骑行", "篮球", "足球", "瑜伽", "滑雪"};

    public static String[] MUSICS = {"流行", "摇滚", "民谣", "古典", "爵士", "电子"};

    public static String[] FOODS = {"川菜", "粤菜", "火锅", "烧烤", "西餐", "日料", "小吃"};

    public static String[] MOVIES = {"喜剧", "动作", "爱情", "科幻", "动画", "纪录片"};

    public static String[] BOOKS = {"小说", "历史", "旅行", "漫画", "诗歌", "传记"};

    public static String[] TRAVELS = {"北京", "上海", "西藏", "云南", "日本", "泰国", "法国", "美国"};

    /**
     * 把文字包成指定颜色的 HTML 片段，供 Html.fromHtml 拼接显示
     */
    public String comHTMLString(String text, int color) {
        // The mask drops the alpha byte and %06X pads to six upper-case hex digits, so 0xFFFF0000
        // gives color="#FF0000". The text goes in unchanged, so any markup in it passes through to
        // Html.fromHtml.
        return "<font color=\"#" + String.format("%06X", color & 0xFFFFFF) + "\">" + text + "</font>";
    }
}
