// Stand-in for papertrail-timber: the remote log service can't be reached, so each line goes to
// android.util.Log under the program name and no socket is opened; not the real library.
package me.jagdeep.papertrail.timber;

import android.util.Log;

import timber.log.Timber;

public class PapertrailTree extends Timber.Tree {

    private final String mProgram;
    private final String mLogger;
    private final int mPriority;

    private PapertrailTree(Builder builder) {
        mProgram = builder.mProgram;
        mLogger = builder.mLogger;
        mPriority = builder.mPriority;
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= mPriority;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        String prefix = mLogger + (tag != null ? " " + tag : "") + ": ";
        for (String line : message.split("\n")) {
            Log.println(priority, mProgram, prefix + line);
        }
    }

    public static class Builder {
        private String mProgram = "Papertrail";
        private String mLogger = "";
        private int mPriority = Log.VERBOSE;

        public Builder program(String program) {
            mProgram = program;
            return this;
        }

        public Builder logger(String logger) {
            mLogger = logger;
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        // Only the remote service would use these.
        public Builder system(String system) {
            return this;
        }

        public Builder host(String host) {
            return this;
        }

        public Builder port(int port) {
            return this;
        }

        public PapertrailTree build() {
            return new PapertrailTree(this);
        }
    }
}
