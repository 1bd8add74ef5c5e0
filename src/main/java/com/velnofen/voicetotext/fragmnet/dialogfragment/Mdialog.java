package com.velnofen.voicetotext.fragmnet.dialogfragment;

import android.app.Dialog;
import android.content.Context;

import com.velnofen.voicetotext.R;

/**
 * The update dialog: tv_text, with cancel and commit buttons that the update checker wires.
 */
public class Mdialog extends Dialog {

    public Mdialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update);
    }
}
