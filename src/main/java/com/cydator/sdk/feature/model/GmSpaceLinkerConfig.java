package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/**
 * The tap-rule script of one activity: its rules in play order, the tags of their spot views,
 * and the bar's state. ruleNumber counts the rules added so far and names the next spot
 * ("linker" + n). playStatus is true while the bar plays the rules back, visualStatus while the
 * spots are shown. saved, savedName and savedId tell whether and under which entry of the
 * script list it is stored. size is the spot size in px, reported by the spot views.
 */
public class GmSpaceLinkerConfig {
    private int ruleNumber;
    private ArrayList<String> tagList = new ArrayList<>();
    private ArrayList<RecordBean> recordBeanList = new ArrayList<>();
    private volatile boolean playStatus;
    private boolean saved;
    private boolean visualStatus = true;
    private String savedName = "";
    private String savedId = "";
    private int size;

    public int getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(int ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public void increaseRuleNumber() {
        ruleNumber++;
    }

    public void decreaseRuleNumber() {
        ruleNumber--;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public ArrayList<RecordBean> getRecordBeanList() {
        return recordBeanList;
    }

    public void setRecordBeanList(ArrayList<RecordBean> recordBeanList) {
        this.recordBeanList = recordBeanList;
    }

    /** Read by the playback thread while the main thread clears it on stop, hence volatile. */
    public boolean getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean getVisualStatus() {
        return visualStatus;
    }

    public void setVisualStatus(boolean visualStatus) {
        this.visualStatus = visualStatus;
    }

    public String getSavedName() {
        return savedName;
    }

    public void setSavedName(String savedName) {
        this.savedName = savedName;
    }

    public String getSavedId() {
        return savedId;
    }

    public void setSavedId(String savedId) {
        this.savedId = savedId;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
