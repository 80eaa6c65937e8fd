/*
 * Serves as the mod's entry point. The constructor hands every deferred register to the mod bus
 * and subscribes this instance's mod-bus listener and the static Forge-bus listener. It also adds
 * the thirst compatibility listener when that mod is present and, on a client only, the Client
 * listeners. Common setup queues packet registration. attachCoreEnergy runs for each ItemStack
 * offered capabilities and adds FE storage only to the NukaCraft fusion core. Client pairs each
 * menu type with its screen and each machine block entity type with its renderer.
 */
package com.alsaria.nukaengineering;

import com.alsaria.nukaengineering.client.AmmoPressRenderer;
import com.alsaria.nukaengineering.client.ExtractorRenderer;
import com.alsaria.nukaengineering.client.FoodProcessorRenderer;
import com.alsaria.nukaengineering.client.WaterPurifierRenderer;
import com.alsaria.nukaengineering.client.model.FusionGeneratorModel;
import com.alsaria.nukaengineering.client.screen.AmmoPressScreen;
import com.alsaria.nukaengineering.client.screen.ExtractorScreen;
import com.alsaria.nukaengineering.client.screen.FoodProcessorScreen;
import com.alsaria.nukaengineering.client.screen.WaterPurifierScreen;
import com.alsaria.nukaengineering.compat.ThirstCompat;
import com.alsaria.nukaengineering.item.FusionCoreEnergyWrapper;
import com.alsaria.nukaengineering.loot.ModLootModifiers;
import com.alsaria.nukaengineering.network.PacketHandler;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModBlocks;
import com.alsaria.nukaengineering.registry.ModCreativeTabs;
import com.alsaria.nukaengineering.registry.ModItems;
import com.alsaria.nukaengineering.registry.ModMenuTypes;
import com.alsaria.nukaengineering.registry.ModRecipes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

@Mod("nukaengineering")
public class NukaEngineering {
    /**
     * Matched against the registry key of the stack's item, so stacks of any other item get no
     * capability.
     */
    private static final ResourceLocation FUSION_CORE = new ResourceLocation("nukacraft", "fusion_core");

    public NukaEngineering() {
        // Lifecycle and registry events for this mod arrive on this bus, not on
        // MinecraftForge.EVENT_BUS.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each call only attaches a DeferredRegister to the bus. Entries are built later, when the
        // registry events fire, which is when item suppliers such as AMMO_PRESS_MASTER.get() are
        // resolved.
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenuTypes.register(modBus);
        ModRecipes.register(modBus);
        ModCreativeTabs.register(modBus);
        ModLootModifiers.register(modBus);

        // register(this) subscribes the instance listener (mod bus), register(Class) the static one (Forge bus).
        modBus.register(this);
        MinecraftForge.EVENT_BUS.register(NukaEngineering.class);
        // The instance is registered, so its non-static listeners subscribe. Nothing is created
        // when no mod with id "thirst" is loaded.
        if (ModList.get().isLoaded("thirst")) MinecraftForge.EVENT_BUS.register(new ThirstCompat());
        // Client classes are reached only through Client, which a dedicated server never loads.
        if (FMLEnvironment.dist.isClient()) modBus.register(Client.class);
    }

    @SubscribeEvent
    public void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers PacketHandler.register to the main thread instead of running it
        // inside the parallel setup dispatch.
        event.enqueueWork(PacketHandler::register);
    }

    // Gives every NukaCraft fusion core its FE storage.
    @SubscribeEvent
    public static void attachCoreEnergy(AttachCapabilitiesEvent<ItemStack> event) {
        // Fires for every ItemStack capability attach. The constant sits on the left of equals, so
        // a null key just gives false.
        if (FUSION_CORE.equals(ForgeRegistries.ITEMS.getKey(event.getObject().m_41720_()))) {
            // The wrapper receives the stack itself, under the id
            // nukaengineering:fusion_core_energy.
            event.addCapability(new ResourceLocation("nukaengineering", "fusion_core_energy"),
                    new FusionCoreEnergyWrapper(event.getObject()));
        }
    }

    public static class Client {
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // Screen binding goes through enqueueWork, so it runs on the main thread.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(ModMenuTypes.AMMO_PRESS_MENU.get(), AmmoPressScreen::new);
                MenuScreens.m_96206_(ModMenuTypes.FOOD_PROCESSOR_MENU.get(), FoodProcessorScreen::new);
                MenuScreens.m_96206_(ModMenuTypes.WATER_PURIFIER_MENU.get(), WaterPurifierScreen::new);
                MenuScreens.m_96206_(ModMenuTypes.EXTRACTOR_MENU.get(), ExtractorScreen::new);
            });
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(ModBlockEntities.AMMO_PRESS_MASTER_BE.get(), AmmoPressRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.FOOD_PROCESSOR_MASTER_BE.get(), FoodProcessorRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WATER_PURIFIER_BE.get(), WaterPurifierRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.EXTRACTOR_BE.get(), ExtractorRenderer::new);
            // The fusion generator uses a GeckoLib GeoBlockRenderer over a new
            // FusionGeneratorModel. The renderer context ctx is ignored.
            event.registerBlockEntityRenderer(ModBlockEntities.FUSION_GENERATOR_BE.get(),
                    ctx -> new GeoBlockRenderer<>(new FusionGeneratorModel()));
        }
    }
}
