// Stand-in for the Bugtags SDK options (com.bugtags.library.BugtagsOptions), which are not served.
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        /**
         * The setters ignore their arguments; the SDK's builder records them.
         */
        public Builder trackingCrashLog(boolean track) {
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
