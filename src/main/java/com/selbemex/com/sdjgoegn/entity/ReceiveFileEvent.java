/*
 * Immutable carrier for one received file's log line, built by AppState and posted on EventBus.
 */
package com.selbemex.com.sdjgoegn.entity;

/**
 * Posted for each received file, with its log line.
 */
public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
