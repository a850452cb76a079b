/*
 * Serializable model of one splash image, filled by JsonBean so that each field reads the JSON key
 * without its trailing underscore. The URL and hash fields only have getters and come from the
 * server answer. The time, duration, link and local path fields also have setters, so they can be
 * changed after parsing and written back with the object.
 */
package com.huawei.gameservice.sdk.model;

import java.io.Serializable;

/**
 * A splash image: its portrait and landscape urls and SHA-256 hashes, the time it is valid
 * (ms), how long it shows (s), its link, and where its images were saved.
 */
public class SplashData extends JsonBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String url_;

    /**
     * Fields with an h after the prefix are the landscape counterparts of the portrait url, hash
     * and local path fields.
     */
    private String hImgUrl_;

    private String hash_;

    private String hHash_;

    private long startTime_;

    private long endTime_;

    private long stopSec_;

    private String linkUrl_;

    private String localPath_;

    private String localHPath_;

    public String getUrl_() {
        return url_;
    }

    public String gethImgUrl_() {
        return hImgUrl_;
    }

    public String getHash_() {
        return hash_;
    }

    public String gethHash_() {
        return hHash_;
    }

    public long getStartTime_() {
        return startTime_;
    }

    public void setStartTime_(long startTime) {
        this.startTime_ = startTime;
    }

    public long getEndTime_() {
        return endTime_;
    }

    public void setEndTime_(long endTime) {
        this.endTime_ = endTime;
    }

    public long getStopSec_() {
        return stopSec_;
    }

    public void setStopSec_(long stopSec) {
        this.stopSec_ = stopSec;
    }

    public String getLinkUrl_() {
        return linkUrl_;
    }

    public void setLinkUrl_(String linkUrl) {
        this.linkUrl_ = linkUrl;
    }

    public String getLocalPath_() {
        return localPath_;
    }

    public void setLocalPath_(String localPath) {
        this.localPath_ = localPath;
    }

    public String getLocalHPath_() {
        return localHPath_;
    }

    public void setLocalHPath_(String localHPath) {
        this.localHPath_ = localHPath;
    }
}
