/*
 * Runs a touch-menu audio guide to four church sites on one MIDP Form that shows a picture, a
 * caption and menu commands. commandAction routes each selected command to one of three kinds of
 * step: a menu builder, a picture-and-caption change, or an audio clip. The showItem builders
 * clear the form's items, strip the menu commands by reference through removeAllCommand, and add
 * the commands for that level. Choosing a topic then appends a fresh picture and caption and
 * starts its WAV clip through audioPlayer. The fields form, imageItem01, labelTitle, image and
 * player are shared, so avviaAudioguida must run first to create the form and its items before any
 * setImageItem or setTitle call.
 */
package jallenor;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Commands are matched by reference in commandAction, so each menu entry needs its own Command
 * object even when labels repeat, as the four "Stop" commands do.
 */
public class jallenor_2 extends MIDlet implements CommandListener
{
    /**
     * Set by pauseApp and cleared at the end of every startApp, so a restart after a pause calls
     * resumeMIDlet instead of rebuilding the form.
     */
    private boolean midletPaused = false;

    /**
     * The clip currently held; audioPlayer replaces it and stopPlayer releases it and sets it to
     * null, so null means nothing is loaded.
     */
    Player player;

    /**
     * Obtained during field initialization; the methods below call Display.getDisplay(this) again
     * instead of reading this field.
     */
    private Display disp = Display.getDisplay(this);
    private Command exitCommand;
    /**
     * Created in getForm, and handled in commandAction by re-running avviaAudioguida.
     */
    private Command startApp;
    private Command screenCommand;
    private Command stopCommand;
    private Command stop;
    /**
     * Replaced by a new Form on each avviaAudioguida call, while the lazily created Command
     * objects are kept and added to whichever form is current.
     */
    private Form form;
    /**
     * Always refers to the most recently appended picture item; setImageItem blanks the old one
     * before replacing this reference.
     */
    private ImageItem imageItem01;
	private Image image1;
	private Ticker ticker;
	private Image image;
	/**
	 * Likewise refers to the latest caption item; setTitle empties the previous one before
	 * appending a new one.
	 */
	private StringItem labelTitle;
	private Command home;
    private Command about;
    private Command dolianovaHome;
	private Command stopDolianova;
    private Command dolianovaStoria;
    private Command dolianovaEsterno;
    private Command dolianovaInterno;
    private Command dolianovaCrocifisso;
    private Command dolianovaAbside;
    private Command dolianovaRetablo;
    private Command serdianaHome;
    private Command stopSerdiana;
    private Command serdianaStoria;
    private Command serdianaEsterno;
    private Command serdianaInterno;
    private Command villaSanPietroHome;
    private Command stopVillaSanPietro;
    private Command villaSanPietroStoria;
    private Command villaSanPietroEsterno;
    private Command villaSanPietroInterno;
    private Command utaHome;
    private Command stopUta;
    private Command utaStoria;
    private Command utaEsterno;
    private Command utaInterno;

    /**
     * The jallenor_2 constructor.
     */
    public jallenor_2() {
    }

