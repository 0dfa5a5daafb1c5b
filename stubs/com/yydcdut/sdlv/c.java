// Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv, named com.yydcdut.sdlv.c by the
// callers): the buttons a row of the list shows when slid, in the order they are added.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class c {
    final List<d> items = new ArrayList<>();

    /** The flags (slide over the row, transparent when idle, menu view type) do not change how rows show here. */
    public c(boolean wannaOver, boolean wannaTransparentWhenNoTouch, int menuViewType) {
    }

    /** Adds a button. */
    public void a(d item) {
        items.add(item);
    }
}
