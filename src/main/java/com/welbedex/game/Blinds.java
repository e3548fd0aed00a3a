/*
 * Plain holder pairing an integer id with a blinds string; the no-argument constructor leaves
 * blinds null and id 0.
 */
package com.welbedex.game;

public class Blinds {

    private int id;
    private String blinds;

    public Blinds(){}

    public Blinds(int id, String blinds){
        this.id = id;
        this.blinds = blinds;
    }
    public int getId() {
        return id;
    }
    public void setId(int aId) {
        id = aId;
    }
    public String getBlinds() {
        return blinds;
    }
    public void setBlinds(String aBlinds) {
        blinds = aBlinds;
    }

}
