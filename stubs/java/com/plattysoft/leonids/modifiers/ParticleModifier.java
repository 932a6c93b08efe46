// Stand-in for Leonids' ParticleModifier: changes a particle (an ImageView) by the time it has lived.
package com.plattysoft.leonids.modifiers;

import android.view.View;

public interface ParticleModifier {

    void apply(View particle, long millis);
}
