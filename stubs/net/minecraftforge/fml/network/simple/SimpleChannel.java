// Stand-in for Forge 36's SimpleChannel (the loader): only the members the mod calls. Client and server share this
// process: a message is written into a PacketBuffer after its registered id, read back by that id,
// and handed to its handler under the receiving side's dist. To the server it comes from the
// local player; to a client, with no sender. What passed is kept for the host to read.
package net.minecraftforge.fml.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    /** Host: the server's dist, CLIENT for an integrated server, DEDICATED_SERVER for a dedicated one. */
    public static Dist serverDist = Dist.CLIENT;
    /** Host: the messages that reached the server and the clients, as decoded. */
    public static final List<Object> toServer = new ArrayList<>();
    public static final List<Object> toClients = new ArrayList<>();

    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        ids.put(type, index);
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    public void sendToServer(Object message) {
        ServerPlayerEntity sender = new ServerPlayerEntity(Minecraft.func_71410_x().field_71439_g.func_110124_au());
        toServer.add(deliver(message, serverDist, sender));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        toClients.add(deliver(message, Dist.CLIENT, null));
    }

    public void sendTo(Object message, NetworkManager manager, NetworkDirection direction) {
        toClients.add(deliver(message, Dist.CLIENT, null));
    }

    private Object deliver(Object message, Dist side, ServerPlayerEntity sender) {
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        int id = ids.get(message.getClass());
        buf.writeByte(id);
        messages.get(id).encode(message, buf);
        Message<?> codec = messages.get((int) buf.readUnsignedByte());
        Dist previous = FMLEnvironment.dist;
        FMLEnvironment.dist = side;
        try {
            return codec.receive(buf, new NetworkEvent.Context(sender));
        } finally {
            FMLEnvironment.dist = previous;
        }
    }

    private static final class Message<M> {
        private final Class<M> type;
        private final BiConsumer<M, PacketBuffer> encoder;
        private final Function<PacketBuffer, M> decoder;
        private final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Message(Class<M> type, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
                BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }

        void encode(Object message, PacketBuffer buf) {
            encoder.accept(type.cast(message), buf);
        }

        M receive(PacketBuffer buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            handler.accept(message, () -> context);
            return message;
        }
    }
}
