// Stand-in for Forge 36's NetworkEvent (the loader): only the members the mod calls.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.entity.player.ServerPlayerEntity;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayerEntity sender;
        private boolean packetHandled;

        public Context(ServerPlayerEntity sender) {
            this.sender = sender;
        }

        /** Runs the work on the receiving side's main thread: here, at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The player who sent the packet to the server; null on a client. */
        public ServerPlayerEntity getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
