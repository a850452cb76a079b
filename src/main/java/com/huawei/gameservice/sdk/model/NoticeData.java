package com.huawei.gameservice.sdk.model;

import java.util.Map;

/**
 * The notice answer: notices by title, the control time (s), the real-name check interval (h)
 * and the splash.
 */
public class NoticeData extends JsonBean {
    private Map<String, String> noticeMap_;

    private int controlTime_;

    /**
     * Stays -1 when the answer has no "gameInterval", so a missing interval differs from 0.
     */
    private int gameInterval_ = -1;

    private SplashData loginImageInfo_;

    public Map<String, String> getNoticeMap_() {
        return noticeMap_;
    }

    public int getControlTime_() {
        return controlTime_;
    }

    public int getGameInterval() {
        return gameInterval_;
    }

    public SplashData getLoginImageInfo_() {
        return loginImageInfo_;
    }
}
