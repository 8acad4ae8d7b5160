/*
 * Listener attached by DownloadedAdapter.registerListener that calls notifyDataSetChanged on each
 * of its callbacks, from adding through progress to finishing. getView then rebinds each row's
 * state text and progress bar.
 */
package com.garvitor.view.adapter;

import z.hol.net.download.DownloadListener;

class DownloadedChangeListener extends DownloadListener {
    final DownloadedAdapter adapter;

    DownloadedChangeListener(DownloadedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onAdded(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onPrepared(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onPaused(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onResumed(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onFailed(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onFinished(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onStarted(long id, long dlLen, long contLen) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onProgress(long id, long dlLen, long contLen) {
        // Each progress callback rebinds all visible rows, not only the row whose task changed.
        adapter.notifyDataSetChanged();
    }

    @Override public void onProgressChanged(long id, int progress) {
        adapter.notifyDataSetChanged();
    }
}
