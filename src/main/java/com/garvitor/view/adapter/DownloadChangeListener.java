/*
 * Download listener registered by DownloadingAdapter.registerListener that refreshes the list only
 * when a download finishes. Its other callbacks are empty, so progress, pause and failure events
 * do not redraw the rows.
 */
package com.garvitor.view.adapter;

import z.hol.net.download.DownloadListener;

class DownloadChangeListener extends DownloadListener {
    final DownloadingAdapter adapter;

    DownloadChangeListener(DownloadingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onAdded(long id) {

    }

    @Override public void onPrepared(long id) {

    }

    @Override public void onPaused(long id) {

    }

    @Override public void onResumed(long id) {

    }

    @Override public void onFailed(long id) {

    }

    @Override public void onFinished(long id) {
        // Makes the list call getView again, which rereads each task's state and progress from the
        // manager.
        adapter.notifyDataSetChanged();
    }

    @Override public void onStarted(long id, long dlLen, long contLen) {

    }

    @Override public void onProgress(long id, long dlLen, long contLen) {

    }

    @Override public void onProgressChanged(long id, int progress) {

    }
}
