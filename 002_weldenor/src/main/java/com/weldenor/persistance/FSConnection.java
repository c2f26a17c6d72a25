/*
 * Opens a file for reading under the memory card directory named by the fileconn.dir.memorycard
 * property, and exposes its listing, size and input stream. The constructor leaves fc null when
 * the open fails or the file does not exist, and connect then returns null; closeConnection ends
 * the session.
 */
package com.weldenor.persistance;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class FSConnection {

	private FileConnection fc;
	private String filePath;
	public static final String PATH = System.getProperty("fileconn.dir.memorycard");
	
	public FSConnection(String fileName) {
		try {
			this.filePath = PATH + fileName;
			fc = (FileConnection) Connector.open(filePath, Connector.READ);
			if(!fc.exists())
				throw new IOException("File does not exist!");
		} catch (IOException ex) {
			// Any open failure, including a missing file, is swallowed here and only shows up as a
			// null fc.
			ex.getMessage();
			fc = null;
		}
	}

	public static String getRoot() {
		// Returns the first root the registry lists, or an empty string when none is listed or
		// access is denied.
		Enumeration em = null;
		try{
			em = FileSystemRegistry.listRoots();
		}catch(SecurityException se){
			se.printStackTrace();
		}
		if (em != null && em.hasMoreElements()) {
			return (em.nextElement()).toString();
		}
		return "";
	}

	public String[] getContents() {
		// At most five entries are returned; unused slots stay null.
		String[] res = new String[5];
		int i = 0;
		try {
			Enumeration em = fc.list();
			while (em.hasMoreElements() && i < res.length) {
				res[i] = (em.nextElement()).toString();
				i++;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public long getFileSize() {
		try {
			return fc.fileSize();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// A failed size query reads as 0.
		return 0;
	}

	public InputStream connect() {
		InputStream is = null;
		try {
			if (fc != null) {
				is = fc.openInputStream();
			}
			return is;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void closeConnection() {
		try {
			fc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
