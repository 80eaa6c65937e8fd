/*
 * Declares the mod's items through one deferred register: two can items, the purified water with
 * its own item class, and four preserved food outputs, each built from default properties. Nothing
 * reaches the game registry until register attaches the deferred register to the mod event bus,
 * and the RegistryObject fields resolve only after that registration has run.
 */
package com.alsaria.nukaengineering.registry;

import com.alsaria.nukaengineering.item.PurifiedWaterItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Every entry below shares this register, so its namespace string becomes the namespace of
     * every item id in this class.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "nukaengineering");

    // ─── Cans ────────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> RUSTY_TIN_CAN =
            ITEMS.register("rusty_tin_can", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TIN_CAN =
            ITEMS.register("tin_can", () -> new Item(new Item.Properties()));

    // ─── Water Purifier output ───────────────────────────────────────────────
    public static final RegistryObject<Item> PURIFIED_WATER =
            ITEMS.register("purified_water", () -> new PurifiedWaterItem(new Item.Properties()));

    // ─── Food Processor outputs ──────────────────────────────────────────────
    public static final RegistryObject<Item> PRESERVED_BLAMCO =
            ITEMS.register("preserved_blamco", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PRESERVED_DANDY_BOY_APPLES =
            ITEMS.register("preserved_dandy_boy_apples", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PRESERVED_CAKES =
            ITEMS.register("preserved_cakes", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PRESERVED_INSTA_MASH =
            ITEMS.register("preserved_insta_mash", () -> new Item(new Item.Properties()));

    /**
     * Must be handed the mod event bus before the item registry event fires, or none of the
     * suppliers above is ever run.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
