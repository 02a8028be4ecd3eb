package com.example.clustermarkerlibrary;

public final class R {
    public static final class drawable {
        public static final int defaultcluster = 2130837685;
        public static final int ic_launcher = 2130837761;
        public static final int location = 2130837815;
        public static final int map_marker = 2130837843;
    }
    public static final class string {
        public static final int app_name = 2131230726;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
