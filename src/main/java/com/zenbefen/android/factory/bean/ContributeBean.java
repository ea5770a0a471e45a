/*
 * A plain holder for one contribution's fields, filled through setters and read back by getters;
 * nothing is checked or derived here. Every field stays null until it is set. nickName, userName,
 * tel and client are the four values that ContributeJsonUtil.getUNameText chooses among for a
 * shown name.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * One contribution as a contribution card shows it; update_time is in seconds.
 */
public class ContributeBean {

    /**
     * The image object, not a string: the address to load is its url field, and the object itself
     * is null until set.
     */
    private ImageData avatarUrl;
    private String nickName;
    private String userName;
    /**
     * For a shown name this is used only when it is exactly 11 digits and neither name is set.
     */
    private String tel;
    private String client;
    /**
     * Kept as text, so a caller must parse it before using it as a time.
     */
    private String update_time;
    private String reply;
    private String title;
    private String name;
    private String videolog;
    private String indexPic;
    /**
     * Addresses of the contribution's pictures, separate from the single indexPic string.
     */
    private ArrayList<String> picsList;
    private String id;

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    /**
     * Stores the given list itself, so later changes to that list show in the bean.
     */
    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
