/*
 * Orders log files oldest first by the timestamp in their names, so old logs can be trimmed. Each
 * name loses its extension and is parsed with the same pattern used to name new log files. Dated
 * files come before undated ones.
 */
package com.lordara.video.search.service.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LogFileComparator implements Comparator {
    
    /**
     * The pattern matches LogService's file naming, so a name like '<yyyy-MM-dd HHmmss>.log'
     * parses back to its date once '.log' is removed.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.CHINA);
    
    @Override
    public int compare(Object o1, Object o2) {
        // Only File arguments are supported; any other type fails on the cast.
        return compareByDate((File) o1, (File) o2);
    }

    public int compareByDate(File object1, File object2) {
        String fileName1 = object1.getName();
        String fileName2 = object2.getName();
        
        fileName1 = stripExtension(fileName1);
        fileName2 = stripExtension(fileName2);
        
        // Orders by date, equal dates give 0. Names that fail to parse sort after all dated
        // names and are ordered among themselves by name.
        Date date1 = parseOrNull(fileName1);
        Date date2 = parseOrNull(fileName2);
        if (date1 != null && date2 != null) {
            return date1.compareTo(date2);
        }
        if (date1 != null) {
            return -1;
        }
        if (date2 != null) {
            return 1;
        }
        return fileName1.compareTo(fileName2);
    }

    private Date parseOrNull(String name) {
        try {
            return dateFormat.parse(name);
        } catch ( ParseException e ) {
            return null;
        }
    }

    /**
     * Cuts at the first dot, so 'a.b.log' becomes 'a'. The name is expected to contain a dot.
     */
    private String stripExtension(String str) {
        // Get position of first '.'.
        int pos = str.indexOf(".");
        return str.substring(0, pos);
    }
}
