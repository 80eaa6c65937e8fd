// Stand-in for Forge's ForgeRegistries: the game's registries, filled by the host's registration.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class ForgeRegistries {
    /** Every registry, by key, in the order the game fires registration. */
    public static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    /**
     * Unlike Forge, whose fields are IForgeRegistry views of registries the game creates, each
     * field here is a new Registry made by this class and kept in ALL.
     */
    public static final Registry<Block> BLOCKS = make(Registries.key("block"), Blocks.f_50016_);
    public static final Registry<Fluid> FLUIDS = make(Registries.key("fluid"), Fluids.f_76191_);
    public static final Registry<Item> ITEMS = make(Registries.key("item"), Items.f_41852_);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make(Registries.key("block_entity_type"), null);
    public static final Registry<MenuType<?>> MENU_TYPES = make(Registries.key("menu"), null);
    public static final Registry<RecipeType<?>> RECIPE_TYPES = make(Registries.f_256954_, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make(Registries.key("recipe_serializer"), null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TABS = make(Registries.f_279569_, null);
    public static final Registry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = make(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, null);

    private ForgeRegistries() {}

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, T defaultValue) {
        Registry<T> registry = new Registry<>(key, defaultValue);
        ALL.put(key, registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
