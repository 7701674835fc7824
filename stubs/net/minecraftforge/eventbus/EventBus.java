// Stand-in for Forge 47's EventBus: dispatch by the listener's event type (subclasses and generic events included), priorities, cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private static final class Listener {
        final Class<?> type;
        final Type genericArg;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final Consumer<?> lambda;
        // Event classes a typeless lambda turned out not to accept (see post).
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

        Listener(Class<?> type, Type genericArg, EventPriority priority, boolean receiveCanceled,
                 Consumer<Event> call, Consumer<?> lambda) {
            this.type = type;
            this.genericArg = genericArg;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
            this.lambda = lambda;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> clazz = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                }
                m.setAccessible(true);
                Type param = m.getGenericParameterTypes()[0];
                Type genericArg = null;
                if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && param instanceof ParameterizedType pt) {
                    genericArg = pt.getActualTypeArguments()[0];
                }
                Object receiver = statics ? null : target;
                add(new Listener(m.getParameterTypes()[0], genericArg, sub.priority(), sub.receiveCanceled(),
                        e -> invoke(m, receiver, e), null));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // A lambda or method reference (this::inicializacionComun) keeps no readable parameter
        // type: its accept(Object) is erased. It is recorded as a listener of every Event, and
        // post() learns its type from the cast at the call boundary (see post).
        add(new Listener(Event.class, null, priority, false, e -> ((Consumer<Event>) consumer).accept(e), consumer));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, null, priority, receiveCanceled, e -> ((Consumer<Event>) consumer).accept(e), null));
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
        // Stable sort: equal priorities keep registration order.
        listeners.sort(Comparator.comparing(x -> x.priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.type.isInstance(event)) continue;
            if (l.genericArg != null && !l.genericArg.equals(((GenericEvent<?>) event).getGenericType())) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.lambda == null) {
                l.call.accept(event);
                continue;
            }
            if (l.rejected.contains(event.getClass())) continue;
            try {
                l.call.accept(event);
            } catch (ClassCastException ex) {
                // A ClassCastException raised at the call boundary (the lambda's own erased
                // accept casting the event to its parameter type, a frame that is either hidden
                // or the lambda class itself, so the top frame is this bus or that class) means
                // "this event is not the listener's type": the body never ran. One thrown from
                // inside the listener's body has the body's frame on top and is rethrown.
                StackTraceElement[] st = ex.getStackTrace();
                String top = st.length == 0 ? "" : st[0].getClassName();
                if (top.equals(EventBus.class.getName()) || top.equals(l.lambda.getClass().getName())) {
                    l.rejected.add(event.getClass());
                } else {
                    throw ex;
                }
            }
        }
        return event.isCanceled();
    }
}
