/*
 * Carries a block position and a recipe id over the channel. On receipt, it asks the
 * FoodProcessorMasterBE at that position to lock onto the recipe. toBytes writes pos and then
 * recipeId, and the buffer constructor reads them back in that same order. Changing one order
 * without the other breaks decoding.
 */
package com.alsaria.nukaengineering.network;

import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class LockFoodProcessorRecipePacket {
    private final BlockPos pos;
    private final ResourceLocation recipeId;

    public LockFoodProcessorRecipePacket(BlockPos pos, ResourceLocation recipeId) {
        this.pos = pos;
        this.recipeId = recipeId;
    }

    public LockFoodProcessorRecipePacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.recipeId = buf.m_130281_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130085_(recipeId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The lookup and the change run through enqueueWork. Nothing happens when there is no
        // sender, pos fails m_46749_, the m_20238_ value exceeds 64.0, or the entity is not a
        // FoodProcessorMasterBE.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Level level = player.m_9236_();
                if (level.m_46749_(pos) && player.m_20238_(Vec3.m_82512_(pos)) <= 64.0D) {
                    BlockEntity be = level.m_7702_(pos);
                    if (be instanceof FoodProcessorMasterBE masterBE) {
                        masterBE.setLockedRecipe(recipeId);
                    }
                }
            }
        });
        // Returns true at once, whether or not the queued work ends up locking anything.
        return true;
    }
}
