package com.zenbefen.android.factory.bean;

/**
 * A cached detail answer.
 */
public class DBDetailBean extends DBBean {
}
