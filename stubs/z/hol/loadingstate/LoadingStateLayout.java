/*
 * Stand-in for the loading-state library, which no registry serves. Its first child is the content,
 * shown only in the CONTENT state; each state change goes to the OnStateChangeListener, and a tap
 * while EMPTY or ERROR to the OnReloadListener.
 */
package z.hol.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LoadingStateLayout<T extends View> extends FrameLayout implements View.OnClickListener {
    private LoadingState state = LoadingState.CONTENT;
    private OnStateChangeListener stateListener;
    private OnReloadListener reloadListener;

    public LoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public T getContentView() {
        return (T) getChildAt(0);
    }

    public LoadingState getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void showContent() {
        setState(LoadingState.CONTENT);
    }

    public void showEmpty() {
        setState(LoadingState.EMPTY);
    }

    public void showError() {
        setState(LoadingState.ERROR);
    }

    private void setState(LoadingState state) {
        this.state = state;
        getContentView().setVisibility(state == LoadingState.CONTENT ? VISIBLE : GONE);
        if (stateListener != null) {
            stateListener.onStateChanged(this, state);
        }
    }

    @Override public void onClick(View view) {
        if (reloadListener == null) {
            return;
        }
        if (state == LoadingState.EMPTY) {
            reloadListener.onEmptyReloading();
        } else if (state == LoadingState.ERROR) {
            reloadListener.onErrorReloading();
        }
    }
}
