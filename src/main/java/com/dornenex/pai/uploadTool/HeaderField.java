/*
 * Immutable name/body pair. MultipartEntity writes each one through toString, followed by CRLF.
 */
package com.dornenex.pai.uploadTool;

/**
 * One header of a multipart part: a name and its body, written as "name: body".
 */
public class HeaderField {

    private final String name;
    private final String body;

    public HeaderField(final String name, final String body) {
        super();
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return this.name;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        // Name "Content-Type" with body "text/plain" gives "Content-Type: text/plain".
        return this.name + ": " + this.body;
    }
}
