/*
 * Fills each row from a FileEntity. No row view registers its own click, so taps reach only the
 * adapter's item click listener.
 */
package com.velnofen.voicetotext.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.entity.FileEntity;

import java.util.List;

/**
 * Audio files found on storage: name, size and time.
 */
public class VioListAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {

    public VioListAdapter(int layoutResId, @Nullable List<FileEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntity item) {
        // The size is shown as the kb string, already formatted; it is not recomputed here.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_size, item.getKb())
                .setText(R.id.tv_time, item.getTime());
    }
}
