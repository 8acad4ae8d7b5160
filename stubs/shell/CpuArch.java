/*
 * Stand-in for the app store's resource class, which no registry serves: the app that a download
 * task fetches.
 */
package shell;

public class CpuArch {
    private final String name;
    private final String packageName;
    private final int versionCode;
    private final String iconUrl;

    public CpuArch(String name, String packageName, int versionCode, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
