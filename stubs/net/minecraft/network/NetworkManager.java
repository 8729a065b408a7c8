// Stand-in for Minecraft 1.16.5's NetworkManager (the host): only the members the mod calls. A player's connection.
package net.minecraft.network;

public class NetworkManager {
}
