// Stand-in for Minecraft's Registries: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.RecipeType;

public final class Registries {
    public static final ResourceKey<net.minecraft.core.Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    public static final ResourceKey<net.minecraft.core.Registry<RecipeType<?>>> f_256954_ = key("recipe_type");

    private Registries() {}

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }
}
