// Stand-in for Minecraft's LootContext: the random source and the id of the loot table being rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class LootContext {

    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    public LootContext(RandomSource random, ResourceLocation queriedLootTableId) {
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** The random source that loot rolls draw from. */
    public RandomSource m_230907_() {
        return random;
    }

    /** Forge: the id of the loot table whose loot is being generated. */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
