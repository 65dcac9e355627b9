/*
 * Stand-in for the host program's plug-in API: what the host tells a plug-in about itself, its
 * editor and the current result.
 */
package ralrebex.plugins;

import java.sql.Connection;
import java.util.List;

import javax.swing.JMenuItem;

public interface PluginManager {

    void log(Object message);

    void addPluginMenuItem(JMenuItem item);

    int getMajorVersion();

    int getMinorVersion();

    String getVersionString();

    boolean isRegistered();

    String getEditorContents();

    int getColumnCount();

    String[] getColumnNames();

    int getDisplayedRowCount();

    String[] getDisplayedRow(int index);

    String[] getNextUndisplayedRow();

    List<String[]> getAllRows();

    Connection getConnection();
}
