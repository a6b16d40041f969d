package com.cylato.travel.bean;

/**
 * 各订单选项卡的数量 {"result":{"status","msg","data":["全部","待确定","待付款","待接待","已完成","退款售后"]}}
 */
public class OrderTypeNum extends Goods_Add_Bean {
}
