/* Stand-in for the voice-message SDK's upload answer: the id the file server gave the file. */
package com.fenberix.extension.model;

public class UploadFileRespInfo {
	private final String file_id;

	public UploadFileRespInfo(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_id() {
		return file_id;
	}
}
