package net.minecraft;

/** Stand-in for Minecraft's ReportedException: an exception carrying a crash report. */
public class ReportedException extends RuntimeException {
    public ReportedException(CrashReport report) {
        super(report.getTitle(), report.getException());
    }
}
