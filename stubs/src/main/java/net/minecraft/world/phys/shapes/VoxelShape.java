// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local space.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }

    /** The boxes that make up this shape. */
    public List<AABB> m_83299_() { return new ArrayList<>(boxes); }

    /** Drops boxes that lie wholly inside another box of the shape. */
    public VoxelShape m_83296_() {
        List<AABB> kept = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            AABB b = boxes.get(i);
            boolean covered = false;
            for (int j = 0; j < boxes.size() && !covered; j++) {
                AABB o = boxes.get(j);
                covered = j != i && o.f_82288_ <= b.f_82288_ && o.f_82289_ <= b.f_82289_ && o.f_82290_ <= b.f_82290_
                        && o.f_82291_ >= b.f_82291_ && o.f_82292_ >= b.f_82292_ && o.f_82293_ >= b.f_82293_
                        && (!o.equals(b) || j < i);
            }
            if (!covered) kept.add(b);
        }
        return new VoxelShape(kept);
    }

    @Override public boolean equals(Object o) { return o instanceof VoxelShape s && s.boxes.equals(boxes); }
    @Override public int hashCode() { return boxes.hashCode(); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
