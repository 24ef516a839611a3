/*
 * Hands out SimpleDateFormat instances per thread, cached by pattern and locale choice and all set
 * to UTC. Each thread gets its own map from SoftMapThreadLocal, held softly so the collector may
 * drop it under memory pressure; a dropped map is replaced with an empty one and refilled on
 * demand.
 */
package com.mivorio.dev65838.app67947;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {
    private static final ThreadLocal formatCache = new SoftMapThreadLocal();

    public static SimpleDateFormat getDateFormat(String pattern, boolean usePhoneLocale) {
        SimpleDateFormat format;
        // The soft reference may have been cleared, so this can be null even though the
        // thread-local always holds a reference.
        Map formatPatterns = (Map) ((SoftReference) formatCache.get()).get();
        if (formatPatterns == null) {
            formatPatterns = new HashMap();
            formatCache.set(new SoftReference(formatPatterns));
        }
        // Keyed by pattern and locale choice, so each locale keeps its own format.
        String key = pattern + usePhoneLocale;
        format = (SimpleDateFormat) formatPatterns.get(key);
        if (format == null) {
            if (usePhoneLocale) {
                format = new SimpleDateFormat(pattern, Locale.getDefault());
            } else {
                format = new SimpleDateFormat(pattern, Locale.US);
            }
            // UTC is set whatever the locale, so a format built for the phone locale still reads
            // and writes UTC times.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatPatterns.put(key, format);
        }
        return format;
    }

}
