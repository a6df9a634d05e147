/*
 * Builder.build copies the TextView's text, appends one dot per jump with its own JumpingSpan,
 * sets the text back and starts one endless ValueAnimator per dot. On each update the animator
 * writes its span's shift and invalidates the view, so that dot is redrawn raised. spans and
 * animators are parallel arrays, where index i of each belongs to the same dot. stopJumping
 * cancels every animator and zeroes every shift.
 */
package com.pelberel.dp.wallpaper.views;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * Appends three dots to a TextView that jump in turn until stopJumping, which leaves them still.
 */
public final class JumpingBeans {
    private static final int DOTS = 3;
    private static final long LOOP_MS = 1300;

    private final TextView textView;
    private final JumpingSpan[] spans;
    private final ValueAnimator[] animators;

    private JumpingBeans(TextView textView, JumpingSpan[] spans, ValueAnimator[] animators) {
        this.textView = textView;
        this.spans = spans;
        this.animators = animators;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * Cancel comes before zeroing, because a running animator would write a new shift on its next
     * frame; the dots stay in the text.
     */
    public void stopJumping() {
        for (int i = 0; i < animators.length; i++) {
            animators[i].cancel();
            spans[i].shift = 0;
        }
        textView.invalidate();
    }

    public static final class Builder {
        private final TextView textView;
        /**
         * Without appendJumpingDots, build appends nothing and starts no animator, but still sets
         * the text back as a copy of itself.
         */
        private boolean dots;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            int count = dots ? DOTS : 0;
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            JumpingSpan[] spans = new JumpingSpan[count];
            ValueAnimator[] animators = new ValueAnimator[count];
            // Each jump is a third of the text size, truncated, so 48px text rises 16px.
            int height = (int) (textView.getTextSize() / 3);
            for (int i = 0; i < count; i++) {
                final JumpingSpan span = new JumpingSpan();
                text.append('.');
                text.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The keyframes are evenly spaced: the dot rises over the first third, falls back
                // over the second and rests for the last. A negative baseline shift moves it up.
                ValueAnimator animator = ValueAnimator.ofInt(0, -height, 0, 0);
                animator.setDuration(LOOP_MS);
                // The delays of 0, 216 and 433ms (i*1300 then /6, in long division) make the dots
                // jump one after another.
                animator.setStartDelay(i * LOOP_MS / 6);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The value is an Integer because the animator was built with ofInt.
                        span.shift = (Integer) animation.getAnimatedValue();
                        textView.invalidate();
                    }
                });
                spans[i] = span;
                animators[i] = animator;
            }
            textView.setText(text);
            for (ValueAnimator animator : animators) {
                animator.start();
            }
            return new JumpingBeans(textView, spans, animators);
        }
    }

    private static final class JumpingSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint tp) {
            // The shift is applied both when measuring and when drawing, so layout and drawing
            // agree; it adds to any shift that other spans set.
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
