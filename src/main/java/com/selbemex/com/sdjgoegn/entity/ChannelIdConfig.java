/*
 * getValue always returns the same fixed channel string, and nothing here changes it.
 */
package com.selbemex.com.sdjgoegn.entity;

/**
 * The channel this build is published on, sent with the policy request.
 */
public class ChannelIdConfig {
    private static final String CHANNEL_ID = "official";

    public static String getValue() {
        return CHANNEL_ID;
    }
}
