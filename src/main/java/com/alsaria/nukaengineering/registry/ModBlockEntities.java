/*
 * Declares the mod's block entity types through one DeferredRegister in the "nukaengineering"
 * namespace. Each field pairs a block entity constructor with the block or blocks allowed to hold
 * it, inside a supplier that runs only when the register fires. Most machines get a main type plus
 * a separate dummy type on its own dummy block. One extractor type is shared by six coloured
 * extractor blocks, and the fusion generator type is attached to a block from the nukacraft
 * namespace. Nothing is registered until register(IEventBus) hands the DeferredRegister to a bus.
 */
package com.alsaria.nukaengineering.registry;

import com.alsaria.nukaengineering.blockentity.AmmoPressDummyBE;
import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;
import com.alsaria.nukaengineering.blockentity.ExtractorBE;
import com.alsaria.nukaengineering.blockentity.ExtractorDummyBE;
import com.alsaria.nukaengineering.blockentity.FoodProcessorDummyBE;
import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;
import com.alsaria.nukaengineering.blockentity.FusionGeneratorBE;
import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
import com.alsaria.nukaengineering.blockentity.WaterPurifierDummyBE;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry objects, and their get() works only after the registration event for
 * block entity types has run.
 */
public class ModBlockEntities {
    /**
     * Each path below becomes an id such as nukaengineering:ammo_press_master_be, and that id is
     * written with saved block entities, so renaming a path breaks loading of those already placed
     * in a world.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "nukaengineering");

    // ─── Ammo Press ──────────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<AmmoPressMasterBE>> AMMO_PRESS_MASTER_BE =
            BLOCK_ENTITIES.register("ammo_press_master_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            AmmoPressMasterBE::new,
                            ModBlocks.AMMO_PRESS_MASTER.get()
                    ).m_58966_(null));

    /**
     * The dummy gets its own type bound only to AMMO_PRESS_DUMMY, so a dummy block never creates
     * an AmmoPressMasterBE. ModBlocks get() is called inside the supplier, so the block is
     * resolved at registration time rather than when this class loads.
     */
    public static final RegistryObject<BlockEntityType<AmmoPressDummyBE>> AMMO_PRESS_DUMMY_BE =
            BLOCK_ENTITIES.register("ammo_press_dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            AmmoPressDummyBE::new,
                            ModBlocks.AMMO_PRESS_DUMMY.get()
                    ).m_58966_(null));

    // ─── Food Processor ──────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<FoodProcessorMasterBE>> FOOD_PROCESSOR_MASTER_BE =
            BLOCK_ENTITIES.register("food_processor_master_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            FoodProcessorMasterBE::new,
                            ModBlocks.FOOD_PROCESSOR_MASTER.get()
                    ).m_58966_(null));

    /**
     * Same master and dummy split as the ammo press: two types, each tied to exactly one block.
     */
    public static final RegistryObject<BlockEntityType<FoodProcessorDummyBE>> FOOD_PROCESSOR_DUMMY_BE =
            BLOCK_ENTITIES.register("food_processor_dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            FoodProcessorDummyBE::new,
                            ModBlocks.FOOD_PROCESSOR_DUMMY.get()
                    ).m_58966_(null));

    // ─── Fusion Generator ────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<FusionGeneratorBE>> FUSION_GENERATOR_BE =
            BLOCK_ENTITIES.register("fusion_generator_be", () -> {
                // The NukaCraft block is looked up by its registry id
                Block coreBlock = ForgeRegistries.BLOCKS
                        .getValue(new ResourceLocation("nukacraft", "nuclear_generator_core"));
                // coreBlock comes from a registry lookup rather than a ModBlocks field, so this
                // type relies on the nukacraft block being registered before block entity types
                // are; the lookup itself runs only when this supplier is called.
                return BlockEntityType.Builder.m_155273_(FusionGeneratorBE::new, coreBlock).m_58966_(null);
            });

    // ─── Water Purifier ──────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<WaterPurifierBE>> WATER_PURIFIER_BE =
            BLOCK_ENTITIES.register("water_purifier_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            WaterPurifierBE::new,
                            ModBlocks.WATER_PURIFIER.get()
                    ).m_58966_(null));

    /**
     * The purifier's main type is WaterPurifierBE rather than a Master class, but the pairing is
     * the same: one block for the main entity and one block for the dummy.
     */
    public static final RegistryObject<BlockEntityType<WaterPurifierDummyBE>> WATER_PURIFIER_DUMMY_BE =
            BLOCK_ENTITIES.register("water_purifier_dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            WaterPurifierDummyBE::new,
                            ModBlocks.WATER_PURIFIER_DUMMY.get()
                    ).m_58966_(null));

    // ─── Extractor ───────────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<ExtractorBE>> EXTRACTOR_BE =
            BLOCK_ENTITIES.register("extractor_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            ExtractorBE::new,
                            ModBlocks.EXTRACTOR.get(),
                            ModBlocks.EXTRACTOR_BLACK.get(),
                            ModBlocks.EXTRACTOR_BLUE.get(),
                            ModBlocks.EXTRACTOR_GRAY.get(),
                            ModBlocks.EXTRACTOR_GREEN.get(),
                            ModBlocks.EXTRACTOR_RED.get()
                    ).m_58966_(null));

    // ─── Extractor (Dummy) ───────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<ExtractorDummyBE>> EXTRACTOR_DUMMY_BE =
            BLOCK_ENTITIES.register("extractor_dummy_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            ExtractorDummyBE::new,
                            ModBlocks.EXTRACTOR_DUMMY.get()
                    ).m_58966_(null));

    /**
     * Must be called with the mod event bus while the mod is being constructed; until then every
     * RegistryObject here is empty and calling get() on it fails.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
