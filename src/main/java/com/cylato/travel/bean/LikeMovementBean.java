/*
 * Holds a single String, likerun, null until setLikerun stores one.
 */
package com.cylato.travel.bean;

public class LikeMovementBean {

//点赞
    private String likerun;

    public String getLikerun() {
        return likerun;
    }

    public void setLikerun(String likerun) {
        this.likerun = likerun;
    }
}
