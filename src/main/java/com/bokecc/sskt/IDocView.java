package com.bokecc.sskt;

import com.bokecc.sskt.doc.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view the shared document (whiteboard) is shown in.
 */
public interface IDocView {
    /**
     * Draws one drawing action (value.data of a draw message).
     */
    void drawContent(JSONObject drawData);

    /**
     * Draws the drawing history.
     */
    void drawContent(JSONArray drawHistory);

    /**
     * Shows the page of a live page change (its value object).
     */
    void setWebViewData(JSONObject pageData);

    void setDocBackground(PageInfo pageInfo);

    /**
     * Shows the last page of the page history.
     */
    void setHistoryData(JSONObject pageHistory);

    void setHistoryDocBackground(PageInfo pageInfo);
}
