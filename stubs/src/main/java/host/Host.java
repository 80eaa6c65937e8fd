// The host: plays the part Forge and Minecraft play when a player runs the mod (see HOST.md).
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import com.nukateam.nukacraft.common.registry.blocks.ModBlocks;

import dev.ghen.thirst.foundation.common.event.RegisterThirstValueEvent;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** The vanilla items the mod's data names, registered before the mod's, as the game has them. */
    private static final String[] VANILLA_ITEMS = {"bread", "apple", "cookie", "baked_potato", "arrow", "spectral_arrow",
            "flint", "stick", "feather", "glowstone_dust"};

    private static Host current;

    public final Object mod;
    public final Set<String> namespaces = new LinkedHashSet<>();
    public final Set<String> mods = new LinkedHashSet<>();
    public final EventBus modBus = new EventBus();
    public final List<Recipe<?>> recipes = new ArrayList<>();
    public final List<IGlobalLootModifier> lootModifiers;
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public Level level;
    public ClientLevel clientLevel;
    public ServerPlayer player;
    public LocalPlayer clientPlayer;
    private final Map<BlockPos, Boolean> pendingUpdates = new LinkedHashMap<>();
    private int nextContainerId = 1;

    private Host(boolean withThirst) {
        Set<String> loaded = new LinkedHashSet<>(List.of("minecraft", "forge", "geckolib", "nukacraft"));
        if (withThirst) loaded.add("thirst");
        String modId = readModId();
        loaded.add(modId);
        ModList.set(new ModList(loaded));
        mods.addAll(loaded);
        FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
        namespaces.addAll(List.of("minecraft", "forge", "nukacraft", modId));
        for (String ns : namespaces) loadLanguage(ns);

        // Start: NukaCraft, a dependency, is constructed first; then the mod, while the mod bus answers.
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModBlocks.register(modBus);
        this.mod = construct(findModClass());

        // Registration, registry by registry in the game's order, the host's own entries first.
        registerVanilla();
        for (Registry<?> registry : ForgeRegistries.ALL.values()) modBus.post(new RegisterEvent(registry));

        // Setup.
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runWork();
        modBus.post(renderers);
        if (withThirst) MinecraftForge.EVENT_BUS.post(new RegisterThirstValueEvent());

        // Data.
        for (String ns : namespaces) {
            for (String file : list("data/" + ns + "/recipes")) {
                JsonObject json = readJson("data/" + ns + "/recipes/" + file);
                ResourceLocation id = new ResourceLocation(ns, file.substring(0, file.length() - 5));
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + id);
                recipes.add(serializer.m_6729_(id, json));
            }
        }
        this.lootModifiers = GlobalLootModifiers.load(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS::getValue);
        newWorld();
    }

    /** Starts the host once per JVM, with or without Thirst; later calls return the same host. */
    public static synchronized Host start(boolean withThirst) {
        if (current == null) current = new Host(withThirst);
        return current;
    }

    public static Host get() { return current; }

    public static ServerPlayer serverPlayer() { return current.player; }

    /** A fresh server level with a player, and the client's copy, as in single player. */
    public void newWorld() {
        level = new Level(false);
        clientLevel = new ClientLevel();
        player = new ServerPlayer(level);
        clientPlayer = new LocalPlayer(clientLevel);
        player.m_6034_(0.5, 0, 0.5);
        clientPlayer.m_6034_(0.5, 0, 0.5);
        level.listener = (pos, newBlock) -> pendingUpdates.merge(pos, newBlock, Boolean::logicalOr);
        level.m_7465_().replaceRecipes(recipes);
        List<Recipe<?>> clientRecipes = new ArrayList<>();
        for (Recipe<?> r : recipes) clientRecipes.add(overNetwork(r));
        clientLevel.m_7465_().replaceRecipes(clientRecipes);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = clientPlayer;
        mc.f_91080_ = null;
        pendingUpdates.clear();
        savedTags.clear();
    }

    @SuppressWarnings("unchecked")
    private static <R extends Recipe<?>> Recipe<?> overNetwork(R recipe) {
        RecipeSerializer<R> serializer = (RecipeSerializer<R>) recipe.m_7707_();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        serializer.m_6178_(buf, recipe);
        return serializer.m_8005_(recipe.m_6423_(), buf);
    }

    // ── Player actions ───────────────────────────────────────────────────────

    /** Places the item at pos with the player facing that way; what it placed is synced to the client. */
    public InteractionResult place(ItemStack stack, BlockPos pos, Direction facing) {
        player.facing = facing;
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        InteractionResult result = ((BlockItem) stack.m_41720_()).m_40576_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
        flush();
        return result;
    }

    /** Breaks the block as the player: m_5707_, removal, then the drops of its loot table for a survival player. */
    public void breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7471_(pos, false);
        if (removed && !player.m_7500_()) {
            for (ItemStack drop : LootTables.blockDrops(state.m_60734_())) Block.m_49840_(level, pos, drop);
        }
        flush();
    }

    /** Right-clicks the block with what the player holds. */
    public InteractionResult use(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        BlockState state = level.m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        flush();
        return result;
    }

    /** Uses the held item and keeps using it until done; returns what the hand holds after. */
    public ItemStack useItem(ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        while (player.m_6117_()) player.updateUsingItem();
        return player.m_21205_();
    }

    /** Drops a stack as an item entity lying still at the centre of pos. */
    public ItemEntity drop(ItemStack stack, BlockPos pos) {
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        level.m_7967_(entity);
        return entity;
    }

    /** The tag the last save wrote for each block entity. */
    private final Map<BlockPos, CompoundTag> savedTags = new HashMap<>();

    /** Saves the block entity at pos as the game saves a chunk: only when it is new or was marked changed since the last save. */
    public void save(BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (!be.unsaved) return;
        savedTags.put(pos, be.m_187480_());
        be.unsaved = false;
    }

    /** Saves the block entity and loads a new one from what was saved, as a chunk unload and load would. */
    public BlockEntity reload(BlockPos pos) {
        save(pos);
        BlockState state = level.m_8055_(pos);
        BlockEntity fresh = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        fresh.m_142466_(savedTags.get(pos));
        level.m_151523_(fresh);
        fresh.unsaved = false;
        return fresh;
    }

    /** A loot table's items with the global loot modifiers applied. */
    public List<ItemStack> generateLoot(ResourceLocation table) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(LootTables.items(table));
        return GlobalLootModifiers.apply(lootModifiers, loot, new LootContext(level.f_46441_, table));
    }

    /** Game ticks: server, client, menus, then block updates to the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            clientLevel.tick();
            syncMenu();
            flush();
        }
    }

    // ── Rendering ──

    /** Block entity renderers by type and client extensions by item, each made once, as the game makes them. */
    private final Map<Object, Object> renderersMade = new java.util.HashMap<>();

    /** Draws the client's block entity at pos with the renderer registered for its type; the stand-in has no light. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderBlockEntity(BlockPos pos) {
        BlockEntity be = clientLevel.m_7702_(pos);
        BlockEntityRenderer r = (BlockEntityRenderer) renderersMade.computeIfAbsent(be.m_58903_(),
                t -> renderers.blockEntityRenderers.get(t).create(new BlockEntityRendererProvider.Context()));
        r.m_6922_(be, 0f, new PoseStack(), new MultiBufferSource.Recording(), 0, OverlayTexture.f_118083_);
    }

    /** Draws a stack in a display context with the custom renderer of the item's IClientItemExtensions, full bright. */
    public void renderItem(ItemStack stack, ItemDisplayContext context) {
        IClientItemExtensions ext = (IClientItemExtensions) renderersMade.computeIfAbsent(stack.m_41720_(), i -> {
            IClientItemExtensions[] got = {new IClientItemExtensions() {}};
            ((Item) i).initializeClient(e -> got[0] = e);
            return got[0];
        });
        ext.getCustomRenderer().m_108829_(stack, context, new PoseStack(), new MultiBufferSource.Recording(), 0xF000F0, OverlayTexture.f_118083_);
    }

    // ── Menus and screens ────────────────────────────────────────────────────

    /** Opens a menu as Forge does: the server menu, then the client menu from the position, then its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        Host host = current;
        int id = host.nextContainerId++;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130064_(pos);
        AbstractContainerMenu clientMenu = menu.m_6772_().create(id, host.clientPlayer.m_150109_(), buf);
        host.clientPlayer.f_36096_ = clientMenu;
        Screen screen = MenuScreens.create(menu.m_6772_(), clientMenu, host.clientPlayer.m_150109_(), provider.m_5446_());
        Minecraft.m_91087_().f_91080_ = screen;
        screen.m_6575_(Minecraft.m_91087_(), 427, 240);
        host.syncMenu();
    }

    public static void slotClicked(int containerId, int slotId, int button, ClickType type) {
        Host host = current;
        AbstractContainerMenu menu = host.player.f_36096_;
        if (menu == null || menu.f_38840_ != containerId) return;
        menu.m_150399_(slotId, button, type, host.player);
        host.syncMenu();
    }

    /** Copies the open server menu's slots and data to the client's menu, closing it when no longer valid. */
    public void syncMenu() {
        AbstractContainerMenu menu = player.f_36096_;
        AbstractContainerMenu clientMenu = clientPlayer.f_36096_;
        if (menu == null || clientMenu == null) return;
        if (!menu.m_6875_(player)) {
            player.f_36096_ = null;
            clientPlayer.f_36096_ = null;
            Minecraft.m_91087_().f_91080_ = null;
            return;
        }
        for (int i = 0; i < menu.f_38839_.size() && i < clientMenu.f_38839_.size(); i++) {
            clientMenu.f_38839_.get(i).m_5852_(menu.f_38839_.get(i).m_7993_().m_41777_());
        }
        // Each value goes over the network as a 16-bit short, as the game's data packet sends it
        for (int i = 0; i < menu.dataCount(); i++) clientMenu.m_7511_(i, (short) menu.getData(i));
    }

    // ── Client sync ──────────────────────────────────────────────────────────

    /** Sends changed blocks to the client: the state, and the block entity's update tag (new) or packet (changed). */
    public void flush() {
        while (!pendingUpdates.isEmpty()) {
            BlockPos pos = pendingUpdates.keySet().iterator().next();
            boolean newBlock = pendingUpdates.remove(pos);
            clientLevel.m_7731_(pos, level.m_8055_(pos), 3);
            BlockEntity be = level.m_7702_(pos);
            BlockEntity clientBe = clientLevel.m_7702_(pos);
            if (be == null || clientBe == null || clientBe.m_58903_() != be.m_58903_()) continue;
            if (newBlock) {
                clientBe.handleUpdateTag(be.m_5995_());
            } else if (be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) {
                clientBe.onDataPacket(null, packet);
            }
        }
    }

    // ── Start-up helpers ─────────────────────────────────────────────────────

    private static void registerVanilla() {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("water"), Blocks.f_49990_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("grass"), Blocks.f_50034_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("stone"), Blocks.f_50069_);
        ForgeRegistries.FLUIDS.register(new ResourceLocation("empty"), Fluids.f_76191_);
        ForgeRegistries.FLUIDS.register(new ResourceLocation("water"), Fluids.f_76193_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("stone"), new BlockItem(Blocks.f_50069_, new Item.Properties()));
        for (String id : VANILLA_ITEMS) ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
    }

    private static String readModId() {
        try (InputStream in = resource("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The class under the root that holds META-INF/mods.toml whose bytes carry the @Mod annotation. */
    private static Class<?> findModClass() {
        String marker = "Lnet/minecraftforge/fml/common/Mod;";
        try {
            for (String file : listAll(root("META-INF/mods.toml"))) {
                if (!file.endsWith(".class")) continue;
                try (InputStream in = resource(file)) {
                    if (!new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(marker)) continue;
                }
                Class<?> cls = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, loader());
                if (cls.isAnnotationPresent(net.minecraftforge.fml.common.Mod.class)) return cls;
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod class beside META-INF/mods.toml");
    }

    private static Object construct(Class<?> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + cls, e instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : e);
        }
    }

    private static void loadLanguage(String ns) {
        try (InputStream in = resource("assets/" + ns + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            Language.load(entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : Host.class.getClassLoader();
    }

    public static InputStream resource(String path) { return loader().getResourceAsStream(path); }

    static JsonObject readJson(String path) {
        try (InputStream in = resource(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** The URL of the class path root (directory or jar) that holds the resource. */
    private static URL root(String resource) {
        URL url = loader().getResource(resource);
        if (url == null) throw new IllegalStateException("Missing " + resource);
        return url;
    }

    /** Every file under the root that holds the given resource, as paths relative to that root. */
    private static List<String> listAll(URL marker) throws IOException {
        List<String> files = new ArrayList<>();
        if ("jar".equals(marker.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) marker.openConnection()).getJarFile()) {
                jar.stream().map(JarEntry::getName).filter(n -> !n.endsWith("/")).forEach(files::add);
            }
        } else {
            Path base = Paths.get(java.net.URI.create(marker.toString())).getParent().getParent();
            try (Stream<Path> walk = Files.walk(base)) {
                walk.filter(Files::isRegularFile).forEach(p -> files.add(base.relativize(p).toString().replace('\\', '/')));
            }
        }
        return files;
    }

    /** The file names (not sub-directories) in a resource directory, across the class path, sorted. */
    static Set<String> list(String dir) {
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = loader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        String prefix = dir + "/";
                        jar.stream().map(JarEntry::getName)
                                .filter(n -> n.startsWith(prefix) && n.length() > prefix.length() && n.indexOf('/', prefix.length()) < 0)
                                .forEach(n -> names.add(n.substring(prefix.length())));
                    }
                } else {
                    try (Stream<Path> files = Files.list(Paths.get(url.toURI()))) {
                        files.filter(Files::isRegularFile).forEach(p -> names.add(p.getFileName().toString()));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return names;
    }

    // ── The start command ────────────────────────────────────────────────────

    /** Loads the mod, prints what it registered and read, ticks the world a little and exits. */
    public static void main(String[] args) {
        Host host = start(!List.of(args).contains("--no-thirst"));
        System.out.println("Loaded mod " + host.mod.getClass().getName() + " (mods: " + String.join(", ", host.mods) + ")");
        for (Registry<?> registry : ForgeRegistries.ALL.values()) {
            List<String> ids = new ArrayList<>();
            for (var e : registry.getEntries()) if (!e.getKey().m_135827_().equals("minecraft")) ids.add(e.getKey().toString());
            System.out.println(registry.getRegistryKey().m_135782_() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        for (Recipe<?> r : host.recipes) {
            System.out.println("recipe " + r.m_6423_() + " -> " + r.m_8043_(host.level.m_9598_()).m_41613_() + " " + r.m_8043_(host.level.m_9598_()).m_41786_().getString());
        }
        for (IGlobalLootModifier m : host.lootModifiers) System.out.println("loot modifier " + m.getClass().getName());
        host.tick(20);
        System.out.println("Ticked 20 ticks: game time " + host.level.m_46467_());
    }
}
