/*
 * Pairs one page of DemandEntity rows with a page number. The page number is kept as a String
 * rather than an int, so callers parse it before arithmetic.
 */
package com.talbefen.lessononline.https;

import com.talbefen.lessononline.entity.DemandEntity;
import java.util.List;

public class DemandListResponse {
    private String now_page;
    private List<DemandEntity> data;

    public String getNow_page() {
        return now_page;
    }

    public void setNow_page(String now_page) {
        this.now_page = now_page;
    }

    public List<DemandEntity> getData() {
        return data;
    }

    public void setData(List<DemandEntity> data) {
        this.data = data;
    }
}
