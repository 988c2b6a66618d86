/*
 * Holds one reply: a code, and a result carrying bank, bankcard, name and phone as Strings. It
 * only stores the values and does not format or validate them.
 */
package com.talbefen.lessononline.entity;

public class BankMsg {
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

    /**
     * Every field stays null until its setter runs, so screens showing these values need a null
     * check. getResult is also null until setResult is called.
     */
    public static class ResultBean {
        private String bank;
        private String bankcard;
        private String name;
        private String phone;

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
