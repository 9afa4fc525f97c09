package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's SimpleChannel. Server and client share one JVM, as in single player: a packet is encoded
 * with its id, decoded again and handled on the other side; packets to a player reach the client playing it.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /**
     * There is no connection: the message is decoded and handled at once in the calling thread,
     * and the sender is null when no local player exists.
     */
    public <M> void sendToServer(M message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, player == null ? null : player.getServerPlayer());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players().get()) {
            // Only the player the local client plays receives anything; packets addressed to any
            // other player are dropped, since no other client exists here.
            if (client != null && client.getServerPlayer() == player) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id());
        sent.encoder().accept(message, buf);
        Message<Object> received = (Message<Object>) byId.get(buf.m_130242_());
        if (received.direction() != direction) throw new IllegalStateException("Message " + received.type() + " sent the wrong way: " + direction);
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs straight away on the calling thread, not queued onto the main thread as
        // Forge's consumerMainThread does, and nothing marks the packet handled.
        received.consumer().accept(decoded, () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            Message<M> message = new Message<>(id, type, direction, encoder, decoder, consumer);
            byType.put(type, message);
            byId.put(id, message);
        }
    }
}
