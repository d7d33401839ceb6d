package com.calvivik;

/*
 * Resource ids of the application, kept as plain values so they can be used in the code.
 */

public final class AppResources { 
    /**
     * Plain static ints rather than constants, so the values can be reassigned at run time;
     * nothing here changes them.
     */
    public static final class Drawables {
        public static int iconId = 2130837504;
    }
    
    public static final class Layouts {
        public static int layoutId = 2130903040;
    }

    public static final class Ids {
        public static int primaryId = 2130968576;
        public static int secondaryId = 2130968577;
    }
    
    public static final class Attributes { }
}
