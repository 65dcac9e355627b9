/*
 * Adds a "Plugin Example" menu item to RalreBex through the manager returned by
 * PluginManagerFactory.getInstance(). When the item is clicked, the listener reads the host
 * version, registration state, editor text and the current result set's columns and rows from that
 * manager. It also reads the database product name from the JDBC connection, then shows everything
 * as plain text in a new window. load() must run before any of this can happen, since it creates
 * the item and attaches the listener; the two classes share no fields and each looks up the
 * manager itself.
 */
package ralrebex.plugins;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *
 * An example plugin for RalreBex.
 *
 */

public class PluginExample implements Plugin{


    /**
     * Each call creates and registers a new menu item, so calling it twice would add the item
     * twice.
     */
    public void load() {

        PluginManager manager = PluginManagerFactory.getInstance();
        manager.log("in load() in PluginExample ");

        // Add menu item contribution to RalreBex
        JMenuItem mi = new JMenuItem("Plugin Example");
        manager.addPluginMenuItem(mi);

        // Add an ActionListener that will be called when the menu item is clicked
        mi.addActionListener(new PluginExampleListener());

    }


    /**
     * These three methods return fixed strings to the host and read no state.
     */
    public String getName() {
        return "Plugin Example";
    }



    public String getVersion() {
        return "1.0" ;
    }


    public String getDescription() {
        return "Example of how to use RalreBex plugins";
    }



    /**
     * Holds no fields, so every click re-reads all values from the manager and the window reflects
     * the host's state at click time.
     */
    private static class PluginExampleListener implements ActionListener {

        public PluginExampleListener(){super();}

        public void actionPerformed(ActionEvent e) {

            PluginManager manager = PluginManagerFactory.getInstance();
            manager.log("in actionPerformed");

            // Get the major version number
            int majorVersionNum = manager.getMajorVersion();

            // Get the minor version number
            int minorVersionNum = manager.getMinorVersion();

            // Get the version string for RalreBex
            String versionString = manager.getVersionString();

            // Check if RalreBex is registered
            boolean registered = manager.isRegistered();

            // Get the SQL text from the editor
            String editorContents = manager.getEditorContents();

            // Get the column count of the result set
            int columnCount = manager.getColumnCount();

            // Get the column names of the result set
            String[] columnNames = manager.getColumnNames();

            // Get the number of displayed rows in the result set
            int displayedRowCount = manager.getDisplayedRowCount();

            // Get the first displayed row in the result set, if there is one
            String[] displayedFirstRow = null;
            // Row 0 is requested only when at least one row is displayed, so an empty result
            // leaves displayedFirstRow null and its section is skipped.
            if(displayedRowCount > 0)
                displayedFirstRow = manager.getDisplayedRow(0);

            // Get the next undisplayed row in the result set
            String[] nextUndisplayedRow = manager.getNextUndisplayedRow();

            // Get all the rows in the result set
            List allRows = manager.getAllRows();

            // Get a reference to the underlying JDBC connection
            Connection conn = manager.getConnection();


            // Print out all properties and values above to a temp window

            JPanel panel = new JPanel();
            // The area is 20 rows by 50 columns; the scroll pane lets longer output scroll within
            // that size.
            JTextArea textArea = new JTextArea(20, 50);
            JScrollPane scrollPane = new JScrollPane(textArea);
            panel.add(scrollPane);

            textArea.append("Major Version: " + majorVersionNum);
            textArea.append("\n");
            textArea.append("Minor Version: " + minorVersionNum);
            textArea.append("\n");
            textArea.append("Version String: " + versionString);
            textArea.append("\n");
            textArea.append("Registered: " + registered);
            textArea.append("\n");
            textArea.append("Editor Contents: " + editorContents);
            textArea.append("\n");
            textArea.append("Column Count: " + columnCount);
            textArea.append("\n");

            // With no connection the product-name line is omitted. If getMetaData or
            // getDatabaseProductName throws, the exception is logged, that line is skipped and the
            // rest of the output is still built.
            if(conn != null){
                try{
                    DatabaseMetaData dmd = conn.getMetaData();
                    String databaseProductName = dmd.getDatabaseProductName();

                    textArea.append("Database Product Name: " + databaseProductName);
                    textArea.append("\n");
                }
                catch(SQLException ex){manager.log(ex);}

            }


            // Joins the names with commas after every entry except the last. For example,
            // {"ID","NAME"} gives length 2 and lengthM1 1, so a comma follows only i=0 and the
            // output is "ID,NAME". An empty array prints just the label and a newline.
            if(columnNames != null){
                textArea.append("Column Names: ");

                int length = columnNames.length;
                int lengthM1 = length - 1;

                for(int i=0; i<length; i++){
                    textArea.append(columnNames[i]);
                    if(i < lengthM1)
                        textArea.append(",");

                }
                textArea.append("\n");
            }


            textArea.append("Displayed Row Count: " + displayedRowCount);
            textArea.append("\n");

            if(displayedFirstRow != null){
                textArea.append("Displayed Row 0: ");

                int length = displayedFirstRow.length;
                int lengthM1 = length - 1;

                for(int i=0; i<length; i++){
                    textArea.append(displayedFirstRow[i]);
                    if(i < lengthM1)
                        textArea.append(",");

                }
                textArea.append("\n");
            }


            // Printed only when the manager returns a row, using the same comma join as above.
            if(nextUndisplayedRow != null){
                textArea.append("Next Undisplayed Row: ");

                int length = nextUndisplayedRow.length;
                int lengthM1 = length - 1;

                for(int i=0; i<length; i++){
                    textArea.append(nextUndisplayedRow[i]);
                    if(i < lengthM1)
                        textArea.append(",");

                }
                textArea.append("\n");
            }


            // Each element is cast to String[] and joined with commas on its own line. A null
            // element yields an empty line, and a final extra newline ends the section.
            if(allRows != null){
                textArea.append("All Rows:");

                Iterator it = allRows.iterator();
                while(it.hasNext()){
                    String[] tempRow = (String[])it.next();

                    if(tempRow != null){
                        int tempLength = tempRow.length;
                        int tempM1 = tempLength - 1;

                        for(int i=0; i<tempLength; i++){
                            textArea.append(tempRow[i]);
                            if(i < tempM1)
                                textArea.append(",");
                        }
                    }
                    textArea.append("\n");
                }
                textArea.append("\n");
            }


            // Show the result in a window
            JFrame frame = new JFrame("PluginExample");
            // pack() below resizes the frame to the panel's preferred size, so the final size
            // comes from the 20x50 text area rather than these 400x400 values.
            frame.setSize(400, 400);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setVisible(true);

        }

    }


}
