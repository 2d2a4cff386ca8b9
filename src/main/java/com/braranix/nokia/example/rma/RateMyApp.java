package com.braranix.nokia.example.rma;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import app.platform.NokiaDetector;
import app.platform.RecordStoreHelper;
import app.platform.ScreenStack;

/**
 * Shows an info form and keeps a one-byte count in the "RateMyApp" record. It asks for a rating
 * when the count reaches 5 and again at 10. A stored count of 11 or more stops all prompts.
 */
public class RateMyApp extends MIDlet implements CommandListener {

    private static Command closeCommand;
    private static Command laterCommand;
    private static Command rateNowCommand;
    private static Command noCommand;
    private static Command neverCommand;
    private StringTable strings;


    private Form form = null;
    private ScreenStack dialogManager = null;

    /**
     * startApp runs again after a resume, so every resume rebuilds the form and advances the
     * counter once more.
     */
    protected void startApp() {

        strings = StringTable.getInstance(null);
        closeCommand = new Command(NokiaDetector.normalizeText(strings.getString(StringTable.CLOSE)), Command.EXIT, 1);
        laterCommand = new Command(NokiaDetector.normalizeText(strings.getString(StringTable.LATER)), Command.SCREEN, 1);
        rateNowCommand = new Command(strings.getString(StringTable.RATE_NOW), Command.OK, 2);
        noCommand = new Command(strings.getString(StringTable.NO), Command.CANCEL, 3);
        neverCommand = new Command(strings.getString(StringTable.NEVER), Command.CANCEL, 4);
        dialogManager = new ScreenStack(this);
        form = new Form(strings.getString(StringTable.TITLE));
        form.addCommand(closeCommand);
        form.addCommand(laterCommand);
        form.setCommandListener(this);
        StringItem stringItem = new StringItem(strings.getString(StringTable.INFO_LABEL),
                strings.getString(StringTable.INFO_TEXT));
        form.append(stringItem);
        dialogManager.show(form);
        // The counter is advanced after the form is shown, so a rate alert at 5 or 10 is stacked
        // above the form and back() returns to it.
        advanceRateCounter();
    }

    protected void destroyApp(boolean aUnconditional) {
    }

    protected void pauseApp() {
    }

    public void commandAction(Command aCmd, Displayable aDisplayable) {

        if (aCmd == closeCommand) {
            // Just return to the previous screen.
            dialogManager.back();
        } // Increase the rate count
        else if (aCmd == laterCommand) {
            advanceRateCounter();
        } else if (aCmd == rateNowCommand) {
            dialogManager.back();

            int rateCount = 0;
            try {
                boolean success = this.platformRequest("http://store.ovi.mobi/content/256340/comments/add");
               
                // Saving 11 meets the cutoff in advanceRateCounter, so the user is not asked again
                // whatever platformRequest returns.
                saveRateCount(11);
                
                if (!success) {
                    // if request fails with return value
                    // of false, this midlet will become
                    // paused.This is to alert users that
                    // they would have to go back to this
                    // midlet after doing whatever.
                    this.notifyPaused();
                } else {
                    // if request succeeds, we dispose
                    // of this midlet and give way to
                    // installer.
                    this.notifyDestroyed();
                }
            } catch (Exception ex) {
                String errmsg = strings.getString(StringTable.ERROR_TEXT);
                // if a ConnectionNotFoundException
                // or SecurityException occurs, we
                // simply display the error in an alert.
                Alert alert = new Alert(strings.getString(StringTable.ERROR_TITLE));
                alert.setString(errmsg);
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000); // 3 seconds
                Display display = Display.getDisplay(this);
                display.setCurrent(alert); // queued after back()'s switch to the form, and returns to it
            }
        } else if (aCmd == noCommand || aCmd == neverCommand) {
            // No and Never both only close the alert. Never is offered at count 10, and the next
            // advance saves 11, which stops further prompts.
            dialogManager.back();
        }
    }

    /** Increases the rate count and shows the rate alert if necessary. */
    private void advanceRateCounter() {

        int rateCount = loadRateCount();

        // If the customer does not want to rate
        // we won't bother him anymore
        if (rateCount >= 11) {
            return;
        }

        // The count is saved before the alert is shown, so a prompt the user dismisses still
        // counts.
        ++rateCount;
        saveRateCount(rateCount); // Save the new rate count to record store

        // Prompts appear only at exactly 5 and 10. For example, a stored 4 becomes 5 and shows the
        // alert without Never.
        if (rateCount == 5) {
            showRateAlert(false);
        } else if (rateCount == 10) {
            showRateAlert(true);
        }
    }

    /** Displays an ask to rate alert. */
    private void showRateAlert(boolean showNever) {

        Alert alert = new Alert(strings.getString(StringTable.RATE_TITLE));
        alert.setString(strings.getString(StringTable.RATE_TEXT));
        alert.setCommandListener(this);
        alert.addCommand(rateNowCommand);
        alert.addCommand(showNever ? neverCommand : noCommand);
        // With FOREVER the alert stays up until a command is chosen, and the command goes to
        // commandAction through the listener set above.
        alert.setTimeout(Alert.FOREVER);
        dialogManager.show(alert);
    }

    /** Loads rate count from the record store */
    private static int loadRateCount() {

        int rateCount = 0;
        byte[] rateCountBytes = RecordStoreHelper.loadRecord("RateMyApp");
        if (rateCountBytes != null) {
            // A missing record reads as 0. Only the first byte is used, and it is signed.
            rateCount = rateCountBytes[0];
        }
        return rateCount;
    }

    /** Saves rate count to the record store */
    private static void saveRateCount(int theRateCount) {

        final byte[] rateCountBytes = new byte[1]; // Just one byte is enough
        // The cast keeps the low 8 bits. Counts up to 127 read back unchanged, and this counter
        // stops at 11.
        rateCountBytes[0] = (byte) theRateCount;
        RecordStoreHelper.saveRecord("RateMyApp", rateCountBytes);
    }
}
