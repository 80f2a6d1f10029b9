/*
 * Stand-in for WindVane's start parameters (not served), under the name the code gives it.
 */
package unnamed;

public class InitConfig {

    public String appKey;
    public String appName;
    public String appVersion;
    public String deviceId;
    public boolean enableDebug;
}
