/*
 * Holds the row views for DownloadedAdapter. TimedRecord.inject fills the fields from the ids in
 * their ViewInject annotations, so inject must run on the inflated row before any field is read.
 */
package com.garvitor.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvitor.R;

import z.hol.model.TimedRecord;
import z.hol.inject.annotation.ViewInject;

class DownloadedViewHolder {
    final DownloadedAdapter adapter;

    /**
     * These ids must exist in item_download_downing, the layout getView inflates for each row.
     */
    @ViewInject(id = R.id.icon)
    ImageView icon;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.state)
    TextView state;
    @ViewInject(id = R.id.progress)
    ProgressBar progress;
    @ViewInject(id = R.id.delete)
    Button deleteButton;
    @ViewInject(id = R.id.action)
    Button actionButton;

    DownloadedViewHolder(DownloadedAdapter adapter) {
        this.adapter = adapter;
    }

    public void inject(View view) {
        TimedRecord.inject(view, this);
    }
}
