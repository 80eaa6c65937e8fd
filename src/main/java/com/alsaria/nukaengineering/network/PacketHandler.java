/*
 * Creates the mod's single channel, nukaengineering:main, and registers both recipe-lock packets
 * on it. register must run before either packet is sent or received.
 */
package com.alsaria.nukaengineering.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance tests compare against the same string, so a peer reporting anything other
     * than "1" is refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("nukaengineering", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow call order: LockRecipePacket gets 0 and LockFoodProcessorRecipePacket gets 1.
        // Both sides must register in this order.
        int id = 0;
        INSTANCE.registerMessage(id++, LockRecipePacket.class, LockRecipePacket::toBytes, LockRecipePacket::new, LockRecipePacket::handle);
        INSTANCE.registerMessage(id++, LockFoodProcessorRecipePacket.class, LockFoodProcessorRecipePacket::toBytes, LockFoodProcessorRecipePacket::new, LockFoodProcessorRecipePacket::handle);
    }
}
