// Stand-in for GeckoLib's BakedGeoModel: a geo file read into its bones, by name.
package software.bernie.geckolib.cache.object;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** The geo resource it was read from and its bone names, in file order. */
public record BakedGeoModel(ResourceLocation location, List<String> boneNames) {
    public BakedGeoModel {
        boneNames = List.copyOf(boneNames);
    }

    public boolean hasBone(String name) { return boneNames.contains(name); }
}
