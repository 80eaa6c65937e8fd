// Stand-in for Minecraft's RecipeManager: the loaded recipes, by id and by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public void replaceRecipes(Iterable<? extends Recipe<?>> loaded) {
        recipes.clear();
        // A recipe with a repeated id replaces the earlier one here; Minecraft throws an
        // IllegalStateException for a duplicate id.
        for (Recipe<?> r : loaded) recipes.put(r.m_6423_(), r);
    }

    public java.util.Collection<Recipe<?>> m_44051_() { return recipes.values(); }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> r : recipes.values()) if (r.m_6671_() == type) found.add((T) r);
        return found;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }
}
