/*
 * Background task that posts the user's details as XML to the registration URL and, on success,
 * marks the settings registered and saves them. needAlert is set, so a successful run shows a
 * five-second confirmation alert before nextScreen; a false reply or an error shows an alert and
 * returns to prevScreen.
 */
package com.weldenor.bgtask;

import com.weldenor.data.UserInfo;
import com.weldenor.gui.WeldeNor;
import com.weldenor.persistance.XMLCreator;
import com.weldenor.strings.Labels;
import com.weldenor.web.HTTPRequest;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class RegisterTask extends BackgroundTask
{
    private UserInfo user;
    private Alert alert;
    
    public RegisterTask(Display d, Displayable next, Displayable prev, UserInfo user) 
    { 
        super(d, BackgroundTask.NORMAL_LOADING);
        
        nextScreen = next;
        prevScreen = prev;
        defaultNextScreen = next;
        needAlert = true;
        title = Labels.REGISTRATION_PROGRESS[WeldeNor.language];
        alertName = "Web response";        
        alert = new Alert(Labels.REGISTRATION[WeldeNor.language]);
        alert.setString(Labels.REGISTRATION_COMPLETE[WeldeNor.language]);
        alert.setType(AlertType.CONFIRMATION);
        alert.setTimeout(5000);
    }
    
    /**
     * Must be called before go(); register() builds the XML from this user.
     */
    public void setUser(UserInfo user){
        this.user = user;
    }

    public void runTask() throws Exception 
    {
        // Restores the alert and target screen that a failed earlier run replaced.
        alertScreen = alert;
        nextScreen = defaultNextScreen;
        
        boolean ok = register();
        if (!ok){
            // The base class shows this as an ERROR alert titled alertName.
            throw new Exception("Registration failed, please try again!");
        }
        
        // Reached only after the server accepted the data.
        WeldeNor.settings.register();
        WeldeNor.settings.saveSettings();
    }
    
    public boolean register() throws IOException
    {
        HTTPRequest request = new HTTPRequest(HTTPRequest.REG_URL);
        String xmlData = XMLCreator.userInfoXML(user);
        // Encoded as UTF-8, the encoding the XML header declares.
        return request.postUserInfoXML(xmlData.getBytes("UTF-8"));
    }
}
