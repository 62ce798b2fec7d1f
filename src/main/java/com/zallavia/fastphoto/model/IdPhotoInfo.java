/*
 * Gson fills these lists from make_photo's response, and each holds server file names. The print
 * checkout sends the first print-sheet name as print_name.
 */
package com.zallavia.fastphoto.model;

import java.util.List;

/** The file names of a photo that the server made: plain, print sheet, and both watermarked. */
public class IdPhotoInfo {

    private List<String> file_name;
    private List<String> file_name_print;
    private List<String> file_name_wm;
    private List<String> file_name_print_wm;

    public List<String> getFile_name() {
        return file_name;
    }

    public List<String> getFile_name_print() {
        return file_name_print;
    }

    public List<String> getFile_name_wm() {
        return file_name_wm;
    }

    public List<String> getFile_name_print_wm() {
        return file_name_print_wm;
    }
}
