/*
 * Wraps a list of QuestionEntity named wenti; the getter returns the exact reference the setter
 * stored.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.QuestionEntity;
import java.util.List;

public class QuestionResponse {
    private List<QuestionEntity> wenti;

    public List<QuestionEntity> getWenti() {
        return wenti;
    }

    public void setWenti(List<QuestionEntity> wenti) {
        this.wenti = wenti;
    }
}
