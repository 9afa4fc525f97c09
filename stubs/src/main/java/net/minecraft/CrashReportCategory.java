package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's CrashReportCategory: named details of a crash. */
public class CrashReportCategory {
    private final String title;
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public CrashReportCategory(String title) {
        this.title = title;
    }

    public CrashReportCategory m_128159_(String name, Object value) {
        // A repeated name overwrites the earlier value here; Minecraft keeps each entry.
        entries.put(name, value);
        return this;
    }
}
