// Stand-in for Forge's LootModifier: a global loot modifier that acts only when all its loot conditions pass.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {

    /** The loot conditions this stand-in knows, by the id a condition object names under "condition". */
    private static final Map<ResourceLocation, Codec<? extends LootItemCondition>> CONDITIONS =
            Map.of(new ResourceLocation("forge", "loot_table_id"), LootTableIdCondition.CODEC);

    /** A single condition object: its "condition" names which codec reads the rest; an unknown one is an error. */
    private static final Codec<LootItemCondition> CONDITION_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<LootItemCondition> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T type = fields.get("condition");
                if (type == null) {
                    return DataResult.error(() -> "missing field \"condition\"");
                }
                return ResourceLocation.f_135803_.parse(ops, type).mapError(m -> "condition: " + m).flatMap(id -> {
                    // Forge reads every registered loot condition type, vanilla ones included; in
                    // this stub any id besides the single map entry fails to parse.
                    Codec<? extends LootItemCondition> codec = CONDITIONS.get(id);
                    if (codec == null) {
                        return DataResult.error(() -> "condition: unknown loot condition " + id);
                    }
                    return codec.parse(ops, input).map(c -> (LootItemCondition) c);
                });
            });
        }
    };

    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC =
            CONDITION_CODEC.listOf().xmap(list -> list.toArray(new LootItemCondition[0]), List::of);

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
