/*
 * Sections are only collected; Minecraft's report also formats and saves them.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's CrashReport: a title, the cause and named detail sections. */
public class CrashReport {
    private final String title;
    private final Throwable exception;
    private final List<CrashReportCategory> details = new ArrayList<>();

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    public String getTitle() { return title; }
    public Throwable getException() { return exception; }

    public CrashReportCategory m_127514_(String name) {
        CrashReportCategory category = new CrashReportCategory(name);
        details.add(category);
        return category;
    }
}
