// Stand-in for Leonids' ScaleModifier: a particle's scale goes from initialValue to finalValue between
// startMillis and endMillis of its life (initialValue before, finalValue after).
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class ScaleModifier implements ParticleModifier {

    private final float initialValue;
    private final float finalValue;
    private final long startMillis;
    private final long endMillis;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(View particle, long millis) {
        float scale;
        if (millis <= startMillis) {
            scale = initialValue;
        } else if (millis >= endMillis) {
            scale = finalValue;
        } else {
            scale = initialValue + (finalValue - initialValue) * (millis - startMillis) / (endMillis - startMillis);
        }
        particle.setScaleX(scale);
        particle.setScaleY(scale);
    }
}
