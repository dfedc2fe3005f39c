/*
 * Describes one quick-menu entry: its ID, program name and program path, each filled from its
 * tagged key.
 */
package com.raltetix.data.response;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import app.core.ParseKey;

public class QuickMenuItemResponse extends ParserDataModel {
    @ParseKey("ID")
    public String menuId;

    @ParseKey("PROGRAM_NAME")
    public String programName;

    @ParseKey("PROGRAM_PATH")
    public String programPath;
}