    /**
     * Switches a current displayable in a display. The display is an instance
     * of <code>Display</code> class, taken through the getDisplay() method.
     * @param alert the Alert which is to be displayed
     * @param nextDisplayable the Displayable to be set
     *
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            // With an alert, the display shows the alert first and moves to nextDisplayable when
            // it is dismissed.
            display.setCurrent(alert, nextDisplayable);
        }
    }
    /**
     * Initializes the application.
     * It is called only once when the MIDlet is started.
     * The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {        }
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        avviaAudioguida();
    }
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {}    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that ws invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Only events raised on the current form are handled; a command from any other displayable
        // falls through with no effect.
        if (displayable == form) {
            if (command == exitCommand) {
                exitMIDlet();
            }

            else if (command == startApp) {
                 avviaAudioguida();
                }
            else if (command == home) {
                 // The home view rebuilds the home menu and clears all items, then appends the
                 // home picture and caption and silences any clip.
                 showItemHome();
				setImageItem("/jallenor/home.jpg");
				
				// setTitle appends its caption after the picture item appended just before it, so
				// this call order fixes the on-screen order.
				setTitle("L'art roman accessible \u00E0 tout le monde");
				audioPlayer("stop");

				
            }
                else if (command == about) {
				// The about view reuses the home menu, showing the logo picture and a multi-line
				// credit caption.
				showItemHome();
				

				setImageItem("/jallenor/title.png");

				setTitle("iTinerAccess by Sample Studio - Demo Works\n" +
						 "www.sample-studio.example\n" +
						 "\n" +
						 "Credits:\n" +
						 "Alex Sample - translations\n" +
						 "Jamie Example - photografy\n" +
						 "Robin Placeholder - accessibility consulting\n" +
						 "Sam Demo - historical advice\n " );
				audioPlayer("stop");

            }
                 else if (command == stopDolianova) {
                // The form is not cleared here: setImageItem and setTitle blank the previous
                // picture and caption and append new ones, so the floor plan replaces the topic
                // picture while the site's menu stays.
                setImageItem("/jallenor/planimetria_Dolianova.png");
               

				setTitle("Saint-Pantal\u00E9on \u00E0 Dolianova");
				audioPlayer("stop");

				
            }
            else if (command == dolianovaHome) {
                // showItemDolianova clears the items and swaps in the site's topic commands, and
                // the floor plan and site name are then appended to the emptied form.
                showItemDolianova();
							
				setImageItem("/jallenor/planimetria_Dolianova.png");
				
				setTitle("Saint-Pantal\u00E9on \u00E0 Dolianova");

				
            }
			else if (command == dolianovaStoria) {
                // Each topic branch follows the same pattern: picture, caption, then audioPlayer,
                // which stops any running clip before loading the named WAV file.
                setImageItem("/jallenor/san_pantaleo_storia.jpg");
               

				setTitle("L'histoire de l'\u00E9glise de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_storia.wav");

				
            }
			else if (command == dolianovaEsterno) {
                setImageItem("/jallenor/san_pantaleo_esterno.jpg");
               

				setTitle("L\u2019ext\u00E9rieur de l\u2019\u00E9glise de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_esterno.wav");

				
            }
			else if (command == dolianovaInterno) {
                setImageItem("/jallenor/san_pantaleo_interno.jpg");
               

				setTitle("L\u2019int\u00E9rieur de l\u2019\u00E9glise de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_interno.wav");

				
            }
			else if (command == dolianovaCrocifisso) {
                setImageItem("/jallenor/san_pantaleo_crocifisso.jpg");
               

				setTitle("Le crucifix en bois de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_crocifisso.wav");

				
            }
			else if (command == dolianovaRetablo) {
                setImageItem("/jallenor/san_pantaleo_retablo.jpg");
               

				setTitle("Le retable de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_retablo.wav");

				
            }
			else if (command == dolianovaAbside) {
                setImageItem("/jallenor/san_pantaleo_affreschi.jpg");
               

				setTitle("L'abside de Saint-Pantal\u00E9on");
				audioPlayer("san_pantaleo_abside.wav");

				
            }
            else if (command == stopSerdiana) {
                setImageItem("/jallenor/planimetria_Serdiana.png");
               

				setTitle("Sainte-Marie de Sibiola \u00E0 Serdiana");
				audioPlayer("stop");

				
            }
            else if (command == serdianaHome) {
                // Site entry branches differ from the Stop branches only in calling a showItem
                // builder first, which resets the form and the menu.
                showItemSerdiana();
               

				setImageItem("/jallenor/planimetria_Serdiana.png");
				
				setTitle("Sainte-Marie de Sibiola \u00E0 Serdiana");

				
            }
			else if (command == serdianaStoria) {
                setImageItem("/jallenor/sibiola_storia.jpg");
               

				setTitle("L'histoire de l'\u00E9glise de Sainte-Marie de Sibiola \u00E0 Serdiana");
				audioPlayer("sibiola_storia.wav");

				
            }
			else if (command == serdianaEsterno) {
                setImageItem("/jallenor/sibiola_esterno.jpg");
               

				setTitle("L\u2019ext\u00E9rieur de l\u2019\u00E9glise de Sainte-Marie de Sibiola");
				audioPlayer("sibiola_esterno.wav");

				
            }
			else if (command == serdianaInterno) {
                setImageItem("/jallenor/sibiola_interno.jpg");
               

				setTitle("L\u2019int\u00E9rieur de l\u2019\u00E9glise de Sainte-Marie de Sibiola");
				audioPlayer("sibiola_interno.wav");

				
            }
			else if (command == stopUta) {
                setImageItem("/jallenor/planimetria_Uta.png");
               

				setTitle("Sainte-Marie de Monserrato \u00E0 Uta");
				audioPlayer("stop");

				
            }
            else if (command == utaHome) {
                showItemUta();
               

				setImageItem("/jallenor/planimetria_Uta.png");
				
				setTitle("Sainte-Marie de Monserrato \u00E0 Uta");

				
            }
			else if (command == utaStoria) {
                setImageItem("/jallenor/uta_storia.jpg");
               

				setTitle("Histoire de l'\u00E9glise de Sainte-Marie de Uta");
				audioPlayer("uta_storia.wav");

				
            }
			else if (command == utaEsterno) {
                setImageItem("/jallenor/uta_esterno.jpg");
               

				setTitle("L\u2019ext\u00E9rieur de l\u2019\u00E9glise de Sainte-Marie de Uta");
				audioPlayer("uta_esterno.wav");

				
            }
			else if (command == utaInterno) {
                setImageItem("/jallenor/uta_interno.jpg");
               

				setTitle("L\u2019int\u00E9rieur de l\u2019\u00E9glise de Sainte-Marie de Utar");
				audioPlayer("uta_interno.wav");

				
            }
			else if (command == stopVillaSanPietro) {
                setImageItem("/jallenor/planimetria_SanPietro.png");
               

				setTitle("Saint-Pierre \u00E0 Villa San Pietro");
				audioPlayer("stop");

				
            }
            else if (command == villaSanPietroHome) {
                showItemVillaSanPietro();
               

				setImageItem("/jallenor/planimetria_SanPietro.png");
				
				setTitle("Saint-Pierre \u00E0 Villa San Pietro");

				
            }
			else if (command == villaSanPietroStoria) {
                setImageItem("/jallenor/san_pietro_storia.jpg");
               

				setTitle("Histoire de l'\u00E9glise de Saint-Pierre");
				audioPlayer("san_pietro_storia.wav");

				
            }
			else if (command == villaSanPietroEsterno) {
                setImageItem("/jallenor/san_pietro_esterno.jpg");
               

				setTitle("L\u2019ext\u00E9rieur de l\u2019\u00E9glise de Saint-Pierre");
				audioPlayer("san_pietro_esterno.wav");

				
            }
			else if (command == villaSanPietroInterno) {
                setImageItem("/jallenor/san_pietro_interno.jpg");
               

				setTitle("L\u2019int\u00E9rieur de l\u2019\u00E9glise de Saint-Pierre");
				audioPlayer("san_pietro_interno.wav");

				
            }

        }
    }    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        // Lazy creation keeps one shared instance, so removeCommand and the reference tests in
        // commandAction keep matching across rebuilt forms.
        if (exitCommand == null) {
            exitCommand = new Command("Sortie", Command.EXIT, 0);
        }
        return exitCommand;
    }    /**
     * Returns an initiliazed instance of home component.
     * @return the initialized component instance
     */
    
