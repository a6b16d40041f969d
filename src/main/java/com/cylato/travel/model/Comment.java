package com.cylato.travel.model;

/**
 * 动态的一条评论
 */
public class Comment {
}
