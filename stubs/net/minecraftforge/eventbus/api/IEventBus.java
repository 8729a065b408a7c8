// Stand-in for Forge 36's IEventBus (the loader): only the members the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    /**
     * Registers the @SubscribeEvent methods of a target: a class's static ones, or an object's
     * instance ones. Each takes one event and hears that event type and its subtypes.
     */
    void register(Object target);

    /** Hands the event to every listener for its type, in registration order. */
    boolean post(Event event);

    static IEventBus create() {
        List<Object[]> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class;
                Class<?> type = isClass ? (Class<?>) target : target.getClass();
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                        method.setAccessible(true);
                        listeners.add(new Object[]{isClass ? null : target, method});
                    }
                }
            }

            @Override
            public boolean post(Event event) {
                for (Object[] listener : new ArrayList<>(listeners)) {
                    Method method = (Method) listener[1];
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener[0], event);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                        }
                    }
                }
                return false;
            }
        };
    }
}
