package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's IEventBus. */
public interface IEventBus {
    /** Registers the @SubscribeEvent methods of an object (instance methods) or a class (static methods). */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Posts an event to its listeners; answers whether it was cancelled. */
    boolean post(Event event);
}
