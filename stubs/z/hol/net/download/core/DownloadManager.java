/*
 * Stand-in for the download library's manager, which no registry serves. It downloads for real
 * through java.net.URL, one task at a time on a background thread, and tells its listeners of each
 * event on the main thread. Tasks live as long as the process.
 */
package z.hol.net.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shell.CpuArch;
import z.hol.net.download.DownloadListener;

public class DownloadManager {
    static final int UNKNOWN = -1;
    static final int PREPARE = 0;
    static final int DOWNLOADING = 1;
    static final int PAUSED = 2;
    static final int COMPLETED = 3;
    static final int WAITING = 4;

    private static DownloadManager instance;

    private final Map<Long, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId = 1;

    private interface Event {
        void send(DownloadListener listener);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Queues a download of url into filePath. */
    public synchronized DownloadTask add(String url, String filePath, CpuArch resource) {
        final DownloadTask task = new DownloadTask(nextId++, url, filePath, resource);
        tasks.put(task.id, task);
        post(l -> l.onAdded(task.id));
        queue(task);
        return task;
    }

    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized DownloadTask getTask(long id) {
        return tasks.get(id);
    }

    public synchronized int getState(long id) {
        DownloadTask task = tasks.get(id);
        return task == null ? UNKNOWN : task.state;
    }

    /** Pauses a task that is waiting, preparing or downloading. */
    public synchronized void stop(long id) {
        DownloadTask task = tasks.get(id);
        if (task != null && (task.state == PREPARE || task.state == DOWNLOADING || task.state == WAITING)) {
            task.state = PAUSED;
            post(l -> l.onPaused(id));
        }
    }

    /** Queues a paused task again; it downloads from the start. */
    public synchronized void resume(long id) {
        DownloadTask task = tasks.get(id);
        if (task != null && task.state == PAUSED) {
            post(l -> l.onResumed(id));
            queue(task);
        }
    }

    /** Forgets the task and deletes its file. */
    public synchronized void remove(long id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.state = UNKNOWN;
            new File(task.filePath).delete();
        }
    }

    public void registerListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    private void queue(DownloadTask task) {
        task.state = WAITING;
        worker.execute(() -> download(task));
    }

    private synchronized boolean move(DownloadTask task, int from, int to) {
        if (task.state != from) {
            return false;
        }
        task.state = to;
        return true;
    }

    private void download(DownloadTask task) {
        if (!move(task, WAITING, PREPARE)) {
            return;
        }
        long id = task.id;
        task.progress = 0;
        post(l -> l.onPrepared(id));
        try {
            URLConnection connection = new URL(task.url).openConnection();
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(task.filePath)) {
                if (!move(task, PREPARE, DOWNLOADING)) {
                    return;
                }
                post(l -> l.onStarted(id, 0, length));
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (task.state != DOWNLOADING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long downloaded = done;
                    post(l -> l.onProgress(id, downloaded, length));
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != task.progress) {
                        task.progress = progress;
                        post(l -> l.onProgressChanged(id, progress));
                    }
                }
            }
            task.progress = 100;
            if (move(task, DOWNLOADING, COMPLETED)) {
                post(l -> l.onFinished(id));
            }
        } catch (IOException e) {
            if (move(task, PREPARE, PAUSED) || move(task, DOWNLOADING, PAUSED)) {
                post(l -> l.onFailed(id));
            }
        } finally {
            if (task.state == UNKNOWN) {
                // Removed while downloading.
                new File(task.filePath).delete();
            }
        }
    }

    private void post(Event event) {
        main.post(() -> {
            for (DownloadListener listener : listeners) {
                event.send(listener);
            }
        });
    }
}
