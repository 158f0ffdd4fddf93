package app.animation;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.taldebex.online.MainActivity;

import listeners.ActivityListener;

public final class RefreshAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final SwipeRefreshLayout hideProgress;

    public RefreshAnimationListener(SwipeRefreshLayout swipeRefreshLayout, int mode) {
        this.mode = mode;
        this.hideProgress = swipeRefreshLayout;
    }

    private final void onCancelAnim(Animation animation) {
    }

    private final void onEndAnim(Animation animation) {
    }

    private final void onRepeatAnim(Animation animation) {
    }

    private final void onStartAnim(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                // Refresh animation finished: start the spinner and reload the page, or reset
                if (this.hideProgress.mRefreshing) {
                    this.hideProgress.mProgress.setAlpha(255);
                    this.hideProgress.mProgress.start();
                    SwipeRefreshLayout swipeRefreshLayout = this.hideProgress;
                    if (swipeRefreshLayout.mNotify && swipeRefreshLayout.mListener != null) {
                        ((MainActivity) ((ActivityListener) swipeRefreshLayout.mListener).owner).webView.reload();
                    }
                    this.hideProgress.mCurrentTargetOffsetTop = this.hideProgress.mCircleView.getTop();
                } else {
                    this.hideProgress.reset();
                }
                break;
            default:
                // Scale the progress circle down
                SwipeRefreshLayout layout = this.hideProgress;
                layout.mScaleDownAnimation = new ProgressAnimation(layout, 1);
                this.hideProgress.mScaleDownAnimation.setDuration(150L);
                this.hideProgress.mCircleView.animationListener = null;
                this.hideProgress.mCircleView.clearAnimation();
                this.hideProgress.mCircleView.startAnimation(this.hideProgress.mScaleDownAnimation);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
