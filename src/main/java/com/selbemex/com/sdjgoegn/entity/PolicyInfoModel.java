/*
 * Carries a numeric code and a nested Obj that holds a page URL; the fields have getters but no
 * setters.
 */
package com.selbemex.com.sdjgoegn.entity;

/**
 * The policy server's answer to api/getPolicyInfo.
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
