/*
 * Tests the global loot modifier that adds the mod's items to chest loot. The first test rolls the
 * registered modifier through the simple dungeon table and a block table. The second parses a
 * modifier from JSON and applies it to an empty list. names turns each stack into a "count id"
 * string with the mod namespace stripped.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.Host;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LootAdditionsTest {
    static final Host host = Host.start(true);
    static final ResourceLocation DUNGEON = new ResourceLocation("chests/simple_dungeon");

    static List<String> names(List<ItemStack> loot) { return loot.stream().map(s -> (s.m_41613_() + " " + s.m_41720_()).replace("nukaengineering:", "")).toList(); }

    @Test
    void theNamedChestTableGetsTheCansAndAnotherTableIsLeftAlone() {
        Set<String> seen = new TreeSet<>();
        // 300 rolls let the union of seen strings cover every allowed count; the set must match
        // exactly, so cakes and insta mash never appear from this table.
        for (int i = 0; i < 300; i++) seen.addAll(names(host.generateLoot(DUNGEON)));
        assertEquals(Set.of("1 rusty_tin_can", "2 rusty_tin_can", "3 rusty_tin_can", "1 tin_can", "2 tin_can",
                "1 preserved_blamco", "1 preserved_dandy_boy_apples"), seen);
        // A block loot table gets no additions.
        assertEquals(List.of("1 water_purifier"), names(host.generateLoot(new ResourceLocation("nukaengineering", "blocks/water_purifier"))));
    }

    @Test
    void unknownIdsAndChanceZeroAddNothingEqualCountsAreExactAndDefaultsApply() {
        // Single quotes parse because JsonParser.parseString reads leniently.
        String json = "{'conditions':[{'condition':'forge:loot_table_id','loot_table_id':'minecraft:chests/simple_dungeon'}],'additions':["
                + "{'item':'nukaengineering:no_such_can'},{'item':'nukaengineering:tin_can','chance':0},"
                + "{'item':'nukaengineering:rusty_tin_can','min_count':3,'max_count':3},{'item':'nukaengineering:preserved_cakes'}]}";
        IGlobalLootModifier modifier = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("nukaengineering", "nuka_additions"))
                .parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
        for (int i = 0; i < 20; i++) {
            // All 20 runs give the same list: the unknown id and the chance 0 entry add nothing,
            // equal min and max counts give exactly 3, and an entry with neither chance nor counts
            // gives one item.
            assertEquals(List.of("3 rusty_tin_can", "1 preserved_cakes"),
                    names(modifier.apply(new ObjectArrayList<>(), new LootContext(host.level.f_46441_, DUNGEON))));
        }
        // The loot table id condition rejects any other table, so nothing is added.
        assertEquals(List.of(), modifier.apply(new ObjectArrayList<>(), new LootContext(host.level.f_46441_, new ResourceLocation("chests/buried_treasure"))));
    }
}
