/*
 * Models a response with a code, a message and a result list of ResultBean entries, each holding
 * only a name string.
 */
package com.talbefen.lessononline.entity;

import java.util.List;

public class SearchHots {
    private String code;
    private String message;
    /**
     * Unlike the other envelopes in this package, result here is the list itself, with no page
     * count or wrapper object in between.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