    public Command getHomeCommand() {
        if (home == null) {
            home = new Command("Home", Command.ITEM, 0);
        }
        return home;
    }

	 /**
	  * Removes the site, topic, Stop, Home and About commands by reference; in MIDP, removing a
	  * command the form does not hold has no effect, so this works from any menu level.
	  * exitCommand and startApp are not in the list, so they stay on the form through every menu
	  * change.
	  */
	 public void removeAllCommand() {

		form.removeCommand(dolianovaHome);
        form.removeCommand(serdianaHome);
        form.removeCommand(utaHome);
        form.removeCommand(villaSanPietroHome);
		form.removeCommand(stopDolianova);
        form.removeCommand(stopSerdiana);
        form.removeCommand(stopUta);
        form.removeCommand(stopVillaSanPietro);
		form.removeCommand(home);
        form.removeCommand(about);
		form.removeCommand(dolianovaAbside);
        form.removeCommand(dolianovaCrocifisso);
		 form.removeCommand(dolianovaEsterno);
        form.removeCommand(dolianovaInterno);
		 form.removeCommand(dolianovaRetablo);
        form.removeCommand(dolianovaStoria);
		form.removeCommand(serdianaEsterno);
        form.removeCommand(serdianaInterno);
		form.removeCommand(serdianaStoria);
		form.removeCommand(utaEsterno);
        form.removeCommand(utaInterno);
		form.removeCommand(utaStoria);
		form.removeCommand(villaSanPietroEsterno);
        form.removeCommand(villaSanPietroInterno);
		form.removeCommand(villaSanPietroStoria);

		}

