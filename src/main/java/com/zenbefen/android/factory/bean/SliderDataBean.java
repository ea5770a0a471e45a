package com.zenbefen.android.factory.bean;

/**
 * One slide's data for the sliders of other modules; a type only here.
 */
public class SliderDataBean {
}
