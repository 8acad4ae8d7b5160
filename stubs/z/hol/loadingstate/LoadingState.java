/*
 * Stand-in for the loading-state library, which no registry serves: what a LoadingStateLayout shows.
 */
package z.hol.loadingstate;

public enum LoadingState {
    CONTENT,
    EMPTY,
    ERROR
}
