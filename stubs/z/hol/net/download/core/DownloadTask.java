/*
 * Stand-in for the download library, which no registry serves: one download of
 * z.hol.net.download.core.DownloadManager.
 */
package z.hol.net.download.core;

import shell.CpuArch;

public class DownloadTask {
    final long id;
    final String url;
    final String filePath;
    final CpuArch resource;
    /** The manager's state: see DownloadManager; queueing sets it. */
    volatile int state;
    /** Percent of the file downloaded. */
    volatile int progress;

    DownloadTask(long id, String url, String filePath, CpuArch resource) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.resource = resource;
    }

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public CpuArch getResource() {
        return resource;
    }

    public int getProgress() {
        return progress;
    }
}
