package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An index picture as the API sends it: host, dir, filepath and filename, which join into one URL.
 */
public class IndexPicBean implements Serializable {

	private String host;
	private String dir;
	private String filepath;
	private String filename;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
