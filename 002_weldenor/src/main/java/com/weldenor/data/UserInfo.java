/*
 * Holds the user's profile and moves it to and from storage through WeldeNor.da: save adds a
 * record, saveChanges updates it and getUser reads it back. Storage errors are printed and
 * swallowed, so getUser returns null when reading fails and save gives no sign of failure.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;
import com.weldenor.util.Units;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class UserInfo 
{
	public String nickname;
	public double weight;
	public short height;	
	public String email;
	public String password;
	public boolean valid;
	
	public UserInfo(String nickname, double weight, short height, String email)
	{
		this.nickname = nickname;
		this.weight = weight;
		this.height = height;		
		this.email = email;
	}
	
	public UserInfo()
	{
		
	}
	
	
	public String getHeightString()
	{
		return String.valueOf(height * Units.CM_TO_FT[WeldeNor.mSystem]);
	}
	
	public String getWeightString()
	{
		return String.valueOf(weight * Units.KG_TO_LBS[WeldeNor.mSystem]);
	}
	
	public String getKey()
	{
		// UserInfo does not override hashCode, so the key depends on this object's identity as
		// well as on the nickname.
		return String.valueOf(hashCode()) + nickname;
	}
	
	public void save()
	{
		try
		{		
			WeldeNor.da.addUserInfo(this);
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}
	}

	public void saveChanges()
	{
		try
		{			
			WeldeNor.da.updateUserInfo(this);
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}
	}

	public static UserInfo getUser()
	{
		UserInfo ui = null;
		try
		{			
			ui = WeldeNor.da.getUserInfo();
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}
		return ui;
	}
}
