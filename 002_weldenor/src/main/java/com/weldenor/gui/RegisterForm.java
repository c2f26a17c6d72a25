package com.weldenor.gui;

import com.weldenor.strings.Labels;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The class representing the register form
 */
public class RegisterForm extends Form {
	/**
	 * The text field for password
	 */
  private TextField tfPassword = new TextField (Labels.PASSWORD[WeldeNor.language], "", 50, TextField.PASSWORD);
  
  /**
   * The masked password field, limited to 50 characters, is the only item on the form.
   */
  public RegisterForm (String title) {
    super (title);
    append (tfPassword);
  }
  
  /**
   * Gets the password of the user
   * @return password string
   */
  public String getPassword () {
    // Returns "" when nothing has been typed.
    return tfPassword.getString ();
  }
}
