/*
 * Plain holder of a user's numeric id and name, both public and mutable.
 */
package com.cylato.travel.model;

public class User {
    public long mId;
    public String mName;

    public User(long id, String name) {
        mId = id;
        mName = name;
    }
}