	 /**
	  * deleteAll drops every item, so callers append the picture and caption afterwards. The
	  * listener and the Exit command are added here, and the site builders rely on both staying
	  * because removeAllCommand does not remove them.
	  */
	 public void showItemHome() {
		form.deleteAll();
     	removeAllCommand();
	    form.addCommand(getExitCommand());
		form.setCommandListener(this);
        form.addCommand(getDolianovaHome());
        form.addCommand(getSerdianaHome());
        form.addCommand(getUtaHome());
        form.addCommand(getVillaSanPietroHome());
        form.addCommand(getAbout());
	}

	/**
	 * Puts Stop and Home first, followed by the six topic commands for this site.
	 */
	public void showItemDolianova() {
    form.deleteAll();
    removeAllCommand();
	    
	    form.addCommand(getStopDolianova());
        form.addCommand(getHomeCommand());
        
        form.addCommand(getDolianovaStoria());
        form.addCommand(getDolianovaEsterno());
        form.addCommand(getDolianovaInterno());
        form.addCommand(getDolianovaRetablo());
        form.addCommand(getDolianovaAbside());
        form.addCommand(getDolianovaCrocifisso());
	}

	/**
	 * Same pattern as showItemDolianova with three topic commands.
	 */
	public void showItemSerdiana() {
    form.deleteAll();
    removeAllCommand();
	    
	    form.addCommand(getStopSerdiana());
        form.addCommand(getHomeCommand());
        form.addCommand(getSerdianaStoria());
        form.addCommand(getSerdianaEsterno());
        form.addCommand(getSerdianaInterno());
	}

	public void showItemUta() {
    form.deleteAll();
    removeAllCommand();
	    
	    form.addCommand(getStopUta());
        form.addCommand(getHomeCommand());
        form.addCommand(getUtaStoria());
        form.addCommand(getUtaEsterno());
        form.addCommand(getUtaInterno());
	}

	public void showItemVillaSanPietro() {
    form.deleteAll();
    removeAllCommand();
	    
	    form.addCommand(getStopVillaSanPietro());
        form.addCommand(getHomeCommand());
        form.addCommand(getSanPietroStoria());
        form.addCommand(getSanPietroEsterno());
        form.addCommand(getSanPietroInterno());
	}


