/*
 * Global loot modifier that appends extra stacks to generated loot. CODEC reads the loot
 * conditions and a list of additions. doApply then checks each addition on its own, in list order,
 * so one loot roll can gain several, one or none of them. It returns the same list with the new
 * stacks at its end.
 */
package com.alsaria.nukaengineering.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class NukaAdditionsModifier extends LootModifier {

    record Addition(ResourceLocation item, int minCount, int maxCount, float chance) {
        /**
         * Only item is required; min_count and max_count default to 1 and chance to 1.0 when
         * absent.
         */
        static final Codec<Addition> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                ResourceLocation.f_135803_.fieldOf("item").forGetter(Addition::item),
                Codec.INT.optionalFieldOf("min_count", 1).forGetter(Addition::minCount),
                Codec.INT.optionalFieldOf("max_count", 1).forGetter(Addition::maxCount),
                Codec.FLOAT.optionalFieldOf("chance", 1.0f).forGetter(Addition::chance)
        ).apply(inst, Addition::new));
    }

    private final List<Addition> additions;

    protected NukaAdditionsModifier(LootItemCondition[] conditionsIn, List<Addition> additions) {
        super(conditionsIn);
        this.additions = additions;
    }

    public static final Codec<NukaAdditionsModifier> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(m -> m.conditions),
            Addition.CODEC.listOf().fieldOf("additions").forGetter(m -> m.additions)
    ).apply(inst, NukaAdditionsModifier::new));

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (Addition addition : this.additions) {
            // The addition applies only when the value drawn from the context's source is below
            // chance.
            if (context.m_230907_().m_188501_() < addition.chance()) {

                // Unknown item ids resolve to air or null and are skipped
                Item item = ForgeRegistries.ITEMS.getValue(addition.item());
                if (item != null && item != Items.f_41852_) {

                    int count = addition.minCount();
                    // Example: min 2 and max 5 pass 5 − 2 + 1 = 4 to m_188503_ and add its result
                    // to 2; when max is not above min, the count stays at minCount.
                    if (addition.maxCount() > addition.minCount()) {
                        count += context.m_230907_().m_188503_((addition.maxCount() - addition.minCount()) + 1);
                    }
                    // The stack is appended as a new entry, not merged into existing stacks of the
                    // same item.
                    generatedLoot.add(new ItemStack(item, count));
                }
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
