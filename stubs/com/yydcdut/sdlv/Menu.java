// Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv.Menu), which is not served: the buttons
// a row of the list shows when slid, in the order they are added.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final List<MenuItem> items = new ArrayList<>();

    /** The flags (slide over the row, transparent when idle, menu view type) do not change how rows show here. */
    public Menu(boolean wannaOver, boolean wannaTransparentWhenNoTouch, int menuViewType) {
    }

    /** Adds a button. */
    public void addItem(MenuItem item) {
        items.add(item);
    }
}
