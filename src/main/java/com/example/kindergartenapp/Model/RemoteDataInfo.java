/*
 * Plain holder of text values, all of type String, read back through getters. Only mid, fid and
 * ftype have setters, so every other field is never assigned by code in this class and stays null
 * until something outside it fills it in. No getter checks for null, and none converts, trims or
 * validates its value.
 */
package com.example.kindergartenapp.Model;

public class RemoteDataInfo {
    private String uid;

    private String icon;
    private String nickname;
    private String photo;
    private String classid;
    private String aid;
    private String content;
    private String pid;
    private String iconUrl;

    /**
     * Returns the stored iconUrl, which is a separate field from icon; neither getter falls back
     * to the other when its own field is null.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    private String filename;
    private String filepath;
    private String accessToken;
    private String mobile;
    private String mid;
    private String eid;
    private String logo;
    private String acid;
    private String ctype;
    private String insertDate;
    private String title;
    private String des;
    private String pic;
    private String vidio;
    private String atype;
    private String fid;
    private String ftype;
    /**
     * Read through getTarget_id, whose name keeps the underscore, and it has no matching setter
     * here.
     */
    private String target_id;

    /**
     * Stores the value as given, null included, replacing any earlier fid.
     */
    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFid() {
        return fid;
    }

    public String getFtype() {
        return ftype;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMid() {
        return mid;
    }

    /**
     * mid is the only field declared above these accessors that can be both written and read here.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIcon() {
        return icon;
    }

    public String getEid() {
        return eid;
    }

    public String getLogo() {
        return logo;
    }

    public String getAcid() {
        return acid;
    }

    public String getTitle() {
        return title;
    }

    public String getCtype() {
        return ctype;
    }

    public String getAid() {
        return aid;
    }

    public String getInsertDate() {
        return insertDate;
    }

    /**
     * The getter name says desc while the field it returns is des, so a change to either name
     * leaves the other as it is.
     */
    public String getDesc() {
        return des;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the field vidio exactly as stored, with the same spelling used in the getter name.
     */
    public String getVidio() {
        return vidio;
    }

    public String getClassid() {
        return classid;
    }

    public String getAtype() {
        return atype;
    }
}
