/*
 * Form holding one masked text field of up to 50 characters, labelled in the current language;
 * getText returns what the user typed.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.Strings;

public final class TextInputForm extends Form
{
    private TextField textField;
    
    public TextInputForm(final String title) {
        super(title);
        this.textField = new TextField(Strings.passwordLabel[WeldeNor.language], "", 50, TextField.PASSWORD);
        this.append(this.textField);
    }
    
    public final String getText() {
        return this.textField.getString();
    }
}
