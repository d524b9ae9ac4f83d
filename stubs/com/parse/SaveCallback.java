// Stand-in for Parse's save callback (see ParsePush).
package com.parse;

public abstract class SaveCallback {
    public abstract void done(ParseException e);
}
