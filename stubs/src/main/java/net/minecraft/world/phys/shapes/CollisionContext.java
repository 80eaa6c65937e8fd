// Stand-in for Minecraft's CollisionContext: the mod only passes it through.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new CollisionContext() {}; }
}
