/*
 * An immutable snapshot of a download's progress. ProgressDataBuilder holds the running values and
 * produces a new snapshot on each create.
 */
package com.dornemex.eas.eclite.download;

/**
 * How far a download has come: bytes done of bytes in all.
 */
public class ProgressData {

    public final long complete;
    public final long total;

    /**
     * Package-private, so code outside the package gets instances only through the builder.
     */
    ProgressData(long complete, long total) {
        this.complete = complete;
        this.total = total;
    }

    public static class ProgressDataBuilder {
        private long complete;
        private long total;

        public void set(long complete, long total) {
            this.complete = complete;
            this.total = total;
        }

        /**
         * Each call returns a new object, so a snapshot that has already been published does not
         * change when set is called again.
         */
        public ProgressData create() {
            return new ProgressData(complete, total);
        }
    }
}
