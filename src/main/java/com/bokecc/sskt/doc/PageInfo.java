package com.bokecc.sskt.doc;

import org.json.JSONObject;

/**
 * A document page as shown: document id and file name, page URL and index, total pages, size and
 * display mode. Built from a live page_change value ({@link #PageInfo(JSONObject)}) or from an entry
 * of the page history ({@link #setHistoryPageInfo(JSONObject)}).
 */
public class PageInfo {
    private String docId;
    private String fileName;
    private String pageUrl;
    private int pageIndex;
    private int totalPage;
    private boolean useSDK;
    private int docMode;
    private int with;
    private int height;

    public PageInfo() {
    }

    /**
     * @param value page_change value: docid, fileName, url, page, totalPage, useSDK, mode, width, height
     */
    public PageInfo(JSONObject value) {
        docId = value.optString("docid");
        fileName = value.optString("fileName");
        pageUrl = value.optString("url");
        pageIndex = value.optInt("page");
        totalPage = value.optInt("totalPage");
        useSDK = value.optBoolean("useSDK");
        docMode = value.optInt("mode");
        with = value.optInt("width");
        height = value.optInt("height");
    }

    /**
     * @param entry page history entry: docId, docName, url, pageNum, docTotalPage, useSDK, mode, width, height
     */
    public void setHistoryPageInfo(JSONObject entry) {
        docId = entry.optString("docId");
        fileName = entry.optString("docName");
        pageUrl = entry.optString("url");
        pageIndex = entry.optInt("pageNum");
        totalPage = entry.optInt("docTotalPage");
        useSDK = entry.optBoolean("useSDK");
        docMode = entry.optInt("mode");
        with = entry.optInt("width");
        height = entry.optInt("height");
    }

    public String getDocId() {
        return docId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public int getDocMode() {
        return docMode;
    }

    public int getWith() {
        return with;
    }

    public int getHeight() {
        return height;
    }
}
