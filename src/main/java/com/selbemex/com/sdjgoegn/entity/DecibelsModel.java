/*
 * A LitePal table row: extending LitePalSupport lets a record be saved and queried, and its four
 * string fields are stored as columns. There are only plain getters and setters; values are kept
 * as the text shown, and nothing here checks or converts them.
 */
package com.selbemex.com.sdjgoegn.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One saved measurement: when it ended and its min, average and max dB as shown.
 */
public class DecibelsModel extends LitePalSupport {
    private String time;
    private String minDecibels;
    private String averageDecibels;
    private String maxDecibels;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMinDecibels() {
        return minDecibels;
    }

    public void setMinDecibels(String minDecibels) {
        this.minDecibels = minDecibels;
    }

    public String getAverageDecibels() {
        return averageDecibels;
    }

    public void setAverageDecibels(String averageDecibels) {
        this.averageDecibels = averageDecibels;
    }

    public String getMaxDecibels() {
        return maxDecibels;
    }

    public void setMaxDecibels(String maxDecibels) {
        this.maxDecibels = maxDecibels;
    }
}
