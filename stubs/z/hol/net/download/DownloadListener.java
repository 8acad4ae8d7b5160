/*
 * Stand-in for the download library, which no registry serves: the events of
 * z.hol.net.download.core.DownloadManager, each delivered on the main thread.
 */
package z.hol.net.download;

public abstract class DownloadListener {

    public abstract void onAdded(long id);

    public abstract void onPrepared(long id);

    public abstract void onPaused(long id);

    public abstract void onResumed(long id);

    public abstract void onFailed(long id);

    public abstract void onFinished(long id);

    public abstract void onStarted(long id, long dlLen, long contLen);

    public abstract void onProgress(long id, long dlLen, long contLen);

    public abstract void onProgressChanged(long id, int progress);
}
