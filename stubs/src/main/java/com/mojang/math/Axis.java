// Stand-in for Mojang's Axis: rotations about the X and Y axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP: about positive X. */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** YP: about positive Y. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** rotation, in radians */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
