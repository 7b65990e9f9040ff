package com.telvero.museloopgeneric.core.logic;

import java.util.List;

public class DynamicGridUtils {

    /**
     * Swaps the items at the two positions: the dragged item takes the place of the one it was
     * dropped on, and that one takes the dragged item's old place.
     */
    public static void replace(List<Object> list, int from, int to) {
        list.set(from, list.set(to, list.get(from)));
    }
}
