package com.cylato.travel.bean;

/**
 * 账户冻结状态 {"result":{"status","msg","data"}}，data 为 "1" 时已冻结
 */
public class SealBean extends ErrorBean {
}
