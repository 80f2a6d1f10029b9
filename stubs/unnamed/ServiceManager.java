/*
 * Stand-in for WindVane's service manager (not served), under the name the code gives it: started
 * once with the application context.
 */
package unnamed;

import android.content.Context;

public class ServiceManager {

    private static final ServiceManager sInstance = new ServiceManager();
    public Context context;
    public boolean mainProcess;

    public static ServiceManager getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean mainProcess) {
        this.context = context;
        this.mainProcess = mainProcess;
    }
}
