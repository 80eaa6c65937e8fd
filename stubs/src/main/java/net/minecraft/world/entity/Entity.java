// Stand-in for Minecraft's Entity: a position, a delta movement it moves by each tick, and a box.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    /** A sound the entity was asked to play. */
    public record Sound(SoundEvent sound, float volume, float pitch) {}

    protected Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final float width, height;
    private boolean onGround;
    private boolean removed;
    public boolean f_19812_;
    public final List<Sound> sounds = new ArrayList<>();

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20096_() { return onGround; }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }

    public double m_20238_(Vec3 p) { return m_20182_().m_82557_(p); }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /**
     * Only records the sound; Minecraft plays it through the level unless the entity is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { sounds.add(new Sound(sound, volume, pitch)); }

    /** Moves by the delta movement. */
    public void tick() {
        // Adds the delta with no collision, gravity or drag, all of which Minecraft's movement
        // applies.
        m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
    }
}
