// Stand-in for Mojang's PoseStack: a real stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f()));
    }

    /** push: the new top starts as a copy of the current one. */
    public void m_85836_() {
        stack.addLast(new Pose(new Matrix4f(stack.getLast().pose)));
    }

    /** pop: the base entry cannot be popped. */
    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack popped more than it pushed");
        stack.removeLast();
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.getLast().pose.scale(x, y, z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        stack.getLast().pose.rotate(rotation);
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    /** last: the current entry. */
    public Pose m_85850_() {
        return stack.getLast();
    }

    /** How many entries are on the stack (1 when every push was popped). */
    public int depth() {
        return stack.size();
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose: the live matrix of this entry. */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
