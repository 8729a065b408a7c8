// Stand-in for Forge 36's ClientPlayerNetworkEvent (the loader): only the members the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedInEvent extends ClientPlayerNetworkEvent {
    }
}
