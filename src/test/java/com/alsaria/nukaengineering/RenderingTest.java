/*
 * Places blocks and renders them or their items through the shared host, then reads GeoDraw.LOG to
 * check textures, animations, glow layers, models and item poses. Each test gets a fresh world
 * from the BeforeEach hook. To reach an absolute game time, a test ticks the difference between
 * that time and the client level's current time. Positions A and B are ten blocks apart, so two
 * machines can stand together without overlapping.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;
import software.bernie.geckolib.renderer.GeoDraw;

class RenderingTest {
    static final Host host = Host.start(true);
    static final BlockPos A = new BlockPos(0, 1, 0), B = new BlockPos(10, 1, 0);

    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))); }

    /**
     * The shared log is cleared first, so the copy holds only this block entity's draws, and the
     * copy stays the same if the log is cleared later.
     */
    static List<GeoDraw> render(BlockPos pos) {
        GeoDraw.LOG.clear();
        host.renderBlockEntity(pos);
        return List.copyOf(GeoDraw.LOG);
    }

    static String tex(int i, List<GeoDraw> draws) { return draws.get(i).texture().m_135815_(); }

    @BeforeEach
    void world() { host.newWorld(); }

    @Test
    void pressAndProcessorTexturesCycleSixteenFramesWithClientGameTime() {
        host.place(stack("nukaengineering:ammo_press_master"), A, Direction.NORTH);
        host.place(stack("nukaengineering:food_processor_master"), B, Direction.NORTH);
        // Times 5 and 15 fall in the first cycle, while 17 wraps around to frame 01, which shows
        // that the frame is the game time modulo 16.
        for (int t : new int[]{5, 15, 17}) {
            // Game time carries on between iterations, so only the missing ticks are added, for
            // example 10 to go from 5 to 15.
            host.tick(t - (int) host.clientLevel.m_46467_());
            // %02d pads the frame number, so t = 5 gives ammunition_press_05.png.
            assertEquals(String.format("textures/block/ammunition_press/ammunition_press_%02d.png", t % 16), tex(0, render(A)));
            assertEquals(String.format("textures/block/food_processor/food_processor_%02d.png", t % 16), tex(0, render(B)));
        }
    }

    @Test
    void pressAndProcessorPlayPressWhileCraftingElseIdle() {
        Map<String, List<String>> inputs = Map.of("ammo_press_master", List.of("minecraft:flint", "minecraft:stick", "minecraft:feather"),
                "food_processor_master", List.of("nukaengineering:tin_can", "minecraft:bread"));
        inputs.forEach((machine, in) -> {
            host.newWorld();
            host.place(stack("nukaengineering:" + machine), A, Direction.NORTH);
            // Before any energy or input arrives, the first draw plays idle.
            assertEquals("idle", render(A).get(0).animation());
            // 1000 FE goes straight into the block entity's energy capability, with a null side.
            host.level.m_7702_(A).getCapability(ForgeCapabilities.ENERGY, null).orElseThrow().receiveEnergy(1000, false);
            for (String id : in) host.drop(stack(id), A.m_121945_(Direction.NORTH));
            host.tick(3);
            // Three ticks after the inputs were dropped, the machine is crafting, and its texture
            // shows frame 03.
            GeoDraw crafting = render(A).get(0);
            assertEquals("press", crafting.animation(), machine);
            assertTrue(crafting.texture().m_135815_().endsWith("_03.png"));
            host.tick(20); // 1000 FE at 50 a tick runs out
            // 23 ticks at 50 FE would need 1150 FE, which is more than the 1000 given, so crafting
            // has stopped and idle comes back.
            assertEquals("idle", render(A).get(0).animation(), machine);
        });
    }

    @Test
    void extractorDrawsItsColourRunningAndItsGlowFifteenTicksOfTwentyFive() {
        // The extractor plays running with no energy or inputs, unlike the press and the
        // processor.
        host.place(stack("nukaengineering:extractor_green"), A, Direction.NORTH);
        // The two arrays pair up: at times 0, 14 and 25 a second, glowing draw follows the model,
        // but at 15 and 24 it does not. The glow is on for ticks 0 to 14 of each 25.
        int[] times = {0, 14, 15, 24, 25}, drawn = {2, 2, 1, 1, 2};
        for (int i = 0; i < times.length; i++) {
            host.tick(times[i] - (int) host.clientLevel.m_46467_());
            List<GeoDraw> draws = render(A);
            assertEquals("textures/block/extractor/extractor_green.png", tex(0, draws));
            assertEquals("running", draws.get(0).animation());
            assertEquals(drawn[i], draws.size(), "t=" + times[i]);
            if (drawn[i] == 2) {
                assertEquals("textures/block/extractor/extractor_light.png", tex(1, draws));
                assertEquals("eyes", draws.get(1).renderType().name());
                assertEquals(0xF000F0, draws.get(1).packedLight());
            }
        }
    }

    @Test
    void purifierAndFusionGeneratorDrawTheirModels() {
        host.place(stack("nukaengineering:water_purifier"), A, Direction.NORTH);
        // The generator is placed from a nukacraft item, and its model is in the nukacraft
        // namespace.
        host.place(stack("nukacraft:nuclear_generator_core"), B, Direction.NORTH);
        assertEquals("nukaengineering:geo/small_water_purifier.geo.json", render(A).get(0).model().toString());
        assertEquals("nukacraft:geo/blocks/nuclear_generator.geo.json", render(B).get(0).model().toString());
    }

    @Test
    void geckoItemsRenderWithEachDisplayContextsPose() {
        // This is one degree in radians, so each rotation below reads as a number of degrees.
        float d = (float) Math.toRadians(1);
        // Each family has four expected poses, indexed by the switch below: 0 for GUI and FIXED, 2
        // for GROUND, 3 for NONE and HEAD, and 1 for every other context.
        Matrix4f[] press = {new Matrix4f().scale(.23f).rotateX(25 * d).rotateY(45 * d).translate(1.5f, 0, 0),
                new Matrix4f().translate(.3f, 0, 0).scale(.32f).rotateY(45 * d).translate(.5f, 0, 0),
                new Matrix4f().scale(.18f).rotateY(180 * d), new Matrix4f().scale(.23f)};
        Matrix4f[] extractor = {new Matrix4f().scale(.18f).rotateX(25 * d).rotateY(45 * d), new Matrix4f().scale(.25f).rotateY(45 * d),
                new Matrix4f().scale(.14f).rotateY(180 * d), new Matrix4f().scale(.18f)};
        Map.of("ammo_press_master", press, "food_processor_master", press, "extractor_red", extractor).forEach((item, poses) -> {
            for (ItemDisplayContext c : ItemDisplayContext.values()) {
                // renderItem is called directly here rather than through render, so the log has to
                // be cleared by hand.
                GeoDraw.LOG.clear();
                host.renderItem(stack("nukaengineering:" + item), c);
                int pose = switch (c) { case GUI, FIXED -> 0; case GROUND -> 2; case NONE, HEAD -> 3; default -> 1; };
                // The matrices are compared with a 1e-5 tolerance so that float error from the
                // rotations does not fail the test; the message names the item and the context.
                assertTrue(poses[pose].equals(GeoDraw.LOG.get(0).pose(), 1e-5f), item + " " + c);
            }
            // After the loop, the log holds the draws of the last context, and that texture must
            // be the red extractor's.
            if (item.startsWith("extractor")) assertEquals("textures/block/extractor/extractor_red.png", tex(0, GeoDraw.LOG));
        });
    }
}
