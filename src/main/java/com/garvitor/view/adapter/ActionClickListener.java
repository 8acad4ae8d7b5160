/*
 * Handles the action button of a DownloadingAdapter row: it finds the row's task by its clicked
 * position and acts on the download manager's state for that task id.
 */
package com.garvitor.view.adapter;

import android.view.View;

import com.garvitor.view.adapter.base.PositionClickListener;

import z.hol.net.download.core.DownloadTask;

class ActionClickListener extends PositionClickListener {
    final DownloadingAdapter adapter;

    ActionClickListener(DownloadingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onItemClick(View view, int position) {
        DownloadTask task = adapter.items.get(position);
        int status = adapter.downloadManager.getState(task.getId());
        // States 0, 1 and 4 (labelled prepare, downloading and wait by the adapter) stop the task,
        // 2 resumes it, and 3 opens or installs it. Any other state, -1 included, does nothing,
        // although the adapter labels -1 with the download action.
        switch (status) {
            case 0:
            case 1:
            case 4:
                // 停止下载
                adapter.downloadManager.stop(task.getId());
                break;
            case 2:
                // 下载暂停
                adapter.downloadManager.resume(task.getId());
                break;
            case 3:
                adapter.openOrInstall(task);
                break;
            default:
                break;
        }
    }
}
