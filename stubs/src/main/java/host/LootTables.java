// The host's loot tables: reads data/<ns>/loot_tables/<path>.json and rolls its item entries.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootTables {
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private LootTables() {}

    /** The drops of a block's table, blocks/<path>; none when it has no table. */
    public static List<ItemStack> blockDrops(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) return List.of();
        return items(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
    }

    /** Rolls each pool of the table; only item entries and set_count are read. A missing table gives nothing. */
    public static List<ItemStack> items(ResourceLocation table) {
        List<ItemStack> out = new ArrayList<>();
        String path = "data/" + table.m_135827_() + "/loot_tables/" + table.m_135815_() + ".json";
        try (InputStream in = Host.resource(path)) {
            if (in == null) return out;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("pools")) return out;
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                int rolls = pool.has("rolls") ? number(pool.get("rolls")) : 1;
                for (int r = 0; r < rolls; r++) {
                    // Each roll adds every item entry of the pool, unlike Minecraft, which picks
                    // one entry per roll by weight; conditions, weights and functions other than
                    // set_count are not read.
                    for (JsonElement e : pool.getAsJsonArray("entries")) {
                        JsonObject entry = e.getAsJsonObject();
                        if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
                        int count = 1;
                        if (entry.has("functions")) {
                            for (JsonElement f : entry.getAsJsonArray("functions")) {
                                JsonObject fn = f.getAsJsonObject();
                                if ("minecraft:set_count".equals(fn.get("function").getAsString())) count = number(fn.get("count"));
                            }
                        }
                        out.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString())), count));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read loot table " + path, e);
        }
        return out;
    }

    private static int number(JsonElement e) {
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject range = e.getAsJsonObject();
        int min = range.get("min").getAsInt(), max = range.get("max").getAsInt();
        // Any object is read as an inclusive int min..max range, whatever its type.
        return min + RANDOM.m_188503_(max - min + 1);
    }
}
