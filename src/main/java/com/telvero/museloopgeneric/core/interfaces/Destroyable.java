/*
 * Contract for objects that are torn down through one destroy call.
 */
package com.telvero.museloopgeneric.core.interfaces;

public interface Destroyable {

    void destroy();

}
