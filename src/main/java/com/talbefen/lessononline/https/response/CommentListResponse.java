/*
 * Mutable holder pairing three summary strings, commentNum, totalStarNum and ago, with a list of
 * CommentEntity. The counts stay strings, so callers must parse them before doing arithmetic. The
 * list is stored and returned by reference without copying.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.CommentEntity;
import java.util.List;

public class CommentListResponse {
    private String commentNum;
    private String totalStarNum;
    private String ago;
    private List<CommentEntity> data;

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getTotalStarNum() {
        return totalStarNum;
    }

    public void setTotalStarNum(String totalStarNum) {
        this.totalStarNum = totalStarNum;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public List<CommentEntity> getData() {
        return data;
    }

    public void setData(List<CommentEntity> data) {
        this.data = data;
    }
}
