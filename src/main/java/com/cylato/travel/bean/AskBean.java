package com.cylato.travel.bean;

/**
 * 收到的提问 {"result":{"status","msg","data":[他人对我的回答的追问，带所在问题 wenda]}}
 */
public class AskBean extends AnswersBean {
}
