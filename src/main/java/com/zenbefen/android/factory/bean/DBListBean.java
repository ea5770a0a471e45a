package com.zenbefen.android.factory.bean;

/**
 * A cached list page.
 */
public class DBListBean extends DBBean {
}
