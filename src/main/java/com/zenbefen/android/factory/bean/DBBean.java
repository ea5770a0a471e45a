package com.zenbefen.android.factory.bean;

/**
 * A cached answer as Util.find returns it.
 */
public abstract class DBBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
