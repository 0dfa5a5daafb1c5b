// Stand-in for SlideAndDragListView's MenuItem and its Builder (com.yydcdut.sdlv, named
// com.yydcdut.sdlv.d / d.a by the callers): one menu button of a row.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class d {
    /** Side of the row the button sits on, as the click listener is told. */
    public static final int DIRECTION_RIGHT = -1;

    int width;
    Drawable background;
    String text;
    int textColor;
    int textSize;
    int direction = DIRECTION_RIGHT;

    /** Builder of a button. */
    public static class a {
        private final d item = new d();

        /** Width in px. */
        public a a(int width) {
            item.width = width;
            return this;
        }

        public a a(Drawable background) {
            item.background = background;
            return this;
        }

        public a a(String text) {
            item.text = text;
            return this;
        }

        /** Text colour. */
        public a c(int textColor) {
            item.textColor = textColor;
            return this;
        }

        /** Side of the row, passed on to the click listener. */
        public a d(int direction) {
            item.direction = direction;
            return this;
        }

        /** Text size in sp. */
        public a b(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public d a() {
            return item;
        }
    }
}
