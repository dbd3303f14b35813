package progress;

import android.animation.Animator;

import androidx.annotation.CallSuper;

/**
 * 确保动画监听
 */
public abstract class GuardedAnimatorListener implements Animator.AnimatorListener {
    public boolean started = false;
    public boolean cancelled = false;

    // 当且仅当动画为开始且未取消之时为动画激活状态，也就是有效的属性动画
    public boolean isActive() {
        return started && !cancelled;
    }

    @Override
    @CallSuper
    public void onAnimationStart(Animator animator) {
        started = true;
        cancelled = false;
    }

    // 取消
    @Override
    @CallSuper
    public void onAnimationCancel(Animator animation) {
        // Stays set until the next start, so the end that follows a cancel is seen as inactive.
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // onFinished runs before started is cleared, so isActive inside it still shows whether the
        // run was cancelled.
        onFinished(animator);
        started = false;
    }

    // 忽略repeat动画
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    // 监听动画结束后操作
    public abstract void onFinished(Animator animator);
}
