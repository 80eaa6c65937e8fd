// Stand-in for GeckoLib's AnimationController: asks its handler which animation should play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation animation;

    /** The animatable only fixes T; transitionTicks only blends between animations on screen, which the stand-in does not draw. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }

    void setAnimation(RawAnimation animation) { this.animation = animation; }

    /**
     * Runs the handler for this frame and answers the name of the animation now playing,
     * or null when the handler stopped the controller or gave it nothing to play.
     */
    public String process() {
        PlayState state = handler.handle(new AnimationState<>(this));
        if (state == PlayState.STOP) animation = null;
        return animation == null ? null : animation.currentStageName();
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
