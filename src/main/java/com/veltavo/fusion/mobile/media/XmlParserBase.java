package com.veltavo.fusion.mobile.media;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * General purpose XML parser utility implementation. Overriding methods:
 * <p/>
 * <ul> <li>{@link #parse(InputStream)} to set up the XML Document parsing</li> <li>{@link #parseXml(XmlPullParser)}
 * to start the parsing loop</li> </ul>
 */
public abstract class XmlParserBase {

    /**
     * Null namespace makes require() match tags in any namespace.
     */
    protected static final String NO_NAMESPACE = null;

    /**
     * Expects the parser on the named start tag and leaves it on the matching end tag; anything
     * else throws XmlPullParserException.
     */
    protected String readStringTag(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, name);
        final String tmp = readText(parser);
        parser.require(XmlPullParser.END_TAG, NO_NAMESPACE, name);
        return tmp.trim();
    }

    /**
     * Throws NumberFormatException for empty or non-numeric text; there is no fallback here.
     */
    protected long readLongTag(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        return Long.parseLong(readStringTag(parser, name));
    }

    protected int readIntTag(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        int val;
        try {
            // Text that is empty or not an int yields XmlPullParser.START_TAG instead of throwing.
            val = Integer.parseInt(readStringTag(parser, name));
        } catch (NumberFormatException e) {
            val = XmlPullParser.START_TAG;
        }
        return val;
    }

    protected String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String val = "";
        // An element with no text returns an empty string and leaves the parser on the event just
        // read, which should be the end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            val = parser.getText();
            // Moves onto the end tag so readStringTag's require() can match it.
            parser.nextTag();
        }
        return val.trim();
    }

    /**
     * Consumes a whole element, including nested ones, leaving the parser on its end tag. Depth
     * counts open elements: after <a><b/></a> it goes 1, 2, 1, 0.
     */
    protected void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must be called on a start tag, otherwise depth counting would end at the wrong element.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
            }
        }
    }

    /**
     * Parse XML document including document version details
     *
     * @param inputStream The XML input stream in bytes format.
     */
    public abstract void parse(final InputStream inputStream) throws IOException, XmlPullParserException;

    /**
     * XML document parsing loop implementation
     *
     * @param parser The XmlPullParser to work with.
     */
    protected abstract void parseXml(final XmlPullParser parser) throws IOException, XmlPullParserException;
}
