/*
 * Holds one nested result with three independent parts: a list of BtnInfoBean entries, a list of
 * ProductAreaBean areas, and an OrganizationBean that wraps its own data list. Each
 * ProductAreaBean groups a title and cId with its products and its sonClass entries, so reaching a
 * product goes through result, then productArea, then products. All classes are plain mutable
 * holders with no checks, defaults or links between fields. An unset reference reads back null at
 * every level, and calling a getter on a null parent throws a NullPointerException.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class HotDetail {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * The three parts of result are set and read independently and none is derived from
         * another, so any of them may be null while the others are filled.
         */
        private List<BtnInfoBean> btnInfo;
        private List<ProductAreaBean> productArea;
        /**
         * Unlike btnInfo and productArea this is a single object, and its entries sit one level
         * lower, in its data list.
         */
        private OrganizationBean organization;

        public List<BtnInfoBean> getBtnInfo() {
            return btnInfo;
        }

        public void setBtnInfo(List<BtnInfoBean> btnInfo) {
            this.btnInfo = btnInfo;
        }

        public List<ProductAreaBean> getProductArea() {
            return productArea;
        }

        public void setProductArea(List<ProductAreaBean> productArea) {
            this.productArea = productArea;
        }

        public OrganizationBean getOrganization() {
            return organization;
        }

        public void setOrganization(OrganizationBean organization) {
            this.organization = organization;
        }

        public static class BtnInfoBean {
            private String titleBig;
            private String imgURL;
            /**
             * Kept as a String like every other identifier here; nothing in this class parses or
             * checks it.
             */
            private String cateid;

            public String getTitleBig() {
                return titleBig;
            }

            public void setTitleBig(String titleBig) {
                this.titleBig = titleBig;
            }

            public String getImgURL() {
                return imgURL;
            }

            public void setImgURL(String imgURL) {
                this.imgURL = imgURL;
            }

            public String getCateid() {
                return cateid;
            }

            public void setCateid(String cateid) {
                this.cateid = cateid;
            }
        }

        /**
         * Adds one level between result and the entry list, so reading entries means calling
         * getOrganization().getData(), with a null check at each step.
         */
        public static class OrganizationBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {
                private String sid;
                private String name;
                private String img;
                /**
                 * popularity, praise and sale are Strings, so sorting or summing them needs
                 * parsing by the caller. For example, compareTo on the Strings "9" and "10" orders
                 * "10" before "9".
                 */
                private String popularity;
                private String praise;
                private String sale;

                public String getSid() {
                    return sid;
                }

                public void setSid(String sid) {
                    this.sid = sid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getPopularity() {
                    return popularity;
                }

                public void setPopularity(String popularity) {
                    this.popularity = popularity;
                }

                public String getPraise() {
                    return praise;
                }

                public void setPraise(String praise) {
                    this.praise = praise;
                }

                public String getSale() {
                    return sale;
                }

                public void setSale(String sale) {
                    this.sale = sale;
                }
            }
        }

        public static class ProductAreaBean {
            /**
             * Both this class and SonClassBean have a field cId with getCId and setCId. These are
             * separate fields in separate classes, and nothing here ties a sonClass cId to its
             * parent area's cId.
             */
            private String cId;
            private String title;
            /**
             * products and sonClass are lists of different types with no index link between them.
             * An area can carry products with no sonClass entries, or the reverse.
             */
            private List<ProductsBean> products;
            private List<SonClassBean> sonClass;

            public String getCId() {
                return cId;
            }

            public void setCId(String cId) {
                this.cId = cId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public List<SonClassBean> getSonClass() {
                return sonClass;
            }

            public void setSonClass(List<SonClassBean> sonClass) {
                this.sonClass = sonClass;
            }

            public static class ProductsBean {
                private String pid;
                private String pType;
                private String pName;
                private String pImgURL;
                /**
                 * currentPrice, signUpNum and star are held as text. Turning them into numbers,
                 * and handling text that is not numeric, is left to whoever reads them.
                 */
                private String currentPrice;
                private String signUpNum;
                private String star;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getPType() {
                    return pType;
                }

                public void setPType(String pType) {
                    this.pType = pType;
                }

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

                public String getCurrentPrice() {
                    return currentPrice;
                }

                public void setCurrentPrice(String currentPrice) {
                    this.currentPrice = currentPrice;
                }

                public String getSignUpNum() {
                    return signUpNum;
                }

                public void setSignUpNum(String signUpNum) {
                    this.signUpNum = signUpNum;
                }

                public String getStar() {
                    return star;
                }

                public void setStar(String star) {
                    this.star = star;
                }
            }

            /**
             * Holds just cId and cName and no list, so the tree ends here and nothing is stored
             * below a SonClassBean.
             */
            public static class SonClassBean {
                private String cId;
                private String cName;

                public String getCId() {
                    return cId;
                }

                public void setCId(String cId) {
                    this.cId = cId;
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
