/*
 * Stand-in for the host program's plug-in API: hands plug-ins the manager the host set up.
 */
package ralrebex.plugins;

public class PluginManagerFactory {

    private static PluginManager instance;

    public static PluginManager getInstance() {
        return instance;
    }

    static void setInstance(PluginManager manager) {
        instance = manager;
    }
}
