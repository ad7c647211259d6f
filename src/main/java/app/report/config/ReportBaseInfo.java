/*
 * Fixed platform and channel values plus an overridable app name, shared by report info
 * subclasses.
 */
package app.report.config;

public abstract class ReportBaseInfo {
    public final String platform = "1";
    public final String channel = "1" ;
    public String appName = "didiappreport";
}
