package com.welbedex.game;

/**
 * Plain holder pairing a numeric id with a location name.
 */
public class Location {

    private int id;
    private String name;

    public Location(String name){
        this.name = name;
    }

    public Location(int id, String name){
        this.id = id;
        this.name = name;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }

}
