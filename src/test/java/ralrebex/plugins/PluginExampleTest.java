package ralrebex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PluginExampleTest {

    private static final String ROWS = "SELECT * FROM (VALUES (1, 'a'), (2, 'b'), (3, 'c')) AS T(ID, NAME)";

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream err = System.err;
    private StandInHost host;

    @Before
    public void start() throws Exception {
        System.setErr(new PrintStream(log, true));
        // This must be set before main builds the host, which reads it once at construction; with
        // two displayed rows, the three-row query leaves one undisplayed.
        System.setProperty("host.rows", "2");
        StandInHost.main(new String[] {PluginExample.class.getName()});
        // The cast holds because main registered its host with the factory, and it gives the tests
        // the package-private editor and menu.
        host = (StandInHost) PluginManagerFactory.getInstance();
    }

    @After
    public void stop() {
        System.setErr(err);
        // Disposed frames are no longer visible, so click() cannot pick up a window left over from
        // an earlier test.
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    private void query(String sql) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            host.editor.setText(sql);
            host.run();
        });
    }

    /** Clicks the plug-in's item and returns the text of the window it opens. */
    private String click() throws Exception {
        SwingUtilities.invokeAndWait(() -> host.pluginMenu.getItem(0).doClick());
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame.getTitle().equals("PluginExample")) {
                JPanel panel = (JPanel) ((JFrame) frame).getContentPane().getComponent(0);
                return ((JTextArea) ((JScrollPane) panel.getComponent(0)).getViewport().getView()).getText();
            }
        throw new AssertionError("no PluginExample window");
    }

    @Test
    public void loadAddsItemToPluginsMenu() {
        assertEquals(1, host.pluginMenu.getItemCount());
        assertEquals("Plugin Example", host.pluginMenu.getItem(0).getText());
        assertTrue(log.toString().contains("in load() in PluginExample"));
    }

    @Test
    public void hostLogsNameVersionAndDescription() {
        assertTrue(log.toString().contains("Plugin Example 1.0: Example of how to use RalreBex plugins"));
    }

    @Test
    public void clickShowsWhatTheHostReports() throws Exception {
        query(ROWS);
        assertEquals("Major Version: 1\nMinor Version: 0\nVersion String: 1.0 stand-in\nRegistered: false\n"
                + "Editor Contents: " + ROWS + "\nColumn Count: 2\nDatabase Product Name: H2\n"
                + "Column Names: ID,NAME\nDisplayed Row Count: 2\nDisplayed Row 0: 1,a\n"
                + "Next Undisplayed Row: 3,c\nAll Rows:1,a\n2,b\n3,c\n\n", click());
    }

    @Test
    public void emptyResultSkipsRowSections() throws Exception {
        query(ROWS + " WHERE ID > 3");
        String text = click();
        // With no rows, the displayed count is min(2, 0) = 0 and getNextUndisplayedRow returns
        // null, yet the column names still come from the result's metadata.
        assertTrue(text.contains("Column Names: ID,NAME\nDisplayed Row Count: 0\nAll Rows:\n"));
        assertFalse(text.contains("Row 0") || text.contains("Undisplayed"));
    }

    @Test
    public void closedConnectionLogsAndOmitsProductName() throws Exception {
        query(ROWS);
        host.getConnection().close();
        String text = click();
        assertFalse(text.contains("Database Product Name"));
        assertTrue(text.contains("Column Count: 2\nColumn Names: ID,NAME\nDisplayed Row Count: 2\n"));
        assertTrue(text.endsWith("All Rows:1,a\n2,b\n3,c\n\n"));
        // The plug-in's metadata call fails on the closed connection, and its exception is
        // expected on the line after the logged context, while the rows, already copied as
        // strings, are still reported.
        assertTrue(log.toString().matches("(?s).*in actionPerformed\\R\\S+SQL\\S*Exception: The object is already closed.*"));
    }
}
