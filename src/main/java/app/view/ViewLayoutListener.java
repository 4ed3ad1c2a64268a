/*
 * One-shot layout listener: it invalidates its RoundedImageView2 on the first layout pass that
 * gives a non-zero width and height, then unregisters; zero-size passes leave it registered.
 */
package app.view;

import android.view.ViewTreeObserver;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RoundedImageView2 view;

    public ViewLayoutListener(RoundedImageView2 view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.view.getWidth() > 0 && this.view.getHeight() > 0) {
            this.view.invalidate();

            ViewTreeObserver observer = this.view.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(this);
        }
    }
}
