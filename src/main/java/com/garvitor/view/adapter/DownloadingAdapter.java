/*
 * Binds DownloadTask items to rows that show an icon, a name, a state label, a progress bar, a
 * delete button and an action button. Each recycled row view keeps one ViewHolder, and every row
 * shares one delete listener and one action listener, which are told the row position on each
 * bind. Row text follows the DownloadManager state of each task, and completed tasks are checked
 * against installed apps to choose between install and open. registerListener attaches a listener
 * that refreshes the list when a download finishes.
 */
package com.garvitor.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvitor.R;
import com.garvitor.view.adapter.base.BaseListAdapter;
import com.garvitor.view.adapter.base.PositionClickListener;
import com.lansavik.shua.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import shell.CpuArch;
import z.hol.net.download.DownloadListener;
import z.hol.net.download.core.DownloadManager;
import z.hol.net.download.core.DownloadTask;

public class DownloadingAdapter extends BaseListAdapter<DownloadTask> {
    /**
     * Package-private so ActionClickListener and DeleteConfirmListener can stop, resume and remove
     * downloads directly.
     */
    DownloadManager downloadManager;

    /**
     * One instance shared by all rows; the clicked row is known from the position set on the
     * button in getView.
     */
    private PositionClickListener deleteListener = new DeleteClickListener(this);
    // 操作按钮的点击事件（停止、继续、安装或打开）
    private PositionClickListener actionListener = new ActionClickListener(this);

    /**
     * Held in a field so that unregisterListener removes the same object registerListener added.
     */
    private DownloadListener downloadListener = new DownloadChangeListener(this);

    private Picasso imageLoader;

    public DownloadingAdapter(Context context, List<DownloadTask> datas) {
        super(context, datas);
        imageLoader = Picasso.with(context);
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Called for completed tasks (state 3). It opens the package when AppUtils reports it
     * installed at the resource's version code, and otherwise installs the APK from the task's
     * file path.
     */
    void openOrInstall(DownloadTask task) {
        CpuArch res = task.getResource();
        String pkg = res.getPackageName();
        int code = res.getVersionCode();
        String path = task.getFilePath();
        if (isInstalled(pkg, code)) {
            AppUtils.openApp(pkg, context);
        } else {
            AppUtils.installApk(context, path);
        }
    }

    private void bindItem(DownloadTask task, ViewHolder holder) {
        CpuArch res = task.getResource();
        holder.title.setText(res.getName());
        bindState(task, holder); //绑定状态
        // Picasso's into replaces any earlier request for the same ImageView, so a recycled row
        // does not end up with the previous task's icon.
        imageLoader.load(res.getIconUrl()).into(holder.icon);
    }

    private boolean isInstalled(String pkg, int code) {
        // Only an AppUtils.getAppState result of 2 counts as installed; any other value leads
        // openOrInstall to install.
        return AppUtils.getAppState(context, pkg, code, false) == 2;
    }

    /**
     * The state numbers used here also drive ActionClickListener. A label changed here without the
     * matching change to that switch makes the button say one thing and do another.
     */
    private void bindState(DownloadTask task, ViewHolder holder) {
        long id = task.getId();
        int status = downloadManager.getState(id);
        int progress = task.getProgress();
        //设置文本状态
        switch (status) {
            case -1:
                holder.state.setText(R.string.download_state_none);
                holder.actionButton.setText(R.string.download_action_download);
                break;
            case 0:
                // 准备下载
                holder.state.setText(R.string.download_state_prepare);
                holder.actionButton.setText(R.string.download_action_cancel);
                break;
            case 1:
                // 下载中
                holder.state.setText(R.string.download_state_downloading);
                holder.actionButton.setText(R.string.download_action_cancel);
                break;
            case 2:
                // 下载暂停
                holder.state.setText(R.string.download_state_paused);
                holder.actionButton.setText(R.string.download_action_continue);
                break;
            case 3:
                // 下载完成，如果未安装，切换成安装，如果已安装，切换成打开
                holder.state.setText(R.string.download_state_completed);
                // Install state is read from the task the manager holds for this id, not from the
                // bound list item.
                DownloadTask completedTask = downloadManager.getTask(id);
                if (!isItemInstalled(completedTask)) {
                    // 未安装，切换到安装行为
                    holder.actionButton.setText(R.string.download_action_install);
                } else {
                    // 已安装，将行为切换到打开
                    holder.actionButton.setText(R.string.download_action_open);
                }
                break;
            case 4:
                // 等待下载
                holder.state.setText(R.string.download_state_wait);
                holder.actionButton.setText(R.string.download_action_cancel);
                break;
            // Unknown states leave the label and button text the recycled row showed before.
            default:
                break;
        }
        // Progress is set for every state, completed included, even though the bar is then hidden.
        holder.progress.setProgress(progress);
        // 下载完成时隐藏进度条
        if (status == 3) {
            // INVISIBLE rather than GONE keeps the bar's space, so row height does not change when
            // a download completes.
            holder.progress.setVisibility(View.INVISIBLE);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same check as isInstalled, with package and version code read from the task's resource.
     */
    private boolean isItemInstalled(DownloadTask task) {
        CpuArch res = task.getResource();
        String pkg = res.getPackageName();
        int versionCode = res.getVersionCode();
        return AppUtils.getAppState(context, pkg, versionCode, false) == 2;
    }

    /**
     * Only the positive button acts, through DeleteConfirmListener; the negative button just
     * dismisses the dialog.
     */
    final void confirmDelete(DownloadTask task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(R.string.dialog_msg_delete_download);
        builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, task));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Pair with unregisterListener. While registered, only finished downloads refresh the list.
     */
    public void registerListener() {
        downloadManager.registerListener(downloadListener);
    }

    public void unregisterListener() {
        downloadManager.unregisterListener(downloadListener);
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row view: inflate it, inject its views and attach the shared listeners.
        // Later calls reuse the holder kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            // With a null parent, the layout params declared on the row layout's root are not
            // applied.
            View view = inflater.inflate(R.layout.item_download_downing, null);
            holder.inject(view);
            holder.deleteButton.setOnClickListener(deleteListener);
            holder.actionButton.setOnClickListener(actionListener);
            // Buttons in a list row are made non-focusable so that the row itself still receives
            // list item clicks.
            holder.deleteButton.setFocusable(false);
            holder.deleteButton.setFocusableInTouchMode(false);
            holder.actionButton.setFocusable(false);
            holder.actionButton.setFocusableInTouchMode(false);
            convertView = view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled view may now show a different position.
        PositionClickListener.setPosition(holder.actionButton, position);
        PositionClickListener.setPosition(holder.deleteButton, position);
        bindItem(items.get(position), holder);
        return convertView;
    }

}
