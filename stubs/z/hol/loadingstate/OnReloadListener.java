/*
 * Stand-in for the loading-state library, which no registry serves: a tap on an empty or failed
 * LoadingStateLayout.
 */
package z.hol.loadingstate;

public interface OnReloadListener {

    void onEmptyReloading();

    void onErrorReloading();
}
