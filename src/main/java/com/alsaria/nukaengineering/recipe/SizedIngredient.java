/*
 * A recipe material: an Ingredient plus the number of items it needs. test only asks the
 * ingredient, so a single matching stack of any size passes; the master block entities count the
 * items across their input slots themselves. In JSON it is an ordinary ingredient object with an
 * optional "count" (default 1); on the network it is the ingredient followed by the count as a
 * varint.
 */
package com.alsaria.nukaengineering.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class SizedIngredient {

    private final Ingredient ingredient;
    private final int count;

    public SizedIngredient(Ingredient ingredient, int count) {
        this.ingredient = ingredient;
        this.count = count;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public int getCount() {
        return count;
    }

    public boolean test(ItemStack stack) {
        return ingredient.test(stack);
    }

    /** The whole object is handed to Ingredient, which reads "item" or "tag" and ignores "count". */
    public static SizedIngredient fromJson(JsonElement json) {
        Ingredient ingredient = Ingredient.m_43917_(json);
        int count = json.isJsonObject() ? GsonHelper.m_13824_((JsonObject) json, "count", 1) : 1;
        return new SizedIngredient(ingredient, count);
    }

    public static SizedIngredient fromNetwork(FriendlyByteBuf buf) {
        Ingredient ingredient = Ingredient.m_43940_(buf);
        return new SizedIngredient(ingredient, buf.m_130242_());
    }

    public void toNetwork(FriendlyByteBuf buf) {
        ingredient.m_43923_(buf);
        buf.m_130130_(count);
    }
}
