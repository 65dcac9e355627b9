/*
 * Stand-in for the host program's plug-in API: what a plug-in class implements so that the host
 * can load it and name it.
 */
package ralrebex.plugins;

public interface Plugin {

    void load();

    String getName();

    String getVersion();

    String getDescription();
}
