// Stand-in for GeckoLib's RawAnimation: the list of named animation stages to play.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> loopedStages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    /** Adds a stage that plays the named animation and loops it for ever. */
    public RawAnimation thenLoop(String animationName) {
        loopedStages.add(animationName);
        return this;
    }

    /** The stage that plays: a looping stage never ends, so the first one; null when empty. */
    String currentStageName() {
        return loopedStages.isEmpty() ? null : loopedStages.get(0);
    }
}
