/*
 * Boots the guide MIDlet inside MicroEmulator with a windowless context and hands tests the
 * running instance. The other helpers then read the current Form, fire commands through the
 * emulator's display access, and list a screen's command labels. start must run first, because the
 * other methods read the display state it leaves behind.
 */
package jallenor;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts the guide in MicroEmulator without a window and sends commands as the emulator's menu does. */
final class Emulator {

    static jallenor_2 start() throws Exception {
        // Each getter returns one object made once per context, so the emulator sees the same
        // instance on every call. Resources load through this class, so resource names resolve
        // against the test classpath.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }
        };
        Common common = new Common(context);
        // These arguments keep record stores in memory and name the MIDlet class to launch. They
        // also load that class with the system class loader, which lets the cast to jallenor_2
        // below match the class the tests compile against.
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "jallenor.jallenor_2")), new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
        jallenor_2 midlet = (jallenor_2) MIDletBridge.getCurrentMIDlet();
        // Polls at most 100 times at 50 ms each, about 5 seconds, for the MIDlet to set its first
        // screen. If no screen appears, the method returns anyway and later form calls see null.
        for (int i = 0; i < 100 && midlet.getDisplay().getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        return midlet;
    }

    static Form form(jallenor_2 midlet) {
        // Casts whatever is current, so calling this while a non-Form screen is shown throws
        // ClassCastException.
        return (Form) midlet.getDisplay().getCurrent();
    }

    static void send(jallenor_2 midlet, Command command) {
        // Targets the screen currently shown, as a press in the emulator's menu would.
        send(midlet, command, form(midlet));
    }

    static void send(jallenor_2 midlet, Command command, Displayable displayable) {
        // Goes through the emulator's display access rather than calling the listener directly, so
        // the command reaches the MIDlet along the emulator's own command path.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, displayable);
    }

    /** The labels of the commands that the screen offers, in the order they were added. */
    static List<String> commands(Displayable displayable) throws Exception {
        // getCommands is not part of the public MIDP API, so reflection opens it. The loop below
        // relies on it returning a Vector of Command objects.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        List<String> labels = new ArrayList<String>();
        for (Object command : (Vector<?>) getCommands.invoke(displayable)) {
            labels.add(((Command) command).getLabel());
        }
        return labels;
    }
}
