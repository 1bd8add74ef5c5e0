/*
 * The library list answer: code and msg, plus one DataBean per stored record.
 */
package com.velnofen.voicetotext.entity;

import java.util.List;

public class LibraryEntity extends NoDataEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record: a numeric record_id, and name, path, seconds and time kept as strings, plus an
     * int status. FileAdapter shows the name, time and seconds.
     */
    public static class DataBean {
        private int record_id;
        private String name;
        private String path;
        private String seconds;
        private int status;
        private String time;

        public int getRecord_id() {
            return record_id;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getSeconds() {
            return seconds;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
