/*
 * Precomputes the extractor's per-cell hitboxes once for each horizontal facing. Eight model boxes
 * are rotated about the master cell's center, cut into the grid of cells around the master, and
 * each slice is shifted into its cell's local 0..1 space. The resulting map serves two roles: its
 * keys are the cells the multiblock occupies, used by the master for placement and removal, and
 * its values are the shapes that master and dummy blocks return. All of it is built in the static
 * initializer, so later calls are map lookups.
 */
package com.alsaria.nukaengineering.block;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Hitbox construction for the extractor multiblock.
 *
 * The reference model boxes are rotated for each horizontal facing and clipped into per-cell shapes
 * around the master block.
 */
public final class ExtractorShapes {

    /** The master block's offset. */
    public static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    /**
     * Overlaps no thicker than E are dropped, so a box face lying exactly on a cell boundary adds
     * no zero-width sliver and does not claim the neighbouring cell.
     */
    private static final double E = 1.0e-6;

    // Model boxes in model pixels, relative to the master block's cell.
    private static final AABB[] REFERENCE_BOXES = {
            modelBox(-24, 0, -40, 24, 16, 40),
            modelBox(-12, 17, -36, 20, 45, 36),
            modelBox(-21, 17, 38, -6, 28, 39),
            modelBox(7, 17, 38, 21, 28, 39),
            modelBox(-21, 17, -39, -6, 28, -38),
            modelBox(7, 17, -39, 21, 28, -38),
            modelBox(22, 17, 25, 23, 28, 39),
            modelBox(22, 17, -39, 23, 28, -25)
    };

    /** Converts a model box in pixels to block units, mirrored on X and centered on the master cell. */
    private static AABB modelBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Example: the first box, x -24..24, y 0..16, z -40..40, becomes x -1.0..2.0, y 0..1, z
        // -2.0..3.0, covering cells x -1..1 and z -2..2 at height 0. The negated x bounds are
        // swapped so that min stays below max.
        return new AABB(-x2 / 16 + 0.5, y1 / 16, z1 / 16 + 0.5,
                -x1 / 16 + 0.5, y2 / 16, z2 / 16 + 0.5);
    }

    // facing -> (local offset -> shape)
    private static final Map<Direction, Map<BlockPos, VoxelShape>> SHAPES = new EnumMap<>(Direction.class);

    static {
        // Only the four horizontal facings get maps, so occupiedOffsets and shapeFor must be given
        // a horizontal facing.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            SHAPES.put(d, buildShapes(d));
        }
    }

    private ExtractorShapes() {
    }

    /** Offsets (relative to master) that hold extractor cells for this facing. */
    public static Set<BlockPos> occupiedOffsets(Direction facing) {
        // Returns the map's own key set, which holds exactly the cells that received a shape.
        return SHAPES.get(facing).keySet();
    }

    /** Shape of the cell at {@code offset} for this facing (a full block if the cell is not occupied). */
    public static VoxelShape shapeFor(Direction facing, BlockPos offset) {
        return SHAPES.get(facing).getOrDefault(offset, Shapes.m_83144_());
    }

    /**
     * Builds the per-cell shapes for a facing: rotate each reference box for the facing, then clip
     * the rotated boxes into every grid cell around the master.
     */
    private static Map<BlockPos, VoxelShape> buildShapes(Direction facing) {
        AABB[] rotated = new AABB[REFERENCE_BOXES.length];
        for (int i = 0; i < REFERENCE_BOXES.length; i++) {
            rotated[i] = rotate(REFERENCE_BOXES[i], facing);
        }

        Map<BlockPos, VoxelShape> result = new HashMap<>();
        // The search grid covers dx and dz -3..3 and dy 0..3, 196 cells, and must contain every
        // rotated box. The farthest reach is 3.0, for example the base box's z maximum, which ends
        // exactly on the far edge of cell 2. The tallest box tops out at 45/16 = 2.8125, inside dy
        // 2.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = 0; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    VoxelShape shape = Shapes.m_83040_();
                    for (AABB b : rotated) {
                        // Each box is clipped to this cell's unit cube and then shifted by the
                        // cell offset into local coordinates. For example, the base box in cell
                        // (-1,0,0) keeps x -1.0..0.0, which becomes 0..1 locally.
                        double x1 = Math.max(b.f_82288_, dx), x2 = Math.min(b.f_82291_, dx + 1);
                        double y1 = Math.max(b.f_82289_, dy), y2 = Math.min(b.f_82292_, dy + 1);
                        double z1 = Math.max(b.f_82290_, dz), z2 = Math.min(b.f_82293_, dz + 1);
                        if (x1 + E < x2 && y1 + E < y2 && z1 + E < z2) {
                            shape = Shapes.m_83110_(shape, Shapes.m_83048_(x1 - dx, y1 - dy, z1 - dz,
                                    x2 - dx, y2 - dy, z2 - dz));
                        }
                    }
                    // Cells that no box reaches keep the starting m_83040_ shape and are left out
                    // by the m_83281_ test, which is why shapeFor falls back to a full block for
                    // them.
                    if (!shape.m_83281_()) {
                        result.put(new BlockPos(dx, dy, dz), shape.m_83296_());
                    }
                }
            }
        }
        return result;
    }

    /** Rotates a box's footprint around the master cell's center to match {@code facing}. */
    private static AABB rotate(AABB b, Direction facing) {
        // Rotating two opposite corners is enough because quarter and half turns keep the box
        // axis-aligned; min and max re-sort the corners, which the turn can swap. Heights pass
        // through unchanged.
        double[] c1 = rotateXZ(b.f_82288_, b.f_82290_, facing);
        double[] c2 = rotateXZ(b.f_82291_, b.f_82293_, facing);
        return new AABB(Math.min(c1[0], c2[0]), b.f_82289_, Math.min(c1[1], c2[1]),
                Math.max(c1[0], c2[0]), b.f_82292_, Math.max(c1[1], c2[1]));
    }

    private static double[] rotateXZ(double x, double z, Direction facing) {
        // Coordinates are shifted so that the master cell's center (0.5, 0.5) is the pivot. NORTH
        // is the identity, SOUTH a half turn, WEST maps (u,v) to (v,-u) and EAST to (-v,u).
        // Example: the base box's corners (-1,-2) and (2,3) become (-2,2) and (3,-1) under WEST,
        // so it spans x -2..3 and z -1..2.
        double u = x - 0.5, v = z - 0.5;
        double ru, rv;
        switch (facing) {
            case SOUTH -> {
                ru = -u;
                rv = -v;
            }
            case WEST -> {
                ru = v;
                rv = -u;
            }
            case EAST -> {
                ru = -v;
                rv = u;
            }
            default -> {
                ru = u;
                rv = v;
            }
        }
        return new double[]{ru + 0.5, rv + 0.5};
    }
}
