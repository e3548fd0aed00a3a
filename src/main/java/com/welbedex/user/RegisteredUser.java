/*
 * Holds an account's email address and its two payment flags, which stay false, and the email
 * null, until set.
 */
package com.welbedex.user;

/**
 * Represents the user of an account
 */
public class RegisteredUser {
    private String emailAddress;
    private boolean isInAppPaidUser;
    private boolean isPremiumPaidUser;

    public boolean getIsPremiumPaidUser(){
        return  isPremiumPaidUser;
    }

    public boolean getIsInAppPaidUser(){
        return  isInAppPaidUser;
    }

    /**
     * True when either flag is set; for example, in-app false and premium true gives true.
     */
    public boolean getIsPaidUser(){
        return  this.getIsInAppPaidUser() || this.getIsPremiumPaidUser();
    }

    public  void setIsPremiumPaidUser(boolean anIsPaidUser){
        isPremiumPaidUser = anIsPaidUser;
    }

    public  void setIsInAppPaidUser(boolean anIsPaidUser){
        isInAppPaidUser = anIsPaidUser;
    }

    public String getEmailAddress(){
        return emailAddress;
    }

    public void setEmailAddress(String anEmailAddress){
        emailAddress = anEmailAddress;
    }
}
