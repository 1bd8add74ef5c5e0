package com.velnofen.voicetotext.fragmnet.dialogfragment;

/**
 * Declared by MainActivity's webview field, which nothing sets or shows.
 */
public class webviewdialog {
}
