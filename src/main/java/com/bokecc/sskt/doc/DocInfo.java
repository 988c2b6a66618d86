/*
 * Mutable description of one room document and the page currently shown on it, with no validation
 * in any setter. RoomDocs keeps a list of these for converted documents. Fields start at Java
 * defaults (null strings, 0, false) except allImgUrls, which starts as an empty list.
 */
package com.bokecc.sskt.doc;

import java.util.ArrayList;

/**
 * A document of the room and the page shown. with/height are the page size in pixels;
 * docStatus 1 means converted and usable.
 */
public class DocInfo {
    private String docId;
    private String name;
    /**
     * With position counted from 0, a document whose pageTotalNum is 5 has valid positions 0 to 4.
     */
    private int pageTotalNum;
    private String roomId;
    private boolean useSDK;
    private int docMode;
    private int with;
    private int height;
    /**
     * Never null until setAllImgUrls replaces it. getAllImgUrls returns this same list, so callers
     * can fill it in place instead of building a new one.
     */
    private ArrayList<String> allImgUrls = new ArrayList<>();
    /**
     * page shown, from 0
     */
    private int position;
    private boolean setupTeacher;
    /**
     * animation step of the page
     */
    private int step;
    /**
     * Starts at 0, so a freshly built DocInfo does not count as converted until its status is set
     * to 1.
     */
    private int docStatus;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageTotalNum() {
        return pageTotalNum;
    }

    public void setPageTotalNum(int pageTotalNum) {
        this.pageTotalNum = pageTotalNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public int getDocMode() {
        return docMode;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ArrayList<String> getAllImgUrls() {
        return allImgUrls;
    }

    public void setAllImgUrls(ArrayList<String> allImgUrls) {
        this.allImgUrls = allImgUrls;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Takes any int. Keeping it within 0 to pageTotalNum - 1 is left to the caller.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }
}
