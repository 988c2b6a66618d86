/*
 * Mutable holder for three strings, ykbBalance, agentprofit and payPasswordStatus, with plain
 * getters and setters. Nothing is parsed or checked, so amounts and the status stay text, and any
 * field not set reads as null.
 */
package com.talbefen.lessononline.https.response;

public class BalanceResponse {
    private String ykbBalance;
    private String agentprofit;
    private String payPasswordStatus;

    public String getYkbBalance() {
        return ykbBalance;
    }

    public void setYkbBalance(String ykbBalance) {
        this.ykbBalance = ykbBalance;
    }

    public String getAgentprofit() {
        return agentprofit;
    }

    public void setAgentprofit(String agentprofit) {
        this.agentprofit = agentprofit;
    }

    public String getPayPasswordStatus() {
        return payPasswordStatus;
    }

    public void setPayPasswordStatus(String payPasswordStatus) {
        this.payPasswordStatus = payPasswordStatus;
    }
}
