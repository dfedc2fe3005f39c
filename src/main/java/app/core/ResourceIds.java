/*
 * Holds fixed integer view ids in a nested holder; neither class can be instantiated.
 */
package app.core;

public final class ResourceIds {
    private ResourceIds() {}

    public static final class Ids {
        public static final int firstId = 2131297070;
        public static final int secondId = 2131297071;
        public static final int thirdId = 2131297423;

        private Ids() {}
    }
}
