/*
 * A screen with only the title bar: the activity's label is the title, and back closes it.
 */
package com.velnofen.voicetotext.activity;

public class VIPActivity extends TitleActivity {
}
