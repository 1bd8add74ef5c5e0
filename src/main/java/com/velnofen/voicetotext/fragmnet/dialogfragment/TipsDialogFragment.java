/*
 * Builds an AlertDialog on the activity passed to the constructor. Only argument type 3 adds a
 * message and buttons, so any other type, or no arguments at all, gives a dialog with the title
 * alone.
 */
package com.velnofen.voicetotext.fragmnet.dialogfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velnofen.voicetotext.activity.VIPActivity;

/**
 * A tip by the "type" argument; type 3: importing needs VIP, with a way to the VIP screen.
 */
public class TipsDialogFragment extends DialogFragment {
    private final Activity activity;

    public TipsDialogFragment(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("温馨提示");
        // getArguments is null when no arguments were set, so it is checked first; getInt gives 0
        // for a missing type.
        if (getArguments() != null && getArguments().getInt("type") == 3) {
            builder.setMessage("导入文件需要开通会员")
                    .setPositiveButton("开通会员", (dialog, which) -> activity.startActivity(new Intent(activity, VIPActivity.class)))
                    .setNegativeButton("取消", null);
        }
        return builder.create();
    }
}
