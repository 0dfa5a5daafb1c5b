// Stand-in for the Bugtags SDK options (com.bugtags.library.BugtagsOptions), which are not served.
package com.bugtags.library;

public class BugtagsOptions {

    private boolean crashLog;
    private boolean consoleLog;
    private boolean userSteps;
    private String networkURLFilter;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingCrashLog(boolean track) {
            options.crashLog = track;
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            options.consoleLog = track;
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            options.userSteps = track;
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            options.networkURLFilter = filter;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
