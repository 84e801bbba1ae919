// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Sides;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A channel of indexed messages. Sending encodes the message into bytes (id byte, then the encoder's
 * fields); the other side decodes a copy of those bytes and runs the handler there: on the server with
 * the client player's server copy as sender, on the client with no sender.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    private record Message<M>(Class<M> type, int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Client side: to the server copy of the client's player. */
    public <M> void sendToServer(M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        ServerPlayer sender = local == null ? null : Sides.server(local);
        if (sender == null) return; // not connected
        // Delivery is a direct, synchronous call on this thread with no network in between,
        // whereas Forge writes the bytes to the connection.
        deliver(NetworkDirection.PLAY_TO_SERVER, encode(message), sender);
    }

    /** Server side: to each target player's client; only the local client exists here, others' copies go nowhere. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.standinPlayers()) {
            LocalPlayer client = Sides.client(player);
            if (client == null || client != Minecraft.m_91087_().f_91074_) continue;
            deliver(NetworkDirection.PLAY_TO_CLIENT, encode(message), null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null || m.encoder == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.id);
        m.encoder.accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void deliver(NetworkDirection direction, FriendlyByteBuf sent, ServerPlayer sender) {
        // Both version predicates are tested against this channel's own version on every delivery,
        // throwing on refusal, whereas Forge tests them once against the remote side's version
        // during the connection handshake.
        if (!clientAccepted.test(version) || !serverAccepted.test(version))
            throw new IllegalStateException("Channel " + name + " refuses version " + version);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.copiedBuffer(sent.standinBytes()));
        int id = buf.readByte() & 0xFF;
        Message<Object> m = (Message<Object>) byId.get(id);
        if (m == null || m.decoder == null) {
            System.err.println("[" + name + "] Received invalid discriminator byte " + id);
            return;
        }
        if (m.direction != direction) {
            System.err.println("[" + name + "] Attempted to receive packet with disallowed direction " + direction + " for " + m.type.getName());
            return;
        }
        Object msg = m.decoder.apply(buf);
        if (m.handler == null) return;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        m.handler.accept(msg, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the receiving side's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> m = new Message<>(type, id, direction, encoder, decoder, handler);
            if (channel.byId.containsKey(id)) throw new IllegalArgumentException("Duplicate discriminator " + id + " on channel " + channel.name);
            channel.byId.put(id, m);
            channel.byType.put(type, m);
        }
    }
}