    public Command getAbout() {
        if (about == null) {
            about = new Command("About", Command.ITEM, 0);
        }
        return about;
    }

	    
    /**
     * Builds the form only when none exists yet; avviaAudioguida assigns form directly, so once it
     * has run this branch is skipped.
     */
    public Form getForm() {
        if (form == null) {
            form = new Form("L'art roman accessible \u00E0 tout le monde");
            startApp = new Command("Start", Command.OK, 1);
            form.addCommand(startApp);
            form.addCommand(getExitCommand());
            form.setCommandListener(this);
        }
        return form;
    }	public ImageItem getImageItem01() {
		if (imageItem01 == null) {
			// Takes the home picture from getImage1; if that load failed the item has a null image
			// and shows the alt text instead.
			imageItem01 = new ImageItem("", getImage1(), Item.LAYOUT_VCENTER | Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK, "<Missing Image>", Item.BUTTON);
		}
		return imageItem01;
	}		

		public StringItem getLabelTitle() {
		if (labelTitle == null) {
			labelTitle = new StringItem("L'art roman accessible \u00E0 tout le monde", "");
		}
		return labelTitle;
	}		

	public Image getImage1() {
		if (image1 == null) {
			try {
				// An IOException is printed and image1 stays null, so the next call tries the load
				// again.
				image1 = Image.createImage("/jallenor/home.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image1;
	}

	public Command getDolianovaHome() {
		if (dolianovaHome == null) {
			dolianovaHome = new Command("Saint-Pantal\u00E9on \u00E0 Dolianova", Command.ITEM, 0);
		}
		return dolianovaHome;
	}

	public Command getStopDolianova() {
		if (stopDolianova== null) {
			stopDolianova= new Command("Stop", Command.ITEM, 0);
		}
		return stopDolianova;
	}

	public Command getDolianovaInterno() {
		if (dolianovaInterno== null) {
			dolianovaInterno= new Command("Dolianova: L\u2019int\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return dolianovaInterno;
	}

	//##Dolianova//##

	public Command getDolianovaStoria() {
		if (dolianovaStoria== null) {
			dolianovaStoria= new Command("Dolianova: L'histoire de l'\u00E9glise", Command.ITEM, 0);
		}
		return dolianovaStoria;
	}

	public Command getDolianovaEsterno() {
		if (dolianovaEsterno== null) {
			dolianovaEsterno= new Command("Dolianova: L\u2019ext\u00E9rieur de l\u2019\u00E9glise ", Command.ITEM, 0);
		}
		return dolianovaEsterno;
	}

	public Command getDolianovaCrocifisso() {
		if (dolianovaCrocifisso== null) {
			dolianovaCrocifisso= new Command("Dolianova: Le crucifix en bois ", Command.ITEM, 0);
		}
		return dolianovaCrocifisso;
	}

	public Command getDolianovaRetablo() {
		if (dolianovaRetablo== null) {
			dolianovaRetablo= new Command("Dolianova: Retable", Command.ITEM, 0);
		}
		return dolianovaRetablo;
	}

	public Command getDolianovaAbside() {
		if (dolianovaAbside== null) {
			dolianovaAbside= new Command("Dolianova: Abside", Command.ITEM, 0);
		}
		return dolianovaAbside;
	}

	public Command getSerdianaHome() {
		if (serdianaHome== null) {
			serdianaHome= new Command("Sainte-Marie de Sibiola \u00E0 Serdiana", Command.ITEM, 0);
		}
		return serdianaHome;
	}

	public Command getStopSerdiana() {
		if (stopSerdiana== null) {
			stopSerdiana= new Command("Stop", Command.ITEM, 0);
		}
		return stopSerdiana;
	}

	//##Serdiana//##

	public Command getSerdianaStoria() {
		if (serdianaStoria== null) {
			serdianaStoria= new Command("Serdiana: L'histoire de l'\u00E9glise", Command.ITEM, 0);
		}
		return serdianaStoria;
	}

	public Command getSerdianaEsterno() {
		if (serdianaEsterno== null) {
			serdianaEsterno= new Command("Serdiana: L\u2019ext\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return serdianaEsterno;
	}

	public Command getSerdianaInterno() {
		if (serdianaInterno== null) {
			serdianaInterno= new Command("Serdiana: L\u2019int\u00E9rieur de l\u2019\u00E9glise ", Command.ITEM, 0);
		}
		return serdianaInterno;
	}

	public Command getUtaHome() {
		if (utaHome== null) {
			utaHome= new Command("Sainte-Marie de Monserrato \u00E0 Uta", Command.ITEM, 0);
		}
		return utaHome;
	}

	public Command getStopUta() {
		if (stopUta== null) {
			stopUta= new Command("Stop", Command.ITEM, 0);
		}
		return stopUta;
	}

	//##Uta//##

	public Command getUtaStoria() {
		if (utaStoria== null) {
			utaStoria= new Command("Uta: Histoire de l'\u00E9glise", Command.ITEM, 0);
		}
		return utaStoria;
	}

	public Command getUtaEsterno() {
		if (utaEsterno== null) {
			utaEsterno= new Command("Uta: L\u2019ext\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return utaEsterno;
	}

	public Command getUtaInterno() {
		if (utaInterno== null) {
			utaInterno= new Command("Uta: L\u2019int\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return utaInterno;
	}

	public Command getVillaSanPietroHome() {
		if (villaSanPietroHome== null) {
			villaSanPietroHome= new Command("Saint-Pierre \u00E0 Villa San Pietro", Command.ITEM, 0);
		}
		return villaSanPietroHome;
	}

	public Command getStopVillaSanPietro() {
		if (stopVillaSanPietro== null) {
			stopVillaSanPietro= new Command("Stop", Command.ITEM, 0);
		}
		return stopVillaSanPietro;
	}

	//##Villa San Pietro//##

	public Command getSanPietroStoria() {
		if (villaSanPietroStoria== null) {
			villaSanPietroStoria= new Command("Villa San Pietro: Histoire de l'\u00E9glise", Command.ITEM, 0);
		}
		return villaSanPietroStoria;
	}

	public Command getSanPietroEsterno() {
		if (villaSanPietroEsterno== null) {
			villaSanPietroEsterno= new Command("Villa San Pietro: L\u2019ext\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return villaSanPietroEsterno;
	}

	public Command getSanPietroInterno() {
		if (villaSanPietroInterno== null) {
			villaSanPietroInterno= new Command("Villa San Pietro: L\u2019int\u00E9rieur de l\u2019\u00E9glise", Command.ITEM, 0);
		}
		return villaSanPietroInterno;
	}

	public Ticker getTicker() {
		if (ticker == null) {
			ticker = new Ticker("");
		}
		return ticker;
	}

	public Command getScreenCommand() {
		if (screenCommand == null) {
			screenCommand = new Command("Screen", Command.SCREEN, 0);
		}
		return screenCommand;
	}

	public Image getImage() {
		if (image == null) {
			// A blank 1x1 mutable image from Image.createImage(int, int).
			image = Image.createImage(1, 1);
		}
		return image;
	}

	public Command getStopCommand() {
		if (stopCommand == null) {
			stopCommand = new Command("Stop", Command.ITEM, 0);
		}
		return stopCommand;
	}

	public Command getStop() {
		if (stop== null) {
			stop= new Command("Stop", Command.ITEM, 0);
		}
		return stop;
	}

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        try {
			// MediaException is swallowed so shutdown continues even if the player cannot be
			// released.
			stopPlayer();
		} catch (MediaException mex) { }
        switchDisplayable (null, null);
        // destroyApp calls stopPlayer again; player is already null at this point unless the first
        // call threw, so the second call then does nothing.
        destroyApp(true);
        notifyDestroyed();
    }


    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        if (midletPaused) {
            resumeMIDlet ();
        } else {
            initialize ();
            startMIDlet ();
        }
        midletPaused = false;
    }

    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        // Only records the pause; the player is left in whatever state it is in.
        midletPaused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
		try {
			stopPlayer();
		} catch (MediaException mex) { }
     }

    /**
     * The argument "stop" is a sentinel that only silences the current clip. Any other value is a
     * resource name without a leading slash, so getResourceAsStream resolves it against this
     * class's package. For example, "uta_storia.wav" resolves as jallenor/uta_storia.wav.
     */
    public void audioPlayer(String filename) {
		try {
			// Stopping first frees the field before a new Player is assigned, and it is the whole
			// effect of the "stop" sentinel.
			stopPlayer();

                if(!filename.equals("stop")) {
					InputStream is = this.getClass().getResourceAsStream(filename);
					try {
						// The stream is closed in finally once createPlayer and start return or
						// throw; IOException and MediaException are printed by the handlers below
						// and the guide continues without sound.
						player = Manager.createPlayer(is, "audio/x-wav");
						player.start();
					} finally {
						is.close();
					}
					is = null;
                }
      	} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	public void setTitle(String title) {
		// The old caption item is emptied rather than removed, so it stays in the form with no
		// text while the new caption is appended after it. labelTitle must already exist, which
		// avviaAudioguida ensures through getLabelTitle.
		labelTitle.setLabel("");
		labelTitle = new StringItem(title, "");
		form.append(labelTitle);
	}

	public void setImageItem(String imageFileName) {
	// The old picture item is blanked in place and stays in the form; the reference then moves to
	// a new item appended at the end.
	imageItem01.setImage(null);
	imageItem01.setAltText("");
	try {
		// Any load failure is ignored and image keeps its previous picture, so the new item then
		// shows the last image that loaded successfully.
		image = Image.createImage(imageFileName);
		} catch (Exception e) {}
		imageItem01 = new ImageItem("", image, Item.LAYOUT_SHRINK, "image");
		form.append(imageItem01);}

	
    public void stopPlayer() throws MediaException {
        // Each check re-reads the state, so a started player is shut down in one call: stop leaves
        // it PREFETCHED, deallocate leaves it REALIZED, and close ends it. A player that is only
        // REALIZED skips straight to close.
        if (player != null) {
            if (player.getState() == Player.STARTED) {
                player.stop();
            }
            if (player.getState() == Player.PREFETCHED) {
                player.deallocate();
            }
            if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) {
                player.close();
            }
        }
        // Reached only when no MediaException was thrown, so a failed shutdown leaves the
        // reference in place.
        player = null;
    }

	public void avviaAudioguida() {
			// getImageItem01 and getLabelTitle create the items lazily here, which setImageItem
			// and setTitle need before their first use.
			form = new Form("iTinerAccess", new Item[]{getImageItem01(), getLabelTitle()});
	        // showItemHome calls deleteAll, so the two items just passed to the constructor are
	        // removed again and re-added below.
	        showItemHome();

			// The form is shown before its items are appended; items added afterwards appear on
			// the displayed form.
			Display.getDisplay(this).setCurrent(form);

			// labelTitle is the item removed by deleteAll, so setting its label before
			// re-appending it restores the home caption.
			labelTitle.setLabel("L'art roman accessible \u00E0 tout le monde");
			imageItem01.setImage(null);
			imageItem01.setAltText("");
		try {
			image = Image.createImage("/jallenor/home.jpg");
		    } catch (Exception e) {}
		    // Same load-then-replace steps as setImageItem, appended before the caption so the
		    // home screen shows the picture and then the title.
		    imageItem01 = new ImageItem("", image, Item.LAYOUT_SHRINK, "image");
			form.append(imageItem01);
			form.append(labelTitle);
		try {
			// Silences any clip still held, for example when the Start command reruns this method.
			stopPlayer();
		} catch (MediaException mex) { }
              }
}
