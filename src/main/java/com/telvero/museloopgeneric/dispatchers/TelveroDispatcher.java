package com.telvero.museloopgeneric.dispatchers;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.stores.Store;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

/**
 * The one process-wide dispatcher: actions and store changes are posted on the Bus given to the
 * first get() call.
 */
public class TelveroDispatcher {
    private static TelveroDispatcher instance;
    private final Bus bus;

    private TelveroDispatcher(Bus bus) {
        this.bus = bus;
    }

    /**
     * Later buses are ignored once the dispatcher exists.
     */
    public static TelveroDispatcher get(Bus bus) {
        if (instance == null) {
            instance = new TelveroDispatcher(bus);
        }
        return instance;
    }

    public void register(Object cls) {
        bus.register(cls);
    }

    public void unregister(Object cls) {
        bus.unregister(cls);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void emitChange(Store.StoreChangeEvent event) {
        post(event);
    }

    /**
     * keyValuePairs alternates keys and values; values may be null.
     */
    public void dispatch(String type, Object... keyValuePairs) {
        Map<Object, Object> data = new HashMap<>();
        for (int i = 0; i < keyValuePairs.length; i += 2) {
            data.put(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        post(new TelveroAction(type, data));
    }
}
