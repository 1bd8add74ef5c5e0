package com.velnofen.voicetotext.entity;

/**
 * A server answer's code and msg; the answers that carry data extend it.
 */
public class NoDataEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
