/*
 * Wraps a list of DemandTeacherEntity named data; the setter stores the reference and the getter
 * returns that same reference.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.DemandTeacherEntity;
import java.util.List;

public class DemandTeacherResponse {
    private List<DemandTeacherEntity> data;

    public List<DemandTeacherEntity> getData() {
        return data;
    }

    public void setData(List<DemandTeacherEntity> data) {
        this.data = data;
    }
}
