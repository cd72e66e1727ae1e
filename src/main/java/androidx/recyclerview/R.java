package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int recyclerViewStyle;
        public static final int fastScrollEnabled = 0x7f0301e5;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0301e6;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0301e7;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0301e8;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0301e9;
        public static final int layoutManager = 0x7f030289;
        public static final int reverseLayout = 0x7f0303c4;
        public static final int spanCount = 0x7f030402;
        public static final int stackFromEnd = 0x7f030412;

        static {
            recyclerViewStyle = 0x7f0303bd;
        }

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;

        static {
            fastscroll_default_thickness = 0x7f060095;
            fastscroll_margin = 0x7f060096;
            fastscroll_minimum_range = 0x7f060097;
            item_touch_helper_max_drag_scroll_per_frame = 0x7f0600a3;
            item_touch_helper_swipe_escape_max_velocity = 0x7f0600a4;
            item_touch_helper_swipe_escape_velocity = 0x7f0600a5;
        }

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;

        static {
            item_touch_helper_previous_elevation = 0x7f080303;
        }

        private id() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] RecyclerView;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        static {
            RecyclerView = new int[]{
                    0x010100c4, 0x010100eb, 0x010100f1, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9, 0x7f030289, 0x7f0303c4, 0x7f030402, 0x7f030412};
        }
    }
}
