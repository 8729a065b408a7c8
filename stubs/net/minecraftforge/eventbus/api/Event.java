// Stand-in for Forge 36's Event (the loader): only the members the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
}
