/*
 * Registers the four machine menu types in the "nukaengineering" namespace. Each one is built by
 * IForgeMenuType.create from a constructor reference, so every menu class needs a constructor
 * taking a window id, the player inventory and a FriendlyByteBuf. That is the form the client uses
 * to rebuild a menu from extra data sent by the server when a screen is opened. The types exist
 * only after register(IEventBus) has been called on the mod bus.
 */
package com.alsaria.nukaengineering.registry;

import com.alsaria.nukaengineering.menu.AmmoPressMenu;
import com.alsaria.nukaengineering.menu.ExtractorMenu;
import com.alsaria.nukaengineering.menu.FoodProcessorMenu;
import com.alsaria.nukaengineering.menu.WaterPurifierMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "nukaengineering");

    /**
     * The path ammo_press_menu becomes the id nukaengineering:ammo_press_menu. Server and client
     * must agree on this id for the menu to open.
     */
    public static final RegistryObject<MenuType<AmmoPressMenu>> AMMO_PRESS_MENU =
            MENUS.register("ammo_press_menu", () ->
                    IForgeMenuType.create(AmmoPressMenu::new));

    public static final RegistryObject<MenuType<FoodProcessorMenu>> FOOD_PROCESSOR_MENU =
            MENUS.register("food_processor_menu", () ->
                    IForgeMenuType.create(FoodProcessorMenu::new));

    public static final RegistryObject<MenuType<WaterPurifierMenu>> WATER_PURIFIER_MENU =
            MENUS.register("water_purifier_menu", () ->
                    IForgeMenuType.create(WaterPurifierMenu::new));

    public static final RegistryObject<MenuType<ExtractorMenu>> EXTRACTOR_MENU =
            MENUS.register("extractor_menu", () ->
                    IForgeMenuType.create(ExtractorMenu::new));

    /**
     * Until this runs, get() on any menu field fails, including from menu constructors that pass
     * their type to the superclass.
     */
    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
