package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * The dispatch entries of a room, in the server's order.
 */
public class RoomDomain {
    private ArrayList<CCDispatchBean> dispatchBean = new ArrayList<>();

    public ArrayList<CCDispatchBean> getDispatchBean() {
        return dispatchBean;
    }

    public void setDispatchBean(ArrayList<CCDispatchBean> dispatchBean) {
        this.dispatchBean = dispatchBean;
    }
}
