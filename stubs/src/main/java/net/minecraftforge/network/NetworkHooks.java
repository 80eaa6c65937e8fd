// Stand-in for Forge's NetworkHooks: opening a menu goes through the host, as the game sends it to the client.
package net.minecraftforge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        host.Host.openScreen(player, provider, pos);
    }
}
