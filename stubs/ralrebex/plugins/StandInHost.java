/*
 * A plain stand-in for the host program, the desktop SQL editor that loads plug-ins, which can't
 * be had. It runs the editor's SQL over JDBC and answers the plug-in API from the result.
 * Settings (system properties): host.url, the JDBC URL (default an in-memory H2 database), and
 * host.rows, how many rows the result table displays (default 100).
 * Start: java ralrebex.plugins.StandInHost <plug-in class>...
 */
package ralrebex.plugins;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class StandInHost implements PluginManager {

    final JMenu pluginMenu = new JMenu("Plugins");
    final JTextArea editor = new JTextArea(8, 60);
    private final DefaultTableModel table = new DefaultTableModel();
    private final int displayed = Integer.getInteger("host.rows", 100);
    private final Connection connection;
    private String[] columnNames = new String[0];
    private final List<String[]> rows = new ArrayList<>();

    StandInHost() throws SQLException {
        connection = DriverManager.getConnection(System.getProperty("host.url", "jdbc:h2:mem:host"));
    }

    public static void main(String[] args) throws Exception {
        StandInHost host = new StandInHost();
        PluginManagerFactory.setInstance(host);
        for (String name : args) {
            Plugin plugin = (Plugin) Class.forName(name).getDeclaredConstructor().newInstance();
            plugin.load();
            host.log("Loaded " + plugin.getName() + " " + plugin.getVersion() + ": " + plugin.getDescription());
        }
        JFrame frame = new JFrame("Stand-in host");
        JMenuBar bar = new JMenuBar();
        bar.add(host.pluginMenu);
        frame.setJMenuBar(bar);
        JButton run = new JButton("Run");
        run.addActionListener(e -> host.run());
        frame.add(new JScrollPane(host.editor), BorderLayout.NORTH);
        frame.add(new JScrollPane(new JTable(host.table)), BorderLayout.CENTER);
        frame.add(run, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /** Runs the editor's SQL as given and keeps its result, if it has one, as strings. */
    void run() {
        columnNames = new String[0];
        rows.clear();
        try (Statement statement = connection.createStatement()) {
            if (statement.execute(editor.getText())) {
                ResultSet result = statement.getResultSet();
                ResultSetMetaData meta = result.getMetaData();
                String[] names = new String[meta.getColumnCount()];
                for (int i = 0; i < names.length; i++)
                    names[i] = meta.getColumnLabel(i + 1);
                while (result.next()) {
                    String[] row = new String[names.length];
                    for (int i = 0; i < row.length; i++)
                        row[i] = result.getString(i + 1);
                    rows.add(row);
                }
                columnNames = names;
            }
        } catch (SQLException ex) {
            rows.clear();
            log(ex);
        }
        table.setDataVector(rows.subList(0, getDisplayedRowCount()).toArray(new Object[0][]), columnNames);
    }

    public void log(Object message) {
        System.err.println(message);
    }

    public void addPluginMenuItem(JMenuItem item) {
        pluginMenu.add(item);
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public String getVersionString() {
        return "1.0 stand-in";
    }

    /** Registration is the host's licence; the stand-in always refuses it. */
    public boolean isRegistered() {
        return false;
    }

    public String getEditorContents() {
        return editor.getText();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public int getDisplayedRowCount() {
        return Math.min(displayed, rows.size());
    }

    public String[] getDisplayedRow(int index) {
        return rows.get(index);
    }

    public String[] getNextUndisplayedRow() {
        return rows.size() > displayed ? rows.get(displayed) : null;
    }

    public List<String[]> getAllRows() {
        return rows;
    }

    public Connection getConnection() {
        return connection;
    }
}
