/*
 * The updateandroid answer: a download url and the is_save flag inside data, besides code and msg.
 */
package com.velnofen.voicetotext.entity;

public class UpdateEntity extends NoDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        /** 1: the update is forced. */
        private int is_save;

        public String getUrl() {
            return url;
        }

        public int getIs_save() {
            return is_save;
        }
    }
}
