/*
 * Models a two-level category tree. The outer object has a code and a ResultBean, and the
 * ResultBean lists top-level SonClassBeanX nodes. Each SonClassBeanX has a cid, a cName and its
 * own list of SonClassBean leaves, which carry only cid and cName. The leaf type has no child
 * list, so the tree cannot go deeper than these two levels.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class OrgSecond {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * The field name sonClass is used at two levels with different element types: here it
         * lists SonClassBeanX, and inside each node it lists SonClassBean.
         */
        private List<SonClassBeanX> sonClass;

        public List<SonClassBeanX> getSonClass() {
            return sonClass;
        }

        public void setSonClass(List<SonClassBeanX> sonClass) {
            this.sonClass = sonClass;
        }

        public static class SonClassBeanX {
            private String cid;
            private String cName;
            /**
             * Null when a node was filled without children, so a walk over the tree must test it
             * before iterating.
             */
            private List<SonClassBean> sonClass;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCName() {
                return cName;
            }

            public void setCName(String cName) {
                this.cName = cName;
            }

            public List<SonClassBean> getSonClass() {
                return sonClass;
            }

            public void setSonClass(List<SonClassBean> sonClass) {
                this.sonClass = sonClass;
            }

            public static class SonClassBean {
                private String cid;
                private String cName;

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public String getCName() {
                    return cName;
                }

                public void setCName(String cName) {
                    this.cName = cName;
                }
            }
        }
    }
}
