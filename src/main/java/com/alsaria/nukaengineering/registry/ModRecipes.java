/*
 * Registers a recipe serializer and a recipe type for the ammo press and for the food processor,
 * the only machines here with recipe classes. Each pair reuses one path, such as "ammo_press", in
 * two separate registries. This gives nukaengineering:ammo_press both as a serializer and as a
 * type without a clash. The suppliers return existing singletons, so a RegistryObject's get() and
 * the matching INSTANCE field are the same object. Both DeferredRegisters must be attached through
 * register(IEventBus).
 */
package com.alsaria.nukaengineering.registry;

import com.alsaria.nukaengineering.recipe.AmmoPressRecipe;
import com.alsaria.nukaengineering.recipe.FoodProcessorRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "nukaengineering");
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.f_256954_, "nukaengineering");


    /**
     * The serializer path is what a recipe JSON's type field names, so
     * "nukaengineering:ammo_press" in data files selects AmmoPressRecipe.Serializer.INSTANCE.
     */
    public static final RegistryObject<RecipeSerializer<AmmoPressRecipe>> AMMO_PRESS_SERIALIZER =
            SERIALIZERS.register("ammo_press", () -> AmmoPressRecipe.Serializer.INSTANCE);

    /**
     * Returns the shared Type.INSTANCE rather than a new object, so a lookup by
     * AmmoPressRecipe.Type.INSTANCE finds the same recipes as one by AMMO_PRESS_TYPE.get().
     */
    public static final RegistryObject<RecipeType<AmmoPressRecipe>> AMMO_PRESS_TYPE =
            TYPES.register("ammo_press", () -> AmmoPressRecipe.Type.INSTANCE);


    public static final RegistryObject<RecipeSerializer<FoodProcessorRecipe>> FOOD_PROCESSOR_SERIALIZER =
            SERIALIZERS.register("food_processor", () -> FoodProcessorRecipe.Serializer.INSTANCE);

    public static final RegistryObject<RecipeType<FoodProcessorRecipe>> FOOD_PROCESSOR_TYPE =
            TYPES.register("food_processor", () -> FoodProcessorRecipe.Type.INSTANCE);

    /**
     * Serializers and types live in separate DeferredRegisters, so both calls are needed. If
     * either is missing, its entries are never registered and recipes of these kinds cannot be
     * read or looked up.
     */
    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
