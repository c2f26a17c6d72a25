package com.weldenor.gui;

import com.weldenor.data.UserInfo;
import com.weldenor.strings.Labels;
import com.weldenor.util.Units;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MyProfileForm extends Form {

  private TextField tfName = new TextField(Labels.NAME[WeldeNor.language], "", 50, TextField.ANY);
  private TextField tfWeight;
  private TextField tfHeight;
  private TextField tfEmail = new TextField(Labels.EMAIL[WeldeNor.language], "", 50, TextField.EMAILADDR);
  private UserInfo user;

  public MyProfileForm(String title) {
    super(title);
    tfWeight = new TextField(Labels.WEIGHT_KG[WeldeNor.language], "", 50, TextField.DECIMAL);
    tfHeight = new TextField(Labels.HEIGHT_CM[WeldeNor.language], "", 50, TextField.DECIMAL);
    addControls();
  }

  public void addControls() {
    append(tfName);
    append(tfWeight);
    append(tfHeight);
    append(tfEmail);
  }

  /**
   * Only the labels change; field contents are not converted.
   */
  public void setLabels() {
    // 0 is the metric system
    if (WeldeNor.mSystem == 0) {
      tfWeight.setLabel(Labels.WEIGHT_KG[WeldeNor.language]);
      tfHeight.setLabel(Labels.HEIGHT_CM[WeldeNor.language]);
    } else {
      tfWeight.setLabel(Labels.WEIGHT_LBS[WeldeNor.language]);
      tfHeight.setLabel(Labels.HEIGHT_FT[WeldeNor.language]);
    }
  }

  public void showUserInfo(UserInfo user) {
    this.user=user;
    if (user != null) {
      tfName.setString(user.nickname);
      tfWeight.setString(user.getWeightString());
      tfHeight.setString(user.getHeightString());
      tfEmail.setString(user.email);
    }
  }
  
  /**
   * Returns what was last stored without reading the fields; it may be null.
   */
  public UserInfo getUser(){
    return user;
  }

  /**
   * If any field is blank or a number field does not parse, returns the user with valid false and
   * the old values untouched, so callers must check user.valid.
   */
  public UserInfo getUserInfo() {
    if (user == null) {
      user = new UserInfo();
    }
    // Needs user non-null, since validate writes user.valid.
    validate();
    if (!user.valid) {
      return user;
    }

    user.nickname = tfName.getString();
    //weight is always in KG
    user.weight = Double.parseDouble(tfWeight.getString()) / Units.KG_TO_LBS[WeldeNor.mSystem];

    //height is always in CM
    // The cast truncates, so 180.9 becomes 180.
    user.height = (short) (Double.parseDouble(tfHeight.getString()) / Units.CM_TO_FT[WeldeNor.mSystem]);
    user.email = tfEmail.getString();
    return user;
  }

  private void validate() {
    boolean valid = true;

    if (tfName.getString().trim().length() == 0) {
      valid = false;
    }
    if (tfWeight.getString().trim().length() == 0) {
      valid = false;
    }
    if (tfHeight.getString().trim().length() == 0) {
      valid = false;
    }
    if (tfEmail.getString().trim().length() == 0) {
      valid = false;
    }
    // A decimal field may hold only a point or a minus sign, which is not a number.
    try {
      Double.parseDouble(tfWeight.getString());
      Double.parseDouble(tfHeight.getString());
    } catch (NumberFormatException ex) {
      valid = false;
    }
    user.valid = valid;
  }
}
