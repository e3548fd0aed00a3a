/*
 * Flat carrier for one game's data that fits both tournaments and cash games in a single shape.
 * Subtype-specific fields sit side by side, and mIsTournament tells which group is meaningful.
 * Yes/no state is held as int flags rather than booleans, with 1 for true and 0 for false as
 * written by GameConverter.
 */
package com.alvanix.dto;

import java.util.Date;

public class GameDTO {

    private String mName;
    private Double mBuyin;
    private Double mResult;
    private String mLocation;
    private int mId;
    private int mGameId;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * 1 when the DTO describes a tournament; any other value is read back as a cash game.
     */
    private int mIsTournament;
//Tournament
    private int mParticipants;
    /**
     * Finishing place in a tournament; 0 for cash games.
     */
    private int mEndPosition;
//Tournament
//CashGame
    private String mBlinds;
//CashGame
    private Long mPause;
    private String mComment;
    private int mIsDisplayed;
    private int mIsSynced;
    /**
     * Explicitly starts at 0, the same value an unset int field would have anyway.
     */
    private int mIsPaused=0;
    /**
     * 1 or 0 from GameConverter; the reverse conversion treats any positive value as online.
     */
    private int mIsOnline;


    public int getId() {
        return mId;
    }

    public void setId(int anId) {
        mId = anId;
    }

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int aGameId) {
        mGameId = aGameId;
    }

    public String getName() {
        return mName;
    }

    public Double getBuyin() {
        return mBuyin;
    }

    public Double getResult() {
        return mResult;
    }

    public String getLocation() {
        return mLocation;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    /**
     * Returns the raw int flag with no range check, so callers must compare it against 1
     * themselves.
     */
    public int getIsTournament() {
        return mIsTournament;
    }

    public int getParticipants() {
        return mParticipants;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public String getComment() {
        return mComment;
    }

    public String getBlinds() {
        return mBlinds;
    }

    public Long getPause() {
        return mPause;
    }

    public int getIsPaused() {
        return mIsPaused;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setBuyin(Double mBuyin) {
        this.mBuyin = mBuyin;
    }

    public void setResult(Double mResult) {
        this.mResult = mResult;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setStartDate(Date mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setEndDate(Date mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setIsTournament(int mIsTournament) {
        this.mIsTournament = mIsTournament;
    }

    public void setParticipants(int mParticipants) {
        this.mParticipants = mParticipants;
    }

    public void setEndPosition(int mEndPosition) {
        this.mEndPosition = mEndPosition;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public void setBlinds(String mBlinds) {
        this.mBlinds = mBlinds;
    }

    public void setPause(Long mPause) {
        this.mPause = mPause;
    }

    public void setIsDisplayed(int anIsDisplayed) {
        mIsDisplayed = anIsDisplayed;
    }

    public int getIsDisplayed() {
        return mIsDisplayed;
    }

    public void setIsSynced(int aIsSynced) {
        mIsSynced = aIsSynced;
    }

    public int getIsSynced() {
        return mIsSynced;
    }

    public void setIsPaused(int anIsPaused) {
        mIsPaused = anIsPaused;
    }

    public void setIsOnline(int anIsOnline) {
        mIsOnline = anIsOnline;
    }

    public int getIsOnline() {
        return mIsOnline;
    }
}
