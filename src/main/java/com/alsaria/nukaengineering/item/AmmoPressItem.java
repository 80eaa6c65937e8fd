/*
 * Item form of the ammo press block, made a GeckoLib animatable so that its client rendering goes
 * through AmmoPressItemRenderer. The renderer is built on the first getCustomRenderer call and
 * reused afterwards. No animation controllers are registered, so the cache holds state that no
 * animation drives.
 */
package com.alsaria.nukaengineering.item;

import com.alsaria.nukaengineering.client.AmmoPressItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AmmoPressItem extends BlockItem implements GeoItem {

    /**
     * Made once per item instance and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AmmoPressItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AmmoPressItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Building the renderer here rather than in initializeClient defers it until the
                // client first asks for it.
                if (renderer == null)
                    renderer = new AmmoPressItemRenderer();
                return renderer;
            }
        });
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
