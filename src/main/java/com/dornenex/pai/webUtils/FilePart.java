/*
 * Holds one file to upload with its form field name, file name and content type, alongside the
 * UploadTool it was created for.
 */
package com.dornenex.pai.webUtils;

import java.io.File;

public class FilePart {

	public File file;
	
	public String fileName;
	
	public String contentType;
	
	public String fieldName;
	
	final UploadTool tool;

    public FilePart(UploadTool tool, String fieldName, File file, String fileName) {
    	this.tool = tool;
    	/* key? 上传文件时的名称*/
        this.fileName = "file";
        // Every part is labelled as JPEG, whatever file it holds.
        this.contentType = "image/jpeg";
        this.fileName = fileName;
        this.fieldName = fieldName;
        this.file = file;
    }
}
