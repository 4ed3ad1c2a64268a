package com.soltelix.blelibrary;

public final class R {
     private R(){

     }
    public static final class drawable {
        public static int logo = 2131231165;
        public static int shape_bg = 2131231224;

        private drawable() {
        }
    }

    public static final class xml {
        public static int accessibility_service_config = 2132017152;

        private xml() {
        }
    }

    public static final class string {
        public static int simulator_help = 2131821694;

        private string() {
        }
    }
}
