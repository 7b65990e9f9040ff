package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.stores.Store;

/**
 * A callback to execute any type of logic/code for a GameLogic instance.
 */
public interface GameLogicCallback {
    
    /**
     * Dispatches the action passed as parameter as {@link Store.StoreChangeEvent} object.
     * 
     * @param action The action to dispatch.
     */
    void dispatch(Store.StoreChangeEvent action);
}
