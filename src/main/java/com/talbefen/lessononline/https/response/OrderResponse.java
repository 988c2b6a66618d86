/*
 * Holds one page of orders. total_page is kept as a string, so any numeric use needs parsing, and
 * data holds the OrderEntity list by reference.
 */
package com.talbefen.lessononline.https.response;

import com.talbefen.lessononline.entity.OrderEntity;
import java.util.List;

public class OrderResponse {
    private String total_page;
    private List<OrderEntity> data;

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<OrderEntity> getData() {
        return data;
    }

    public void setData(List<OrderEntity> data) {
        this.data = data;
    }
}
