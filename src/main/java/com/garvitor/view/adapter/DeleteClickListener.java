/*
 * Delete-button handler for DownloadingAdapter rows: it resolves the clicked row's task by
 * position and hands it to confirmDelete, so nothing is removed until the dialog is confirmed.
 */
package com.garvitor.view.adapter;

import android.view.View;

import com.garvitor.view.adapter.base.PositionClickListener;

import z.hol.net.download.core.DownloadTask;

class DeleteClickListener extends PositionClickListener {
    final DownloadingAdapter adapter;

    DeleteClickListener(DownloadingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onItemClick(View view, int position) {
        DownloadTask task = adapter.items.get(position);
        adapter.confirmDelete(task);
    }
}
