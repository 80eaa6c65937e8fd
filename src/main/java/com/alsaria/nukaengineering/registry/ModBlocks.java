/*
 * Declares the blocks and block items for the ammo press, food processor, water purifier, six
 * extractor colours and the acid node, all in the nukaengineering namespace. Each RegistryObject
 * holds a supplier that runs only when its registry event fires. The item suppliers call .get() on
 * the block objects, so they rely on the blocks being registered by then. Every machine block
 * shares the properties from machine(), and the extractor colours differ only by texture path and
 * acid flag. register(bus) attaches both registers and must run during mod construction.
 */
package com.alsaria.nukaengineering.registry;

import com.alsaria.nukaengineering.block.AmmoPressDummyBlock;
import com.alsaria.nukaengineering.block.AmmoPressMasterBlock;
import com.alsaria.nukaengineering.block.ExtractorBlock;
import com.alsaria.nukaengineering.block.ExtractorDummyBlock;
import com.alsaria.nukaengineering.block.FoodProcessorDummyBlock;
import com.alsaria.nukaengineering.block.FoodProcessorMasterBlock;
import com.alsaria.nukaengineering.block.WaterPurifierBlock;
import com.alsaria.nukaengineering.block.WaterPurifierDummyBlock;
import com.alsaria.nukaengineering.item.AmmoPressItem;
import com.alsaria.nukaengineering.item.ExtractorItem;
import com.alsaria.nukaengineering.item.FoodProcessorItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Blocks and the block items that wrap them are kept in one class, each in its own register.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "nukaengineering");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "nukaengineering");

    // ─── Ammo Press ──────────────────────────────────────────────────────────
    public static final RegistryObject<Block> AMMO_PRESS_MASTER =
            BLOCKS.register("ammo_press_master", () -> new AmmoPressMasterBlock(machine()));
    /**
     * Takes plain machine() properties. AmmoPressDummyBlock applies m_60955_ in its own
     * constructor.
     */
    public static final RegistryObject<Block> AMMO_PRESS_DUMMY =
            BLOCKS.register("ammo_press_dummy", () -> new AmmoPressDummyBlock(machine()));

    // ─── Food Processor ──────────────────────────────────────────────────────
    public static final RegistryObject<Block> FOOD_PROCESSOR_MASTER =
            BLOCKS.register("food_processor_master", () -> new FoodProcessorMasterBlock(machine()));
    /**
     * Takes plain machine() properties. FoodProcessorDummyBlock applies m_60955_ in its own
     * constructor.
     */
    public static final RegistryObject<Block> FOOD_PROCESSOR_DUMMY =
            BLOCKS.register("food_processor_dummy", () -> new FoodProcessorDummyBlock(machine()));

    // ─── Water Purifier ──────────────────────────────────────────────────────
    // WaterPurifierBlock does not add noOcclusion itself, unlike the other machines.
    public static final RegistryObject<Block> WATER_PURIFIER =
            BLOCKS.register("water_purifier", () -> new WaterPurifierBlock(machine().m_60955_()));
    /**
     * WaterPurifierDummyBlock applies m_60955_ itself, so only the master gets it added here.
     */
    public static final RegistryObject<Block> WATER_PURIFIER_DUMMY =
            BLOCKS.register("water_purifier_dummy", () -> new WaterPurifierDummyBlock(machine()));

    // ─── Extractor ───────────────────────────────────────────────────────────
    // The plain extractor is the yellow one; only the green one is acid (see ExtractorMenu.m_6875_).
    public static final RegistryObject<Block> EXTRACTOR = extractor("extractor", "yellow", false);
    /**
     * Each colour builds its texture path from the helper. For example, "black" gives
     * nukaengineering:textures/block/extractor/extractor_black.png.
     */
    public static final RegistryObject<Block> EXTRACTOR_BLACK = extractor("extractor_black", "black", false);
    public static final RegistryObject<Block> EXTRACTOR_BLUE = extractor("extractor_blue", "blue", false);
    public static final RegistryObject<Block> EXTRACTOR_GRAY = extractor("extractor_gray", "gray", false);
    public static final RegistryObject<Block> EXTRACTOR_GREEN = extractor("extractor_green", "green", true);
    public static final RegistryObject<Block> EXTRACTOR_RED = extractor("extractor_red", "red", false);
    /**
     * There is one extractor dummy block, not one per colour.
     */
    public static final RegistryObject<Block> EXTRACTOR_DUMMY =
            BLOCKS.register("extractor_dummy", () -> new ExtractorDummyBlock(machine()));

    // ─── Acid Node ───────────────────────────────────────────────────────────
    public static final RegistryObject<Block> ACID_NODE =
            BLOCKS.register("acid_node", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f)));

    // ─── Block items (dummies get none) ──────────────────────────────────────
    public static final RegistryObject<Item> AMMO_PRESS_MASTER_ITEM =
            ITEMS.register("ammo_press_master", () -> new AmmoPressItem(AMMO_PRESS_MASTER.get(), new Item.Properties()));
    /**
     * Like the ammo press, this uses its own item class rather than a plain BlockItem.
     */
    public static final RegistryObject<Item> FOOD_PROCESSOR_MASTER_ITEM =
            ITEMS.register("food_processor_master", () -> new FoodProcessorItem(FOOD_PROCESSOR_MASTER.get(), new Item.Properties()));
    /**
     * The purifier uses a plain BlockItem.
     */
    public static final RegistryObject<Item> WATER_PURIFIER_ITEM =
            ITEMS.register("water_purifier", () -> new BlockItem(WATER_PURIFIER.get(), new Item.Properties()));
    /**
     * The id "extractor" places the yellow block.
     */
    public static final RegistryObject<Item> EXTRACTOR_ITEM =
            ITEMS.register("extractor", () -> new ExtractorItem(EXTRACTOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> EXTRACTOR_BLACK_ITEM =
            ITEMS.register("extractor_black", () -> new ExtractorItem(EXTRACTOR_BLACK.get(), new Item.Properties()));
    public static final RegistryObject<Item> EXTRACTOR_BLUE_ITEM =
            ITEMS.register("extractor_blue", () -> new ExtractorItem(EXTRACTOR_BLUE.get(), new Item.Properties()));
    public static final RegistryObject<Item> EXTRACTOR_GRAY_ITEM =
            ITEMS.register("extractor_gray", () -> new ExtractorItem(EXTRACTOR_GRAY.get(), new Item.Properties()));
    public static final RegistryObject<Item> EXTRACTOR_GREEN_ITEM =
            ITEMS.register("extractor_green", () -> new ExtractorItem(EXTRACTOR_GREEN.get(), new Item.Properties()));
    public static final RegistryObject<Item> EXTRACTOR_RED_ITEM =
            ITEMS.register("extractor_red", () -> new ExtractorItem(EXTRACTOR_RED.get(), new Item.Properties()));
    /**
     * The acid node uses a plain BlockItem, as the water purifier does.
     */
    public static final RegistryObject<Item> ACID_NODE_ITEM =
            ITEMS.register("acid_node", () -> new BlockItem(ACID_NODE.get(), new Item.Properties()));

    /**
     * m_284310_ builds a new Properties on every call. That is why the m_60955_ chained on the
     * water purifier's copy touches no other block; a shared instance would pass that setting to
     * every machine.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.m_284310_().m_60978_(3.0f);
    }

    /**
     * Registers one extractor colour in BLOCKS. colour is placed between "extractor_" and ".png",
     * and acid is passed to ExtractorBlock unchanged.
     */
    private static RegistryObject<Block> extractor(String name, String colour, boolean acid) {
        return BLOCKS.register(name, () -> new ExtractorBlock(machine(),
                new ResourceLocation("nukaengineering", "textures/block/extractor/extractor_" + colour + ".png"), acid));
    }

    /**
     * Must be called before the registry events fire. Registers attached later miss those events,
     * and their entries never appear.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }
}
