/*
 * Binds one library record per row: its name, and its time with its seconds. The content and right
 * views report their clicks to the adapter's item-child click listener.
 */
package com.velnofen.voicetotext.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.entity.LibraryEntity;

import java.util.List;

/**
 * The library's records; a tap on content opens one, a tap on right deletes it.
 */
public class FileAdapter extends BaseQuickAdapter<LibraryEntity.DataBean, BaseViewHolder> {

    public FileAdapter(int layoutResId, @Nullable List<LibraryEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LibraryEntity.DataBean item) {
        // With time "10:05" and seconds "42", the second line reads "10:05  42秒"; seconds is shown
        // exactly as the server sent it.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getTime() + "  " + item.getSeconds() + "秒")
                .addOnClickListener(R.id.content)
                .addOnClickListener(R.id.right);
    }
}
