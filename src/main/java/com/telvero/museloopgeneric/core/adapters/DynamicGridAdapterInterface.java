/*
 * Declares what a reorderable grid adapter provides: moving an item, whether a position may move,
 * and the column count.
 */
package com.telvero.museloopgeneric.core.adapters;

public interface DynamicGridAdapterInterface {
    public void reorderItems(int originalPosition, int newPosition);
    public boolean canReorder(int position);
    public int getColumnCount();
}
