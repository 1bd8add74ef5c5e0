/*
 * Holds one scanned audio file's display fields and its path; sorting a list of them uses
 * compareTo.
 */
package com.velnofen.voicetotext.entity;

/**
 * An audio file found on storage. Ordered by time ("yyyy-MM-dd HH:mm:ss"), oldest first.
 */
public class FileEntity implements Comparable<FileEntity> {
    private String name;
    private String kb;
    private String time;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKb() {
        return kb;
    }

    public void setKb(String kb) {
        this.kb = kb;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(FileEntity other) {
        // A plain string comparison. The fixed-width, zero-padded format makes character order
        // match time order, so "…09:30:00" sorts before "…10:00:00". A null time throws
        // NullPointerException.
        return time.compareTo(other.time);
    }
}
