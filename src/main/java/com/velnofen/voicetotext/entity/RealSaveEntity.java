/*
 * The realsave answer; it carries only NoDataEntity's code and msg.
 */
package com.velnofen.voicetotext.entity;

public class RealSaveEntity extends NoDataEntity {
}
