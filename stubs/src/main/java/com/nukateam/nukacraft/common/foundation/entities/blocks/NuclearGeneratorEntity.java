// Stand-in for NukaCraft's NuclearGeneratorEntity: the generator core's block entity.
package com.nukateam.nukacraft.common.foundation.entities.blocks;

import com.nukateam.nukacraft.common.registry.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NuclearGeneratorEntity extends BlockEntity {
    public NuclearGeneratorEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.NUCLEAR_GENERATOR_ENTITY.get(), pos, state);
    }
}
