/*
 * Wraps a list of TeacherEntity named data; the getter returns the exact reference the setter
 * stored.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.TeacherEntity;
import java.util.List;

public class TeacherListResponse {
    private List<TeacherEntity> data;

    public List<TeacherEntity> getData() {
        return data;
    }

    public void setData(List<TeacherEntity> data) {
        this.data = data;
    }
}
