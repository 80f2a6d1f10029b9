/*
 * Holds per-process state: a fixed process type, mutable state and binding fields that start at
 * -1, and a settings key derived once at construction. isRunning and isStarting classify state for
 * non-GPU processes, and ServiceUtils uses them to pick a service name.
 */
package unnamed;

public class ProcessConfig {
    public static boolean multiProcessEnabled;
    public int connectionCount;
    public final int processType;
    public int bindingState = -1;
    public int state = -1;
    public int lastState = -1;
    public final String settingName;

    public ProcessConfig(int procType) {
        processType = procType;
        // Field initializers have already run, so state is -1 here: a type 0 process gets
        // "Render.NN.ServiceSetting" and a GPU process "GPU.ServiceSetting"; the key does not
        // follow later state changes.
        settingName = buildSettingKey("ServiceSetting");
    }

    private String buildSettingKey(String str) {
        String prefix = ProcessTypes.ProcessNames.nameOf(processType);
        if (processType == 0) {
            StringBuilder stringbuilder;
            String s;
            if (isRunning()) {
                stringbuilder = (new StringBuilder()).append(prefix);
                s = ".I";
            } else {
                stringbuilder = (new StringBuilder()).append(prefix).append(".N");
                if (isStarting()) {
                    s = "S";
                } else {
                    s = "N";
                }
            }
            prefix = stringbuilder.append(s).toString();
        }
        return (new StringBuilder()).append(prefix).append(".").append(str).toString();
    }

    public int getState() {
        return state;
    }

    public boolean isApp() {
        return processType == 0;
    }

    public boolean isGpu() {
        return 1 == processType;
    }

    public boolean isRunning() {
        boolean flag;

        if (isGpu())
            flag = false;
        else if (state != 2 && state != 12)
            flag = false;
        else
            flag = true;
        return flag;
    }

    public boolean isStarting() {
        boolean flag;

        // State 2 satisfies both isRunning and isStarting, while a GPU process is neither.
        if (isGpu())
            flag = false;
        else if (state != 1 && state != 2)
            flag = false;
        else
            flag = true;
        return flag;
    }
}
