// Stand-in for Mojang's VertexConsumer: the buffer a render type's geometry goes into.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
