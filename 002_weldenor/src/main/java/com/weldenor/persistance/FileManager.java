/*
 * Creates files or directories and rewrites text files under FSConnection.PATH. The public
 * createFile and writeToFile calls each start a new thread and return at once, so callers get no
 * signal of completion or failure. The worker methods are synchronized on the class, so queued
 * jobs run one at a time, in whatever order their threads acquire the lock. Errors are only
 * printed.
 */
package com.weldenor.persistance;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileManager {

	private static synchronized void executeCreateFile(String newName, boolean isDirectory){
		FileConnection fileConn=null;
		try {
			// Opened in the default read-write mode, which mkdir and create need.
			fileConn = (FileConnection) Connector.open(FSConnection.PATH +newName);
			if(isDirectory)
				fileConn.mkdir();
			else
				fileConn.create();
		}catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Closed in finally so that a failed create does not leave the connection open.
				if (fileConn != null) fileConn.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	public static synchronized void createFile(final String name, final boolean isDirectory) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				executeCreateFile(name, isDirectory);
			}
		});
		t.start();
	}

	public static void writeToFile(final String data, final String fileName) {
		Thread t = new Thread(new Runnable() {
			
			public void run() {
				executeWriteToFile(data,fileName);
			}
		});
		t.start();
	}

	/**
	 * Empties an existing file, then writes from its start.
	 */
	private static synchronized void executeWriteToFile(String data,String fileName) {
		FileConnection fcon = null;
		DataOutputStream dos = null;
		try {
			fcon = (FileConnection) Connector.open(FSConnection.PATH + fileName);
			// Discards the old contents, so a shorter text leaves no tail of the previous one.
			fcon.truncate(0);
			dos = fcon.openDataOutputStream();
			// Calls the stream overload below, not the thread-starting one.
			writeToFile(data, dos);
			dos.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// The stream is closed before its connection.
				if (dos != null) dos.close();
				if (fcon != null) fcon.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Inserts the text unescaped, unlike the XMLCreator helper of the same name.
	 */
	private static String makeLine(String tag, String text){
		return "<" +tag + ">" + text + "</" + tag + ">\r\n";
	}

	private static String makeOpenTag(String text) {
		return "<" + text + ">\r\n";
	}

	private static String makeClosedTag(String text) {
		return "</" + text + ">\r\n";
	}
	
	/**
	 * Writes the string as UTF-8 bytes, the encoding the XML header declares.
	 */
	public static void writeToFile(String str, DataOutputStream dos) throws IOException{
		dos.write(str.getBytes("UTF-8"));
	}
	
}
