/*
 * A map of strings whose toString returns the text chosen by LanguageStore.getMappedString for
 * this map.
 */
package com.telvero.museloopgeneric.models;

import com.telvero.museloopgeneric.stores.LanguageStore;

import java.util.HashMap;

public class LanguageString extends HashMap<String, String> {

	public static final LanguageString DEFAULT = new LanguageString();

    @Override
    public String toString() {
        return LanguageStore.getMappedString(this);
    }
}
