// Stand-in for NukaCraft's registrations: the generator core, its support block and block entity, the fusion core, waste acid and dirty water.
package com.nukateam.nukacraft.common.registry.blocks;

import com.nukateam.nukacraft.common.foundation.blocks.blocks.NuclearGeneratorBlock;
import com.nukateam.nukacraft.common.foundation.blocks.blocks.NuclearGeneratorSupport;
import com.nukateam.nukacraft.common.foundation.entities.blocks.NuclearGeneratorEntity;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "nukacraft");
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "nukacraft");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "nukacraft");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "nukacraft");

    public static final RegistryObject<Block> NUCLEAR_GENERATOR_CORE = BLOCKS.register("nuclear_generator_core",
            () -> new NuclearGeneratorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5.0f)));
    public static final RegistryObject<Block> NUCLEAR_GENERATOR_BLOCK = BLOCKS.register("nuclear_generator_block",
            () -> new NuclearGeneratorSupport(BlockBehaviour.Properties.m_284310_().m_60978_(5.0f)));
    public static final RegistryObject<Fluid> DIRTY_WATER_STILL = FLUIDS.register("dirty_water_still",
            () -> new FlowingFluid(() -> ModBlocks.DIRTY_WATER.get(), 5));
    public static final RegistryObject<Block> DIRTY_WATER = BLOCKS.register("dirty_water",
            () -> new LiquidBlock(DIRTY_WATER_STILL, BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> NUCLEAR_GENERATOR_CORE_ITEM = ITEMS.register("nuclear_generator_core",
            () -> new BlockItem(NUCLEAR_GENERATOR_CORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> FUSION_CORE = ITEMS.register("fusion_core",
            () -> new Item(new Item.Properties().m_41503_(100)));
    public static final RegistryObject<Item> WASTE_ACID = ITEMS.register("waste_acid", () -> new Item(new Item.Properties()));
    public static final RegistryObject<BlockEntityType<NuclearGeneratorEntity>> NUCLEAR_GENERATOR_ENTITY = BLOCK_ENTITIES.register("nuclear_generator",
            () -> BlockEntityType.Builder.m_155273_(NuclearGeneratorEntity::new, NUCLEAR_GENERATOR_CORE.get()).m_58966_(null));

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        FLUIDS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }
}
