// Stand-in for Minecraft's MultiPlayerGameMode: a slot click goes to the server's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        host.Host.slotClicked(containerId, slotId, button, type);
    }
}
