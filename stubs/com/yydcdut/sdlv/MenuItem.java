// Stand-in for SlideAndDragListView's MenuItem and its Builder (com.yydcdut.sdlv.MenuItem), which
// are not served: one menu button of a row.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    /** Side of the row the button sits on, as the click listener is told. */
    public static final int DIRECTION_RIGHT = -1;

    int width;
    Drawable background;
    String text;
    int textColor;
    int textSize;
    int direction = DIRECTION_RIGHT;

    /** Builder of a button. */
    public static class Builder {
        private final MenuItem item = new MenuItem();

        /** Width in px. */
        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        /** Text colour. */
        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        /** Side of the row, passed on to the click listener. */
        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        /** Text size in sp. */
        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
