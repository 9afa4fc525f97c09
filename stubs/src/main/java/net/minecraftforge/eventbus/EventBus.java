package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Forge's event bus implementation: listeners by event type and priority. */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            // Annotated methods never receive cancelled events here, where Forge honours the
            // annotation's receiveCanceled.
            listeners.add(new Listener(annotation.priority(), false, method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, eventType, (Consumer<Event>) consumer));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.type().isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCancelled()) continue;
            listener.consumer().accept(event);
        }
        return event.isCanceled();
    }
}
