/*
 * Lists every DownloadManager task in the ListView held by a LoadingStateLayout, and puts that
 * layout in its empty state when there are none, otherwise in its content state. An
 * EmptyStateHelper built over the same layout hears the layout's state changes and its reload
 * taps. The adapter's listener is attached from onStart to onStop.
 */
package com.garvitor.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.garvitor.R;
import com.garvitor.view.EmptyStateHelper;
import com.garvitor.view.adapter.DownloadingAdapter;

import java.util.List;

import z.hol.loadingstate.LoadingStateLayout;
import z.hol.net.download.core.DownloadManager;
import z.hol.net.download.core.DownloadTask;

/**
 * Every download task in one list; with none, the empty state of EmptyStateHelper.
 */
public class DownloadActivity extends AppCompatActivity {
    /**
     * Package-private; DownloadsAppTest reaches the helper through this field.
     */
    EmptyStateHelper emptyStateHelper;
    private DownloadingAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        @SuppressWarnings("unchecked")
        LoadingStateLayout<ListView> layout = (LoadingStateLayout<ListView>) findViewById(R.id.loading_layout);
        List<DownloadTask> tasks = DownloadManager.getInstance(this).getTasks();
        adapter = new DownloadingAdapter(this, tasks);
        layout.getContentView().setAdapter(adapter);
        emptyStateHelper = new EmptyStateHelper(this, layout);
        // Both listeners are set before the first showEmpty or showContent, so the helper hears
        // that first change; with no tasks, the tests find the layout in ERROR once setup ends.
        layout.setOnStateChangeListener(emptyStateHelper);
        layout.setOnReloadListener(emptyStateHelper);
        if (tasks.isEmpty()) {
            layout.showEmpty();
        } else {
            layout.showContent();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        adapter.registerListener();
    }

    @Override protected void onStop() {
        adapter.unregisterListener();
        super.onStop();
    }
}
