package com.cylato.travel.bean;

/**
 * 关注状态 {"result":{"status","msg","data"}}，status 为 "1" 时已关注，data 为提示信息
 */
public class GuanZhuBean extends ErrorBean {
}
