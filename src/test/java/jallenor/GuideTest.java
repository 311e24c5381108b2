/*
 * Starts a fresh guide MIDlet in the emulator before each test, so no state carries over between
 * tests. Each test presses commands and then checks what the current Form shows: the item count,
 * the picture in the second-to-last item, the title label in the last item, the command labels,
 * and whether a player exists. The two constants hold the home screen's expected title and menu,
 * which About and Home must also show.
 */
package jallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class GuideTest {

    private static final String HOME_TITLE = "L'art roman accessible \u00E0 tout le monde";
    /**
     * Listed in the order the commands are added; Emulator.commands reports them in that same
     * order.
     */
    private static final List<String> HOME_COMMANDS = Arrays.asList("Sortie", "Saint-Pantal\u00E9on \u00E0 Dolianova",
            "Sainte-Marie de Sibiola \u00E0 Serdiana", "Sainte-Marie de Monserrato \u00E0 Uta",
            "Saint-Pierre \u00E0 Villa San Pietro", "About");

    private jallenor_2 midlet;

    @Before
    public void start() throws Exception {
        midlet = Emulator.start();
    }

    private Form form() {
        return Emulator.form(midlet);
    }

    /**
     * Assumes the item at index is an ImageItem; the image is null once the guide has emptied that
     * picture item.
     */
    private Image picture(int index) {
        return ((ImageItem) form().get(index)).getImage();
    }

    /** The form holds size items and ends with a newly loaded picture and the given title. */
    private void assertShows(int size, Image earlierPicture, String title) {
        // The picture sits at size-2 and the title at size-1, so size 4 checks items 2 and 3. When
        // earlierPicture is null, only the not-null check has any effect.
        assertEquals(size, form().size());
        assertNotNull(picture(size - 2));
        assertNotSame(earlierPicture, picture(size - 2));
        assertEquals(title, form().get(size - 1).getLabel());
    }

    @Test
    public void startShowsTheSilentHomeScreen() throws Exception {
        assertEquals("iTinerAccess", form().getTitle());
        // The home screen holds just the picture at 0 and the title at 1, and nothing is playing
        // yet.
        assertShows(2, null, HOME_TITLE);
        assertEquals(HOME_COMMANDS, Emulator.commands(form()));
        assertNull(midlet.player);
    }

    @Test
    public void aboutShowsTheCreditsWithTheHomeCommands() throws Exception {
        Image home = picture(0);
        Emulator.send(midlet, midlet.getAbout());
        assertEquals(2, form().size());
        // About shows a different Image object from the home picture but keeps the home menu.
        assertNotSame(home, picture(0));
        assertTrue(form().get(1).getLabel().startsWith("iTinerAccess by Sample Studio - Demo Works\n"));
        assertEquals(HOME_COMMANDS, Emulator.commands(form()));
        assertNull(midlet.player);
    }

    @Test
    public void eachSiteShowsItsPlanTitleAndTopics() throws Exception {
        Command[] sites = {midlet.getDolianovaHome(), midlet.getSerdianaHome(), midlet.getUtaHome(),
                midlet.getVillaSanPietroHome()};
        String[] topicPrefixes = {"Dolianova: ", "Serdiana: ", "Uta: ", "Villa San Pietro: "};
        // Dolianova offers six topics and the other sites three each; every topic follows Sortie,
        // Stop and Home in command order.
        int[] topicCounts = {6, 3, 3, 3};
        for (int i = 0; i < sites.length; i++) {
            Image earlier = picture(0);
            Emulator.send(midlet, sites[i]);
            // The title label of each site screen equals the label of the command that opened it.
            assertShows(2, earlier, sites[i].getLabel());
            List<String> commands = Emulator.commands(form());
            assertEquals(Arrays.asList("Sortie", "Stop", "Home"), commands.subList(0, 3));
            assertEquals(topicCounts[i], commands.size() - 3);
            for (String topic : commands.subList(3, commands.size())) {
                assertTrue(topic, topic.startsWith(topicPrefixes[i]));
            }
            // Going home resets the screen, so the next iteration again finds a picture at index
            // 0.
            Emulator.send(midlet, midlet.getHomeCommand());
        }
    }

    @Test
    public void topicReplacesTheEarlierPictureTitleAndPlayer() throws Exception {
        Emulator.send(midlet, midlet.getDolianovaHome());
        Image plan = picture(0);
        Emulator.send(midlet, midlet.getDolianovaStoria());
        // A topic empties the earlier picture and title items in place and appends new ones. The
        // form therefore grows by two each time: from 2 to 4 items here, then from 4 to 6 items
        // after the apse topic.
        assertNull(picture(0));
        assertEquals("", form().get(1).getLabel());
        assertShows(4, plan, "L'histoire de l'\u00E9glise de Saint-Pantal\u00E9on");
        Player first = midlet.player;
        assertNotNull(first);
        Image storia = picture(2);
        Emulator.send(midlet, midlet.getDolianovaAbside());
        assertNull(picture(2));
        assertEquals("", form().get(3).getLabel());
        assertShows(6, storia, "L'abside de Saint-Pantal\u00E9on");
        assertNotNull(midlet.player);
        // Each topic brings a new Player object rather than reusing the previous one.
        assertNotSame(first, midlet.player);
    }

    @Test
    public void stopReleasesThePlayerAndAppendsThePlan() throws Exception {
        Emulator.send(midlet, midlet.getSerdianaHome());
        Emulator.send(midlet, midlet.getSerdianaInterno());
        Image topic = picture(2);
        // After one topic the form holds 4 items. Stop appends the site plan and title again,
        // giving 6 items, and leaves no player.
        Emulator.send(midlet, midlet.getStopSerdiana());
        assertNull(midlet.player);
        assertShows(6, topic, "Sainte-Marie de Sibiola \u00E0 Serdiana");
    }

    @Test
    public void homeGoesBackFromASiteSilently() throws Exception {
        Emulator.send(midlet, midlet.getUtaHome());
        Emulator.send(midlet, midlet.getUtaStoria());
        Image topic = picture(2);
        Emulator.send(midlet, midlet.getHomeCommand());
        // Home brings the count back to 2 even after a topic grew the form, so the extra items do
        // not carry over.
        assertShows(2, topic, HOME_TITLE);
        assertEquals(HOME_COMMANDS, Emulator.commands(form()));
        assertNull(midlet.player);
    }

    @Test
    public void sortieDestroysTheMidlet() throws Exception {
        Emulator.send(midlet, midlet.getVillaSanPietroHome());
        Emulator.send(midlet, midlet.getSanPietroEsterno());
        Emulator.send(midlet, midlet.getExitCommand());
        assertNull(midlet.player);
        // A null context from the bridge shows that the emulator has destroyed the MIDlet after
        // Sortie.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void resumeAfterPauseChangesNothing() throws Exception {
        Emulator.send(midlet, midlet.getSerdianaHome());
        Form form = form();
        Item[] items = {form.get(0), form.get(1)};
        List<String> commands = Emulator.commands(form);
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.pauseApp();
        // Pausing and resuming must keep the same Form and the same item objects. A startApp that
        // rebuilt the screen would fail the assertSame checks.
        access.startApp();
        assertSame(form, form());
        assertEquals(2, form.size());
        assertSame(items[0], form.get(0));
        assertSame(items[1], form.get(1));
        assertEquals(commands, Emulator.commands(form));
    }

    @Test
    public void commandFromAnotherDisplayableIsIgnored() throws Exception {
        // This separate Form has the MIDlet as its listener but is never shown, so it plays the
        // part of a screen that is no longer current.
        Form earlier = new Form("iTinerAccess");
        earlier.setCommandListener(midlet);
        Item title = form().get(1);
        Emulator.send(midlet, midlet.getDolianovaHome(), earlier);
        assertEquals(2, form().size());
        assertSame(title, form().get(1));
        assertEquals(HOME_COMMANDS, Emulator.commands(form()));
        // The command must change neither the current screen nor the form it was sent from.
        assertEquals(0, earlier.size());
    }
}
