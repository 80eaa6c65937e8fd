/*
 * Registers one creative tab with the id nukaengineering:nuka_engineering. Its builder is given a
 * component made from the key "itemGroup.nukaengineering", an icon supplier that makes an
 * ItemStack of the ammo press master item, and a callback that passes each of the mod's block
 * items and items to its output. The icon and the callback call get() on registry objects only
 * when they run, so they depend on ModBlocks and ModItems having registered first. Nothing happens
 * until register(IEventBus) is called.
 */
package com.alsaria.nukaengineering.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "nukaengineering");

    /**
     * The lambda is the tab supplier, so ModBlocks and ModItems are touched only when the creative
     * tab registry fires, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> NUKA_TAB = CREATIVE_MODE_TABS.register("nuka_engineering", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.nukaengineering"))
                    .m_257737_(() -> new ItemStack(ModBlocks.AMMO_PRESS_MASTER_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        // Blocks
                        output.m_246326_(ModBlocks.AMMO_PRESS_MASTER_ITEM.get());
                        output.m_246326_(ModBlocks.FOOD_PROCESSOR_MASTER_ITEM.get());
                        output.m_246326_(ModBlocks.WATER_PURIFIER_ITEM.get());
                        // All six extractor colours are listed, matching the six blocks that share
                        // the single ExtractorBE type.
                        output.m_246326_(ModBlocks.EXTRACTOR_ITEM.get());
                        output.m_246326_(ModBlocks.EXTRACTOR_BLACK_ITEM.get());
                        output.m_246326_(ModBlocks.EXTRACTOR_BLUE_ITEM.get());
                        output.m_246326_(ModBlocks.EXTRACTOR_GRAY_ITEM.get());
                        output.m_246326_(ModBlocks.EXTRACTOR_GREEN_ITEM.get());
                        output.m_246326_(ModBlocks.EXTRACTOR_RED_ITEM.get());
                        // Unlike the entries above, this passes the ModBlocks ACID_NODE object
                        // itself rather than a matching _ITEM registry object.
                        output.m_246326_(ModBlocks.ACID_NODE.get());
                        // Items
                        output.m_246326_(ModItems.RUSTY_TIN_CAN.get());
                        output.m_246326_(ModItems.TIN_CAN.get());
                        output.m_246326_(ModItems.PURIFIED_WATER.get());
                        output.m_246326_(ModItems.PRESERVED_BLAMCO.get());
                        output.m_246326_(ModItems.PRESERVED_DANDY_BOY_APPLES.get());
                        output.m_246326_(ModItems.PRESERVED_CAKES.get());
                        output.m_246326_(ModItems.PRESERVED_INSTA_MASH.get());
                    })
                    .m_257652_()
    );

    /**
     * Must be given the mod event bus, or NUKA_TAB stays empty.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
