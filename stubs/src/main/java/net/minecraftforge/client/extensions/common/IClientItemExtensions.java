// Stand-in for Forge's IClientItemExtensions: an item's client hooks, here its custom renderer.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The item's own renderer, or null for the ordinary one. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
