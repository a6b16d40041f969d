package com.cylato.travel.bean;

/**
 * 已完成/待付款订单列表 {"result":{"status","msg","data":[订单]}}
 */
public class OrderComplete_Bean extends Orde_Bean {
}
