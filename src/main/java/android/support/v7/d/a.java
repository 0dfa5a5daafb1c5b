package android.support.v7.d;

public final class a {
    public static final class a_2 {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = new int[]{
                16842948,
                2130772264,
                2130772265,
                2130772266,
                2130772267
        };
    }
}
