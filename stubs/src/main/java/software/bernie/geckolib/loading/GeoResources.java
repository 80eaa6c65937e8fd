// Stand-in for GeckoLib's resource loading: reads geo and animation files and checks textures, from the class path.
package software.bernie.geckolib.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;

/** Resources live at "assets/<namespace>/<path>"; a missing or malformed one throws. */
public final class GeoResources {
    private GeoResources() {}

    public static String path(ResourceLocation id) {
        return "assets/" + id.m_135827_() + "/" + id.m_135815_();
    }

    /** The geo file's bones by name: "minecraft:geometry"[0].bones[].name. */
    public static BakedGeoModel bakedModel(ResourceLocation id, ClassLoader loader) {
        JsonObject root = readJson(id, loader);
        JsonElement geometries = root.get("minecraft:geometry");
        if (geometries == null || !geometries.isJsonArray() || geometries.getAsJsonArray().isEmpty())
            throw new IllegalStateException("Geo model " + id + " has no \"minecraft:geometry\"");
        JsonObject geometry = geometries.getAsJsonArray().get(0).getAsJsonObject();
        List<String> bones = new ArrayList<>();
        if (geometry.has("bones")) {
            JsonArray array = geometry.getAsJsonArray("bones");
            for (JsonElement bone : array) bones.add(bone.getAsJsonObject().get("name").getAsString());
        }
        return new BakedGeoModel(id, bones);
    }

    /** The names in the animation file's "animations" object. */
    public static Set<String> animationNames(ResourceLocation id, ClassLoader loader) {
        JsonObject root = readJson(id, loader);
        if (!root.has("animations") || !root.get("animations").isJsonObject())
            throw new IllegalStateException("Animation file " + id + " has no \"animations\" object");
        return Set.copyOf(root.getAsJsonObject("animations").keySet());
    }

    /** Fails when the texture is not on the class path. */
    public static void requireTexture(ResourceLocation id, ClassLoader loader) {
        if (loader.getResource(path(id)) == null)
            throw new IllegalStateException("Missing texture " + id + " (" + path(id) + ")");
    }

    private static JsonObject readJson(ResourceLocation id, ClassLoader loader) {
        // Reads from the class path, not through the game's resource manager that GeckoLib loads
        // from, so resource packs and reloads play no part.
        InputStream in = loader.getResourceAsStream(path(id));
        if (in == null) throw new IllegalStateException("Missing resource " + id + " (" + path(id) + ")");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + id, e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Malformed JSON in " + id, e);
        }
    }
}
