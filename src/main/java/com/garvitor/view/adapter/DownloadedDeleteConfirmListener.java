/*
 * Positive-button handler of DownloadedAdapter's delete dialog. It stops the captured task and
 * then removes it from the download manager, both by task id. The cancel button has no handler.
 */
package com.garvitor.view.adapter;

import android.content.DialogInterface;

import z.hol.net.download.core.DownloadTask;

class DownloadedDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadedAdapter adapter;
    final DownloadTask item;

    DownloadedDeleteConfirmListener(DownloadedAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.item = task;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        adapter.downloadManager.stop(item.getId());
        adapter.downloadManager.remove(item.getId());
    }
}
