// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.*;

import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Listeners by priority; an event reaches each whose parameter type (and generic type) it matches. */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call, int order) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Registering the same target again adds its listeners a second time, so each then runs
        // twice per post; Forge ignores a target it has already registered.
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Type generic = null;
            if (m.getGenericParameterTypes()[0] instanceof ParameterizedType pt && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])) {
                generic = pt.getActualTypeArguments()[0];
                if (generic instanceof ParameterizedType inner) generic = inner.getRawType();
            }
            Object receiver = isClass ? null : target;
            add(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], generic, e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException re) throw re;
                    if (ex.getCause() instanceof Error err) throw err;
                    // A checked exception from the listener reaches the poster wrapped in a
                    // RuntimeException here, while Forge's bus rethrows the listener's own
                    // exception unchanged.
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(priority, receiveCanceled, eventType, null, e -> listener.accept((T) e));
    }

    private synchronized void add(EventPriority p, boolean rc, Class<?> type, Type generic, Consumer<Event> call) {
        listeners.add(new Listener(p, rc, type, generic, call, listeners.size()));
        listeners.sort(Comparator.comparing(Listener::priority).thenComparingInt(Listener::order));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (!l.type().isInstance(event)) continue;
            if (l.generic() != null && (!(event instanceof GenericEvent<?> g) || !l.generic().equals(g.getGenericType()))) continue;
            if (event.isCancelable() && event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
