package com.mivorio.dev65838.app67947;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper that forces a full skip across the underlying stream
 */
final class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(InputStream in) {
        super(in);
    }

    /**
     * Keeps skipping until n bytes are passed or the stream ends, because one skip on the wrapped
     * stream may move fewer bytes than asked.
     */
    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0;

        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            if (skipped == 0) {
                // Nothing skipped: probe with a single read to detect the end of the stream
                if (read() >= 0) {
                    skipped = 1;
                }
                else {
                    break;
                }
            }
            totalSkipped += skipped;
        }

        return totalSkipped;
    }

}
