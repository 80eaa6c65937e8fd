// Stand-in for Minecraft's RegistryAccess: the mod only passes it through.
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
}
