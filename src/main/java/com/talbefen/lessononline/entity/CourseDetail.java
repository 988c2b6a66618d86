/*
 * Holds the detail reply for one course. Unlike most replies here, it has no code or message, only
 * a result. That result covers the course, its teacher, buying and group info, collection state,
 * live timing and a link. Every field is a String, including flags, prices and times, so callers
 * decide how to read and convert each value.
 */
package com.talbefen.lessononline.entity;

public class CourseDetail {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Twenty-two fields, all Strings that start as null. Nothing here derives one field from
     * another, so any consistency between them comes from whoever fills the object.
     */
    public static class ResultBean {
        private String pName;
        private String pImgURL;
        private String pInfo;
        /**
         * Named className, so its getter getClassName is unrelated to Object.getClass or
         * Class.getName despite the similar wording.
         */
        private String className;
        private String classhour;
        private String oldPrice;
        /**
         * Held as text, so a check like stock.equals("0") and a numeric check can disagree. Parse
         * it before testing whether any stock is left.
         */
        private String stock;
        private String teacherName;
        private String fileid;
        /**
         * Both this and oldPrice are Strings, so compare them only after parsing, because text
         * order puts "100" before "99".
         */
        private String currentPrice;
        private String pBuyType;
        private String groupnum;
        private String teacherImgURL;
        private String isOrganization;
        private String teacherInfo;
        /**
         * isBuy and isCollection are String flags, not booleans. A test must compare against the
         * exact text the reply uses rather than call a boolean getter.
         */
        private String isBuy;
        private String isCollection;
        /**
         * livebStatus and canliveb are separate Strings, and nothing here keeps them in step.
         */
        private String livebStatus;
        private String canliveb;
        /**
         * liveStartTime and endTime are not parsed here, so any time comparison must parse both in
         * the same format first.
         */
        private String liveStartTime;
        private String endTime;
        private String link;

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getPImgURL() {
            return pImgURL;
        }

        public void setPImgURL(String pImgURL) {
            this.pImgURL = pImgURL;
        }

        public String getPInfo() {
            return pInfo;
        }

        public void setPInfo(String pInfo) {
            this.pInfo = pInfo;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClasshour() {
            return classhour;
        }

        public void setClasshour(String classhour) {
            this.classhour = classhour;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getPBuyType() {
            return pBuyType;
        }

        public void setPBuyType(String pBuyType) {
            this.pBuyType = pBuyType;
        }

        public String getGroupnum() {
            return groupnum;
        }

        public void setGroupnum(String groupnum) {
            this.groupnum = groupnum;
        }

        public String getTeacherImgURL() {
            return teacherImgURL;
        }

        public void setTeacherImgURL(String teacherImgURL) {
            this.teacherImgURL = teacherImgURL;
        }

        public String getIsOrganization() {
            return isOrganization;
        }

        public void setIsOrganization(String isOrganization) {
            this.isOrganization = isOrganization;
        }

        public String getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(String teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }

        public String getLivebStatus() {
            return livebStatus;
        }

        public void setLivebStatus(String livebStatus) {
            this.livebStatus = livebStatus;
        }

        public String getCanliveb() {
            return canliveb;
        }

        public void setCanliveb(String canliveb) {
            this.canliveb = canliveb;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public void setLiveStartTime(String liveStartTime) {
            this.liveStartTime = liveStartTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
