package com.lordara.video.search.service.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders log files by the timestamp in their names, oldest first, using the same pattern
 * LogService uses to name them.
 */
public class LogFileComparator implements Comparator {
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.CHINA);
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((File) o1, (File) o2);
    }

    public int compareByDate(File object1, File object2) {
        String fileName1 = object1.getName();
        String fileName2 = object2.getName();
        
        fileName1 = stripExtension(fileName1);
        fileName2 = stripExtension(fileName2);
        
        try {
            // Returns -1 only when the first date is strictly earlier; an equal or later date
            // gives 1. A name that fails to parse gives 0.
            if( dateFormat.parse(fileName1).before(dateFormat.parse(fileName2))) {
                return -1;
            }
        } catch ( ParseException e ) {
            return 0;
        }
        return 1;
    }

    private String stripExtension(String str) {
        // Get position of first '.'.
        int pos = str.indexOf(".");
        // Cuts at the first '.', so "… HHmmss.log" leaves only the timestamp.
        return str.substring(0, pos);
    }
}
