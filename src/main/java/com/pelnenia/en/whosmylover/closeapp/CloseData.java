/*
 * Mutable holder for one entry of the close-app list. CloseActivity's parser sets its package id,
 * name, description and thumbnail, and CloseAdapter reads them to fill a row.
 */
package com.pelnenia.en.whosmylover.closeapp;

public class CloseData {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs.
     */
    private String appName = "";
    private String pkgId = "";
    private String thumbNail = "";
    private String rnum = "";
    private String appDescript = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getAppDescript() {
        return appDescript;
    }

    public void setAppDescript(String appDescript) {
        this.appDescript = appDescript;
    }
}
