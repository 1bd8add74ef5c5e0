/*
 * Holds two strings, an order_sn and a url, each read and written through a plain getter and
 * setter with no checks.
 */
package com.velnofen.voicetotext.entity;

public class AliPayEntity {

    private String order_sn;
    private String url;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
