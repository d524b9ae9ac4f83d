// Stand-in for Parse's exception type (see ParsePush).
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
