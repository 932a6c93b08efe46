// Stand-in for Leonids' ParticleSystem: oneShot() bursts a few copies of the drawable from the emitter's
// centre over the activity's content, as ImageViews in the content view that move (speeds in dp per ms,
// acceleration in dp per ms² towards an angle in degrees, 90 being down), turn, scale by the modifiers and fade
// out, and are removed when their time to live is over. Only the members the app calls.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts copies of a drawable from an emitter's centre over the activity's content. The setters,
 * called before oneShot(), fill fields that place() reads on every frame of one linear
 * ValueAnimator lasting timeToLive. On each frame, place() sets a particle's translation, rotation
 * and alpha from its start values and the milliseconds elapsed, then runs the modifiers. When the
 * animator ends, the particles are removed.
 */
public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float accelerationX, accelerationY;
    private int minRotation, maxRotation;
    private float rotationSpeed;
    private long fadeOutMillis;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int min, int max) {
        minRotation = min;
        maxRotation = max;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    /** The particles fade out over the last millis of their life. */
    public ParticleSystem setFadeOut(long millis) {
        fadeOutMillis = millis;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        float centreX = at[0] - origin[0] + emitter.getWidth() / 2f;
        float centreY = at[1] - origin[1] + emitter.getHeight() / 2f;

        int count = Math.min(numParticles, maxParticles);
        final ImageView[] views = new ImageView[count];
        final float[][] motion = new float[count][];
        for (int i = 0; i < count; i++) {
            // Each particle is its own ImageView added to the content view, unlike Leonids, which
            // draws all particles on one view of its own.
            ImageView view = new ImageView(activity);
            view.setImageResource(drawableResId);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int width = view.getDrawable() == null ? 0 : view.getDrawable().getIntrinsicWidth();
            int height = view.getDrawable() == null ? 0 : view.getDrawable().getIntrinsicHeight();
            // start x, start y, speed x, speed y (px per ms), start rotation
            motion[i] = new float[]{centreX - width / 2f, centreY - height / 2f,
                    between(minSpeedX, maxSpeedX) * density, between(minSpeedY, maxSpeedY) * density,
                    between(minRotation, maxRotation)};
            views[i] = view;
            place(view, motion[i], 0);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long millis = Math.min(animation.getCurrentPlayTime(), timeToLive);
                for (int i = 0; i < views.length; i++) {
                    place(views[i], motion[i], millis);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageView view : views) {
                    parent.removeView(view);
                }
            }
        });
        animator.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void place(View view, float[] motion, long millis) {
        float ax = accelerationX * density;
        float ay = accelerationY * density;
        view.setTranslationX(motion[0] + motion[2] * millis + ax * millis * millis / 2);
        view.setTranslationY(motion[1] + motion[3] * millis + ay * millis * millis / 2);
        view.setRotation(motion[4] + rotationSpeed * millis / 1000f);
        long left = timeToLive - millis;
        view.setAlpha(fadeOutMillis > 0 && left < fadeOutMillis ? (float) left / fadeOutMillis : 1f);
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(view, millis);
        }
    }
}
