/*
 * Each field name equals a child key under users/<uid>, and the public no-argument constructor
 * lets a mapper create the object before filling it; there are no setters, so only field access
 * can fill the fields.
 */
package com.dralera.lovematch.model;

/** A user's VIP plan as stored under users/<uid>. */
public class User {

    private String no_of_msg;
    private String vip_status;
    private String first_plane;
    private String plane_star;
    private String plane_end;

    public User() {
    }

    public String getNo_of_msg() {
        return no_of_msg;
    }

    public String getVip_status() {
        return vip_status;
    }

    public String getFirst_plane() {
        return first_plane;
    }

    public String getPlane_star() {
        return plane_star;
    }

    public String getPlane_end() {
        return plane_end;
    }
}
