// Stand-in for Forge's global loot modifier loading and application: the host reads the data packs' modifiers and runs them on loot.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class GlobalLootModifiers {

    static final String INDEX = "data/forge/loot_modifiers/global_loot_modifiers.json";

    private GlobalLootModifiers() {
    }

    /**
     * Reads every {@value #INDEX} on the class path (the thread's context class loader), in class path order;
     * an index with "replace": true drops the entries read before it. Each entry "ns:path" (listed once) is
     * read from data/ns/loot_modifiers/path.json and decoded through the codec its "type" names.
     * Anything missing or malformed throws, naming the file.
     */
    public static List<IGlobalLootModifier> load(Function<ResourceLocation, Codec<? extends IGlobalLootModifier>> codecByType) {
        ClassLoader loader = classLoader();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        // The indexes come from the class path and are read once, while Forge reads them from the
        // data packs' resources each time they reload.
        for (URL index : indexes(loader)) {
            JsonObject json = object(read(index, INDEX), INDEX);
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                entries.clear();
            }
            if (!json.has("entries") || !json.get("entries").isJsonArray()) {
                throw new IllegalStateException(INDEX + " (" + index + "): \"entries\" is not a list");
            }
            for (JsonElement entry : json.getAsJsonArray("entries")) {
                // A LinkedHashSet keeps a repeated entry where it was first listed, while Forge
                // removes and re-adds it, so a later listing moves it to the end.
                entries.add(id(entry, INDEX + " (" + index + ")", "entries"));
            }
        }
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        // Each failure below throws and stops the whole load, while Forge logs a modifier that
        // fails to load and goes on with the rest.
        for (ResourceLocation id : entries) {
            String file = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            URL url = loader.getResource(file);
            if (url == null) {
                throw new IllegalStateException(file + ": loot modifier " + id + " is listed in " + INDEX + " but has no file");
            }
            JsonObject json = object(read(url, file), file);
            if (!json.has("type")) {
                throw new IllegalStateException(file + ": missing field \"type\"");
            }
            ResourceLocation type = id(json.get("type"), file, "type");
            Codec<? extends IGlobalLootModifier> codec = codecByType.apply(type);
            if (codec == null) {
                throw new IllegalStateException(file + ": unknown loot modifier type " + type);
            }
            DataResult<? extends IGlobalLootModifier> decoded = codec.parse(JsonOps.INSTANCE, json);
            decoded.error().ifPresent(error -> {
                throw new IllegalStateException(file + ": " + error.message());
            });
            modifiers.add(decoded.result().orElseThrow());
        }
        return modifiers;
    }

    /** Runs each modifier in order, each on the loot the one before it returned. */
    public static ObjectArrayList<ItemStack> apply(List<IGlobalLootModifier> modifiers, ObjectArrayList<ItemStack> loot, LootContext ctx) {
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, ctx);
        }
        return loot;
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : GlobalLootModifiers.class.getClassLoader();
    }

    private static List<URL> indexes(ClassLoader loader) {
        try {
            return Collections.list(loader.getResources(INDEX));
        } catch (IOException e) {
            throw new IllegalStateException(INDEX + ": " + e.getMessage(), e);
        }
    }

    private static JsonElement read(URL url, String file) {
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException(file + " (" + url + "): cannot read JSON: " + e.getMessage(), e);
        }
    }

    private static ResourceLocation id(JsonElement json, String file, String field) {
        DataResult<ResourceLocation> id = ResourceLocation.f_135803_.parse(JsonOps.INSTANCE, json);
        return id.result().orElseThrow(() -> new IllegalStateException(file + ": " + field + ": " + id.error().get().message()));
    }

    private static JsonObject object(JsonElement json, String file) {
        if (!json.isJsonObject()) {
            throw new IllegalStateException(file + ": not a JSON object");
        }
        return json.getAsJsonObject();
    }
}
