package com.ixmelia.jygmapuniapptool;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static int[] CircleImageView = {R.attr.border_color_c, R.attr.border_overlay, R.attr.border_width_c};
        public static int CircleImageView_border_overlay = 1;
        public static int CircleImageView_border_color_c = 0;
        public static int CircleImageView_border_width_c = 2;

        private styleable() {
        }
    }

    public static final class attr {
        public static int border_color_c = 2130968692;
        public static int border_overlay = 2130968693;
        public static int border_width_c = 2130968694;

        private attr() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623960;
        public static int ic_launcher_round = 2131623961;
        public static int location = 2131623972;
        public static int map_end = 2131623974;
        public static int map_location = 2131623975;
        public static int map_start = 2131623977;
        public static int map_start2 = 2131623978;
        public static int map_walk = 2131623979;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_maps = 2131492907;
        public static int map_device_num_head_icon = 2131493026;
        public static int map_device_selected_head_icon = 2131493027;
        public static int map_head_icon = 2131493028;
        public static int map_k7_head_home_icon = 2131493029;
        public static int map_k7_head_icon = 2131493030;
        public static int map_k7_head_selected_icon = 2131493031;
        public static int view_map_infowindow = 2131493135;

        private layout() {
        }
    }

    public static final class id {
        public static int content = 2131296508;
        public static int iv_head_bg = 2131296801;
        public static int layoutBg = 2131296829;
        public static int map = 2131296886;
        public static int title = 2131297235;
        public static int tvNum = 2131297262;

        private id() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231103;
        public static int ic_launcher_foreground = 2131231104;

        private drawable() {
        }
    }

    public static final class color {
        public static int black = 2131099691;
        public static int btn_bg = 2131099698;
        public static int purple_200 = 2131100358;
        public static int purple_500 = 2131100359;
        public static int purple_700 = 2131100360;
        public static int teal_200 = 2131100374;
        public static int teal_700 = 2131100375;
        public static int white = 2131100426;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131820878;
        public static int safe_zone_scope = 2131821691;
        public static int title_activity_maps = 2131821710;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Hbuilderintegrateas = 2131886612;

        private style() {
        }
    }
}
