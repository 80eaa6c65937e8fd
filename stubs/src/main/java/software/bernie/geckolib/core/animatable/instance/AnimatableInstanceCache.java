// Stand-in for GeckoLib's AnimatableInstanceCache: holds one animatable's controllers, registered on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** The animatable's manager; its controllers are registered the first time this is asked. */
    public AnimatableManager getManager() {
        if (manager == null) manager = AnimatableManager.create(animatable);
        return manager;
    }
}
