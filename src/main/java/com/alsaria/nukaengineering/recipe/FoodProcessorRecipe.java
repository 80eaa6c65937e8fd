/*
 * Defines a food processor recipe as a result stack together with SizedIngredient materials, plus
 * its type singleton and serializer. Matching succeeds when every material finds some passing slot
 * in the container. The serializer reads the "result" and "materials" JSON fields. Over the
 * network it sends the material count, the materials and then the output, and reading must follow
 * the same sequence.
 */
package com.alsaria.nukaengineering.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class FoodProcessorRecipe implements Recipe<SimpleContainer> {

    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Order comes from the JSON array or the buffer. getMaterials returns this same list.
     */
    private final NonNullList<SizedIngredient> materials;

    public FoodProcessorRecipe(ResourceLocation id, ItemStack output, NonNullList<SizedIngredient> materials) {
        this.id = id;
        this.output = output;
        this.materials = materials;
    }

    @Override
    public boolean m_5818_(SimpleContainer container, Level level) {
        // Any level where m_5776_ is true gets false before a slot is checked.
        if (level.m_5776_()) return false;
        // Materials are checked one by one against every slot, stopping at the first slot that
        // passes. One stack may count for several materials. With materials X and Y and only slot
        // 2 passing both, the result is still true. With no materials, the result is true.
        for (SizedIngredient material : materials) {
            boolean found = false;
            for (int i = 0; i < container.m_6643_(); i++) {
                if (material.test(container.m_8020_(i))) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    public NonNullList<SizedIngredient> getMaterials() {
        return materials;
    }

    @Override
    public ItemStack m_5874_(SimpleContainer container, RegistryAccess access) {
        // The same result comes back for every container, built from the stored output alone.
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Accepts every grid size, since no layout is involved in matching.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return output.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Type.INSTANCE;
    }

    public static class Type implements RecipeType<FoodProcessorRecipe> {
        public static final Type INSTANCE = new Type();
        public static final String ID = "food_processor";
    }

    public static class Serializer implements RecipeSerializer<FoodProcessorRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID = new ResourceLocation("nukaengineering", "food_processor");

        @Override
        public FoodProcessorRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            // Elements are turned into SizedIngredient in array order. A zero-length array gives a
            // recipe whose match succeeds for any container.
            JsonArray materialsJson = GsonHelper.m_13933_(json, "materials");

            NonNullList<SizedIngredient> materials = NonNullList.m_122779_();
            for (int i = 0; i < materialsJson.size(); i++) {
                materials.add(SizedIngredient.fromJson(materialsJson.get(i)));
            }

            return new FoodProcessorRecipe(id, output, materials);
        }

        @Nullable
        @Override
        public FoodProcessorRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int size = buf.m_130242_();
            // The placeholders, each of Ingredient.f_43901_ and 0, are replaced index by index. A
            // count of 2 fills indices 0 and 1, and the output stack is read next.
            NonNullList<SizedIngredient> materials = NonNullList.m_122780_(size, new SizedIngredient(Ingredient.f_43901_, 0));
            for (int i = 0; i < size; i++) {
                materials.set(i, SizedIngredient.fromNetwork(buf));
            }
            ItemStack output = buf.m_130267_();
            return new FoodProcessorRecipe(id, output, materials);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, FoodProcessorRecipe recipe) {
            // The order here is count, materials in list order, then output. It must stay aligned
            // with m_8005_.
            buf.m_130130_(recipe.materials.size());
            for (SizedIngredient material : recipe.materials) {
                material.toNetwork(buf);
            }
            buf.m_130055_(recipe.output);
        }
    }
}
