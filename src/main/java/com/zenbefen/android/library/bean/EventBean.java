package com.zenbefen.android.library.bean;

/**
 * An event posted through EventUtil: the module's sign, the action and its object.
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
