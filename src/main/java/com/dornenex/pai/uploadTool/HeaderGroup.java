package com.dornenex.pai.uploadTool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A class for combining a set of headers. 用的是LinkedList
 * This class allows for multiple headers with the same name and
 * keeps track of the order in which headers were added.
 *
 */
public class HeaderGroup implements Iterable<HeaderField>{

    /** The list of headers for this group, in the order received. */
    private final List headerList;

    /** A map with all headers for constant time look up. */
    private final Map headerMap;

    /**
     * Constructor for HeaderGroup.
     */
    public HeaderGroup() {
        super();
        this.headerList = new LinkedList();
        this.headerMap = new HashMap();
    }

    /** 判断不大小写敏感的 */
    public HeaderField getFirstHeader(final String name) {
    	HeaderField result=null;
        if (name != null) {
            // Lookup ignores case, so "Content-Type" and "content-type" share one list.
            // Locale.ENGLISH avoids locale-dependent lowercasing. A null or unknown name gives
            // null.
            final List sameNameHeaders = (List) this.headerMap.get(name.toLowerCase(Locale.ENGLISH));//转化成全部小写来处理。
            if (sameNameHeaders != null) {
                if (!sameNameHeaders.isEmpty()) {
                    result= (HeaderField) sameNameHeaders.get(0);
                }
            }
        }
        return result;
    }

    /**
     * Null is ignored. Each header goes into both its name list and the ordered list. Duplicates
     * are kept, and iteration follows insertion order across all names.
     */
    public void addHeader(final HeaderField header) {
        if (header == null) {
            return;
        }
        List sameNameHeaders = (List) this.headerMap.get(
        		header.getName().toLowerCase(Locale.ENGLISH));
        if (sameNameHeaders == null) {
            sameNameHeaders = new LinkedList();
            this.headerMap.put(
            	header.getName().toLowerCase(Locale.ENGLISH),
                sameNameHeaders);
        }
        sameNameHeaders.add(header);
        this.headerList.add(header);
    }

    public Iterator<HeaderField> iterator() {
        // A read-only view, so remove() throws and the list cannot drift from the map.
        return Collections.unmodifiableList(this.headerList).iterator();//基于安全的考虑进行变换
  
    }

  
    @Override
    public String toString() {
        return this.headerList.toString();
    }
}
