// Stand-in for NukaCraft's NuclearGeneratorSupport: the generator's facing support block.
package com.nukateam.nukacraft.common.foundation.blocks.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class NuclearGeneratorSupport extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public NuclearGeneratorSupport(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
}
