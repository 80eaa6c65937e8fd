// Stand-in for Forge's SimpleChannel: encodes a message, decodes it on the other side and runs its handler there.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    /** The registered message classes, by id. */
    public Map<Integer, Class<?>> messageIds() {
        Map<Integer, Class<?>> ids = new LinkedHashMap<>();
        messages.forEach((cls, m) -> ids.put(m.id(), cls));
        return ids;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> m : messages.values()) {
            if (m.id() == id) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        }
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        // Unlike Forge, nothing crosses a connection: the message is encoded, decoded and handled
        // at once on the calling thread, and queued work runs right after the handler instead of
        // later on the main thread.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(m.id());
        m.encoder().accept(message, buf);
        buf.m_130242_();
        M received = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(host.Host.serverPlayer());
        m.handler().accept(received, () -> context);
        context.runWork();
    }
}
