/*
 * Starts a host with the mod loaded and compares the content it registered against fixed lists.
 * The lists cover the ids under nukaengineering in each Forge registry, the loot modifier codec,
 * the network message ids and the creative tab. The lists are compared with equals, so a change in
 * order fails the test just as a missing or extra entry does.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;
import java.util.Map;

import com.alsaria.nukaengineering.loot.NukaAdditionsModifier;
import com.alsaria.nukaengineering.network.LockFoodProcessorRecipePacket;
import com.alsaria.nukaengineering.network.LockRecipePacket;
import com.alsaria.nukaengineering.network.PacketHandler;
import com.alsaria.nukaengineering.registry.ModCreativeTabs;

import host.Host;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class RegistrationTest {
    /**
     * Keeps the keys whose m_135827_ is "nukaengineering" and maps each one through m_135815_, in
     * registry order, so the expected lists can be written as bare ids.
     */
    private static List<String> ours(Registry<?> registry) {
        return registry.getEntries().stream().map(e -> e.getKey())
                .filter(id -> id.m_135827_().equals("nukaengineering")).map(ResourceLocation::m_135815_).toList();
    }

    @Test
    void theModLoadedByTheHostRegistersAllItsContent() {
        Host host = Host.start(true);
        // The block list includes the dummy blocks, and none of them has an entry in the item list
        // below.
        assertEquals(List.of("ammo_press_master", "ammo_press_dummy", "food_processor_master", "food_processor_dummy",
                "water_purifier", "water_purifier_dummy", "extractor", "extractor_black", "extractor_blue", "extractor_gray",
                "extractor_green", "extractor_red", "extractor_dummy", "acid_node"), ours(ForgeRegistries.BLOCKS));
        assertEquals(List.of("ammo_press_master", "food_processor_master", "water_purifier", "extractor", "extractor_black",
                "extractor_blue", "extractor_gray", "extractor_green", "extractor_red", "acid_node", "rusty_tin_can", "tin_can",
                "purified_water", "preserved_blamco", "preserved_dandy_boy_apples", "preserved_cakes", "preserved_insta_mash"),
                ours(ForgeRegistries.ITEMS));
        // fusion_generator_be is the one block entity type whose name has no block of the same
        // name among this mod's blocks.
        assertEquals(List.of("ammo_press_master_be", "ammo_press_dummy_be", "food_processor_master_be", "food_processor_dummy_be",
                "fusion_generator_be", "water_purifier_be", "water_purifier_dummy_be", "extractor_be", "extractor_dummy_be"),
                ours(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(List.of("ammo_press_menu", "food_processor_menu", "water_purifier_menu", "extractor_menu"), ours(ForgeRegistries.MENU_TYPES));
        assertEquals(List.of("ammo_press", "food_processor"), ours(ForgeRegistries.RECIPE_TYPES));
        assertEquals(List.of("ammo_press", "food_processor"), ours(ForgeRegistries.RECIPE_SERIALIZERS));
        // The modifier is looked up by its full id and has to be the NukaAdditionsModifier.CODEC
        // instance itself.
        assertEquals(NukaAdditionsModifier.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("nukaengineering", "nuka_additions")));
        // Message ids count up from 0: LockRecipePacket is 0 and LockFoodProcessorRecipePacket is
        // 1.
        assertEquals(Map.of(0, LockRecipePacket.class, 1, LockFoodProcessorRecipePacket.class), PacketHandler.INSTANCE.messageIds());
        assertInstanceOf(NukaEngineering.class, host.mod);

        // Each stack in the tab is turned back into its item id through the item registry.
        List<String> tab = ModCreativeTabs.NUKA_TAB.get().m_261235_().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
        // The tab holds exactly the item registry's ids, in the same order.
        assertEquals(List.of("ammo_press_master", "food_processor_master", "water_purifier", "extractor", "extractor_black",
                "extractor_blue", "extractor_gray", "extractor_green", "extractor_red", "acid_node", "rusty_tin_can", "tin_can",
                "purified_water", "preserved_blamco", "preserved_dandy_boy_apples", "preserved_cakes", "preserved_insta_mash"), tab);
        assertEquals("Nuka Engineering", ModCreativeTabs.NUKA_TAB.get().m_40786_().getString());
    }
}
