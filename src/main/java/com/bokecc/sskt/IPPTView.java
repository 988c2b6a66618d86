package com.bokecc.sskt;

import org.json.JSONObject;

/**
 * The view PPT pages and their animation steps are shown in.
 */
public interface IPPTView {
    void setPPTBackground(JSONObject jsonObject);

    /**
     * Restores the animation step from the animation history.
     */
    void setPPTHistory(JSONObject jsonObject);

    /**
     * Shows a live animation change.
     */
    void setPPTDocBackground(JSONObject jsonObject);

    /**
     * Shows the page without PPT animation.
     */
    void setNOPPTDocBackground();

    /**
     * Sets the plain document background.
     */
    void setDocBackground();

    void setDocHistory(JSONObject jsonObject);
}
