/*
 * Background task that validates and stores the user profile, then reloads WeldeNor.user. A new
 * user is saved and gets fresh settings started, saved and reloaded; an existing one saves its
 * changes. An invalid profile throws, which the base class shows as an alert titled with the
 * validation label before returning to prevScreen.
 */
package com.weldenor.bgtask;

import com.weldenor.data.UserInfo;
import com.weldenor.gui.WeldeNor;
import com.weldenor.strings.Labels;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class SaveUserTask extends BackgroundTask
{
    private UserInfo user;
    private boolean isNew;
    private Alert alert;
    
    public SaveUserTask(Display d, Displayable next, Displayable prev) 
    { 
        super(d, BackgroundTask.NORMAL_LOADING);
        
        title = Labels.SAVING[WeldeNor.language];
        nextScreen = next;
        prevScreen = prev;
        defaultNextScreen = next;
        
        // Success goes straight to nextScreen. A failure shows the error alert on that run only.
        needAlert = false;
        alertName = Labels.VALIDATION[WeldeNor.language];
        alert = new Alert(Labels.CONFIRMATION[WeldeNor.language]);
        alert.setString(Labels.SAVE_CONFIRM[WeldeNor.language]);
        alert.setType(AlertType.CONFIRMATION);
        alert.setTimeout(5000);
    }

    /**
     * Chooses between a first save and saving changes; set before go().
     */
    public void setIsNew(boolean isNew){
        this.isNew = isNew;
    }
    
    public void setUser(UserInfo user){
        this.user = user;
    }
    
    public void runTask() throws Exception 
    {
        alertScreen = alert;
        // Undoes the prevScreen redirect that a failed earlier run left behind.
        nextScreen = defaultNextScreen;
        
        saveProfile();
        // Reloads from storage so the app sees the profile as saved.
        WeldeNor.user = UserInfo.getUser();
    }
    
    private void saveProfile() throws Exception
    {
        // Only the valid flag is checked; nothing is written when it is false.
        if (user.valid){
            if (isNew){
                user.save();
                //start user settings
                WeldeNor.settings.start();
                WeldeNor.settings.saveSettings();
                WeldeNor.settings.loadSettings();
            }
            else{
                user.saveChanges();
            }
        }
        else{
            throw new Exception(Labels.VALIDATION_ERR[WeldeNor.language]);
        }
    }
    
}
