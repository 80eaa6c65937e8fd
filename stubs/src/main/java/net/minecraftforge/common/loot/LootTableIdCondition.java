// Stand-in for Forge's "forge:loot_table_id" loot condition: passes when the loot table being rolled has the given id.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {

    /** Reads {"loot_table_id": "ns:path"} (other keys, such as "condition", are left to the caller). */
    public static final Codec<LootTableIdCondition> CODEC = ResourceLocation.f_135803_.fieldOf("loot_table_id").codec()
            .xmap(LootTableIdCondition::new, c -> c.targetLootTableId);

    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    @Override
    public String toString() {
        return "LootTableIdCondition[" + targetLootTableId + "]";
    }
}
