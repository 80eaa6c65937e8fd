/*
 * Registers the codec for NukaAdditionsModifier under the nukaengineering namespace as
 * nuka_additions, the id that loot modifier data uses to select it.
 */
package com.alsaria.nukaengineering.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "nukaengineering");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> NUKA_ADDITIONS =
            LOOT_MODIFIERS.register("nuka_additions", () -> NukaAdditionsModifier.CODEC);

    /**
     * Must be called with the mod event bus during setup; until then the deferred entries are not
     * registered.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIERS.register(eventBus);
    }
}
