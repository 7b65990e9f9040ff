/*
 * Contract for switching an object's click listeners on or off by a flag.
 */
package com.telvero.museloopgeneric.core.interfaces;

public interface ClickToggler {

    public void toggleClickListeners(boolean enable);
}
