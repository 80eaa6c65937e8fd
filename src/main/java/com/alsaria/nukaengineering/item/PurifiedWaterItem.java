/*
 * Drinkable item: m_7203_ starts using the held stack, and m_5922_ applies the drink. That method
 * fires the criterion trigger for server players, hands the drink to Thirst when that mod is
 * loaded, and awards Stats.f_12982_ for this item. Unless the player's m_150110_().f_35937_ flag
 * is set, it also takes one item and gives back an empty tin can. m_6164_ selects the drinking
 * animation.
 */
package com.alsaria.nukaengineering.item;

import com.alsaria.nukaengineering.compat.ThirstCompat;
import com.alsaria.nukaengineering.registry.ModItems;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.fml.ModList;

public class PurifiedWaterItem extends Item {

    public PurifiedWaterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        // Returns the held stack through m_19096_ and leaves every drink effect to m_5922_.
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            if (player instanceof ServerPlayer serverPlayer) {
                CriteriaTriggers.f_10592_.m_23682_(serverPlayer, stack);
            }

            if (ModList.get().isLoaded("thirst")) {
                ThirstCompat.drink(stack, player);
            }

            player.m_36246_(Stats.f_12982_.m_12902_(this));

            // One can is given per item consumed; when m_36054_ cannot place it in the inventory,
            // it is passed to m_36176_ instead.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);

                ItemStack can = new ItemStack(ModItems.TIN_CAN.get());
                if (!player.m_150109_().m_36054_(can)) {
                    player.m_36176_(can, false);
                }
            }
        }

        // This game event fires for any living entity, while every step above needs a Player.
        level.m_220400_(entity, GameEvent.f_223697_, entity.m_20182_());
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }
}
