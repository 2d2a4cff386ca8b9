/*
 * Starts the game: it publishes itself as the shared instance, sets up the device and game canvas,
 * shows the canvas, then restores coins, menu items and mission records from the "bossInfo" store,
 * seeding ten empty mission records when nothing can be read. saveData writes those three objects
 * back in the same order startApp reads them. commandAction handles the canvas back command and a
 * rate prompt. On screen 4 a like count and a one-byte rate count kept in the "RateMyApp" record
 * decide whether to switch screens, build and raise the rate alert, or run the like-and-exit step;
 * on screen 8 it moves between game states.
 */
package com.braranix.salmankhan;

import com.braranix.util.CanvasBinder;
import com.braranix.util.DeviceSetup;
import com.braranix.util.RandomUtil;
import com.braranix.util.Serializer;
import com.braranix.util.SoundManager;

import game.PairRecord;
import game.SerializerFactory;

import com.braranix.nokia.example.rma.StringTable;

import app.platform.NokiaDetector;
import app.platform.RecordStoreHelper;
import app.platform.ScreenStack;

import menu.LikeAndExit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class SKMidlet extends MIDlet implements CommandListener {
    /**
     * Static, so shared by every instance; the five rating commands stay null until the screen-4
     * back branch builds them, so the matching branches in commandAction only fire after that.
     */
    private static Command closeCommand;
    private static Command laterCommand;
    private static Command rateNowCommand;
    private static Command noCommand;
    private static Command neverCommand;
    private static Command backCommand;
    
    /**
     * Both are built only in the screen-4 back branch; the close, rate, no and never branches call
     * back() on dialogManager and rely on that branch having run first.
     */
    private Form form = null;
    private ScreenStack dialogManager = null;
    private static final StringTable strings = StringTable.getInstance(null);
    
    
    private static SKMidlet instance;

    /**
     * Returns null until startApp has run.
     */
    public static SKMidlet getInstance() {

        return instance;
    }

    public void startApp() {

        // Set before bind so the binder receives this MIDlet rather than null.
        instance = this;

        // device setup
        DeviceSetup.setup();
        DeviceSetup.setup(GameCanvas.getInstance());

        Display.getDisplay(this).setCurrent(GameCanvas.getInstance());

        CanvasBinder.bind(GameCanvas.getInstance(), instance);
        // commandAction tests identity against this field, so the command added to the canvas must
        // be this same object.
        backCommand = new Command("back", Command.BACK, 0);
        GameCanvas.getInstance().addCommand(backCommand);
        // The like counter is stored as decimal text; a missing record leaves likeCount as it is,
        // and text that is not a number makes parseInt throw NumberFormatException, which this
        // method does not catch.
        byte[] liked = RecordStoreHelper.loadRecord("liked");
        if (liked != null) {
            LikeAndExit.likeCount = Integer.parseInt(new String(liked));
        }
        
       // Start from empty vectors so a missing or unreadable store leaves no stale data behind.
       GameCanvas.menuItems = new Vector();
        GameCanvas.missionRecords = new Vector<PairRecord>();
       
        byte[] data = RandomUtil.loadBytes(storeName);
        // No saved data: seed ten empty mission records.
        if (data == null) {
        	
        	for(int i = 0; i < 10; i++){
        		GameCanvas.missionRecords.addElement(new PairRecord());
        	}
        } else {
            try {
                ByteArrayInputStream bos = new ByteArrayInputStream(data);
                
                // Read order must match saveData: an Integer of coins read with no factory, then
                // the menu vector and the mission vector, both rebuilt through SerializerFactory.
                GameCanvas.coins = ((Integer)Serializer.readObject(bos, null)).intValue();
                
                GameCanvas.menuItems = (Vector)Serializer.readObject(bos, SerializerFactory.getInstance());
                
                GameCanvas.missionRecords = (Vector)Serializer.readObject(bos, SerializerFactory.getInstance());
                
                bos.close();
            } catch (Exception ex) {
                // Values read before the failure stay assigned; for example, if the menu read
                // fails, coins already holds the loaded amount, and the ten fresh records go into
                // the empty mission vector created above.
                ex.printStackTrace();
                for(int i = 0; i < 10; i++){
                    GameCanvas.missionRecords.addElement(new PairRecord());
                }
            }
        }

    }

    public void pauseApp() {

    }

    public void destroyApp(boolean unconditional) {

        this.notifyDestroyed();
    }

    /**
     * Serializes coins, menu items and mission records in the order startApp reads them and stores
     * the bytes under storeName; any exception is printed and dropped, so callers get no signal of
     * failure.
     */
    public static void saveData() {

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                
                Serializer.writeObject(new Integer(GameCanvas.coins), bos);
                
                Serializer.writeObject(GameCanvas.menuItems, bos);
                
                Serializer.writeObject(GameCanvas.missionRecords, bos);
                
                bos.flush();
                RandomUtil.saveBytes(storeName, bos.toByteArray());
                bos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * Shared by startApp and saveData.
     */
    private static final String storeName = new String("bossInfo");

    public void commandAction(Command aCmd, Displayable aDisplayable) {
        if (aCmd == SKMidlet.closeCommand) {
            // Just return to the previous screen.
            dialogManager.back();
        } // Increase the rate count
        else if (aCmd == SKMidlet.laterCommand) {
            // Later bumps the stored rate count and may raise the rate alert.
            advanceRateCounter();
        } else if (aCmd == SKMidlet.rateNowCommand) {
            // Closes the rate alert first, then asks the platform to open the store page.
            dialogManager.back();
            SKMidlet midlet = SKMidlet.this;            
            try {
                midlet.platformRequest("http://store.ovi.mobi/content/457371");
               
                // 10 is the cap checked in advanceRateCounter, so no later rate prompt appears;
                // the MIDlet then exits whatever platformRequest returned.
                saveRateCount(10);
                
                midlet.notifyDestroyed();
            } catch (Exception ex) {
                // Reached when platformRequest throws; the rate count is then left as it was,
                // because saveRateCount comes after the request.
                String errmsg = strings.getString(StringTable.ERROR_TEXT);
                // if a ConnectionNotFoundException
                // or SecurityException occurs, we
                // simply display the error in an alert.
                Alert alert = new Alert(strings.getString(StringTable.ERROR_TITLE));
                alert.setString(errmsg);
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000); // 3 seconds
                Display display = Display.getDisplay(midlet);
                // queued after back()'s switch, as the form and then the alert over it
                display.setCurrent(midlet.form);
                display.setCurrent(alert);
            }
        } else if (aCmd == SKMidlet.noCommand || aCmd == SKMidlet.neverCommand) {
            // No or Never: once progress is finished the alert just closes; before that the MIDlet
            // also exits.
            if(GameCanvas.getInstance().progress.isFinished()){
                 dialogManager.back();

            }
            else{
                dialogManager.back();
                notifyDestroyed();
            }
        }
        else if(aCmd == backCommand){
        if (backCommand == null) {
            backCommand = new Command("back", Command.BACK, 0);
        }
        
        // Back handling only runs once a GameManager exists.
        if (GameManager.getInstance() != null) {
                     
            if (GameCanvas.getScreen() == 4) {
                
                // Sound is stopped before any of the three screen-4 paths below.
                SoundManager.getInstance().stopPlayer();
                // likeCount 0, 2, 6 or 7 (so likeCount+1 is 1, 3, 7 or 8) switches to screen 11
                // and adds one to the rate count without touching likeCount; for example likeCount
                // 2 gives 3 and takes this branch.
                if((LikeAndExit.likeCount+1) == 1 || (LikeAndExit.likeCount+1) == 3 || (LikeAndExit.likeCount+1) == 7 || (LikeAndExit.likeCount+1) == 8 )
                {
                    GameCanvas.getInstance().switchScreen(11);    
                    int rateCount = loadRateCount();
                    ++rateCount;
                    saveRateCount(rateCount);

                    
                }
                else if(loadRateCount() == 4 || loadRateCount() == 9)
                {
                    // Reached when the rate count is 4 or 9: the like counter is raised and saved
                    // as text, then a fresh dialog stack, the rating commands and a form carrying
                    // only Close are built. advanceRateCounter then lifts the count to 5 or 10,
                    // whose value minus one is 4 or 9, so the alert is raised, with No at 5 and
                    // Never at 10.
                    RandomUtil.saveBytes("liked", (Integer.toString(++LikeAndExit.likeCount)).getBytes());
                    SKMidlet midlet = this;
                    dialogManager = new ScreenStack(this);
                   
                    closeCommand = new Command(NokiaDetector.normalizeText(strings.getString(StringTable.CLOSE)), Command.EXIT, 1);
                    laterCommand = new Command(NokiaDetector.normalizeText(strings.getString(StringTable.LATER)), Command.SCREEN, 1);
                    rateNowCommand = new Command(strings.getString(StringTable.RATE_NOW), Command.OK, 2);
                    noCommand = new Command(strings.getString(StringTable.NO), Command.CANCEL, 3);
                    neverCommand = new Command(strings.getString(StringTable.NEVER), Command.CANCEL, 4);
                    
                    midlet.form = new Form(strings.getString(StringTable.TITLE));
                    midlet.form.addCommand(closeCommand);
                    midlet.form.setCommandListener(midlet);
                    StringItem stringItem = new StringItem(strings.getString(StringTable.INFO_LABEL),
                            strings.getString(StringTable.INFO_TEXT));
                    midlet.form.append(stringItem);
                     advanceRateCounter();
                
                }
                else
                {
                    // Any other like and rate count: bump the rate count and hand over to the
                    // like-and-exit step.
                    int rateCount = loadRateCount();
                    ++rateCount;
                    saveRateCount(rateCount);
                    LikeAndExit.likeAndExit();
                }
            }
            
            // Back on screen 8: states 3 and 4 go to screen 5, while states 0 and 2 swap with each
            // other.
            if (GameCanvas.getScreen() == 8) {
                if (GameManager.getCurrentState() == 4
                        || GameManager.getCurrentState() == 3) {
                    GameCanvas.getInstance().switchScreen(
                            5);
                } else if (GameManager.getCurrentState() == 0) {
                    GameManager
                            .setState(2);
                } else if (GameManager.getCurrentState() == 2) {
                    GameManager.setState(0);
                }
            }
        }
        }
    }

    /** Increases the rate count and shows the rate alert if necessary. */
    private void advanceRateCounter() {

        // The count comes from the one-byte record, so a missing record starts at 0.
        int rateCount = loadRateCount();

        // If the customer does not want to rate
        // we won't bother him anymore
        if (rateCount >= 10) {
            // At 10 or more, reached through Rate now or ten steps, nothing is saved or shown.
            return;
        }
        ++rateCount;
        saveRateCount(rateCount); // Save the new rate count to record store
        // The alert shows when the count before the increment is 4 or 9, or when the current level
        // is 4 or 9. The first test wins, so count 2 at level 4 saves 3 and shows the alert with
        // No, and count 9 at level 4 also shows No rather than Never.
        if (rateCount - 1 == 4 
        		|| GameCanvas.getInstance().progress.getLevel() == 4) {
            showRateAlert(false);
        } else if (rateCount - 1 == 9 
        		|| GameCanvas.getInstance().progress.getLevel() == 9) {
            showRateAlert(true);
        }
    }

    /** Displays an ask to rate alert. */
    private void showRateAlert(boolean showNever) {

        // Needs dialogManager and the rating commands from the screen-4 back branch; Alert.FOREVER
        // keeps it up until Rate now, No or Never reaches commandAction.
        Alert alert = new Alert(strings.getString(StringTable.RATE_TITLE));
        alert.setString(strings.getString(StringTable.RATE_TEXT));
        alert.setCommandListener(this);
        alert.addCommand(rateNowCommand);
        alert.addCommand(showNever ? neverCommand : noCommand);
        alert.setTimeout(Alert.FOREVER);
        dialogManager.show(alert);
    }

    /** Loads rate count from the record store */
    private static int loadRateCount() {

        int rateCount = 0;
        byte[] rateCountBytes = RecordStoreHelper.loadRecord("RateMyApp");
        if (rateCountBytes != null) {
            // Only the first byte is read, sign-extended from the byte.
            rateCount = rateCountBytes[0];
        }
        return rateCount;
    }

    /** Saves rate count to the record store */
    private static void saveRateCount(int theRateCount) {

        final byte[] rateCountBytes = new byte[1]; // Just one byte is enough
        // The cast keeps only the low 8 bits, so a count of 128 would read back as -128.
        rateCountBytes[0] = (byte) theRateCount;

        RecordStoreHelper.saveRecord("RateMyApp", rateCountBytes);
    }

}
