/*
 * Song from a music search: numeric id, name, duration in milliseconds, and its artists, each with
 * a name and picture.
 */
package com.dalmeren.func.entity;

import java.util.List;

public class Song extends BaseObject {

    private long id;
    private String name;
    private int duration; //毫秒
    private List<Artist> artists;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public List<Artist> getArtists() {
        return artists;
    }
}
