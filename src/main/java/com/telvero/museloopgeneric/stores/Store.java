/*
 * Base for the stores: each subclass handles bus actions in onAction and turns state changes into
 * events by supplying changeEvent, errorEvent and progressEvent, which the emit helpers hand to
 * the dispatcher's emitChange.
 */
package com.telvero.museloopgeneric.stores;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.squareup.otto.Bus;

public abstract class Store {
    /**
     * Each store passes a new Bus, but TelveroDispatcher.get decides whether that bus is actually
     * used.
     */
    final TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());

    protected Store() {
    }

    void emitStoreChange() {
        dispatcher.emitChange(changeEvent());
    }

    void emitStoreError() {
        dispatcher.emitChange(errorEvent());
    }

    void emitProgressChange(int progress) {
        dispatcher.emitChange(progressEvent(progress));
    }

    abstract public void onAction(TelveroAction action);

    protected abstract StoreChangeEvent changeEvent();

    protected abstract StoreChangeEvent errorEvent();

    public abstract StoreChangeEvent progressEvent(int progress);

    public interface StoreChangeEvent {
    }

    /**
     * Implemented by stores that want progress values relayed, as MuseumDbStore does by
     * re-emitting them.
     */
    public interface OnProgressChanged {
        void progressChanged(int progress);
    }
}
