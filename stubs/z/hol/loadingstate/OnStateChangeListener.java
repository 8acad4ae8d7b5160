/*
 * Stand-in for the loading-state library, which no registry serves.
 */
package z.hol.loadingstate;

public interface OnStateChangeListener {

    void onStateChanged(LoadingStateLayout<?> layout, LoadingState state);
}
