/*
 * Holds one post's text and its comment list; the constructor keeps the given list reference
 * rather than a copy.
 */
package com.cylato.travel.model;

import java.util.ArrayList;

public class Moment {
    public String mContent;
    public  ArrayList<Comment>     mComment;


    public Moment(String content, ArrayList<Comment> comment) {
        mComment = comment;
        mContent = content;
    }
}
