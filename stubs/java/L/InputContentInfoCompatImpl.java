/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the input content info accessors).
 * Only the members that WrappedDelegate calls.
 */
package L;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoCompatImpl {

    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContent();

    void requestPermission();
}
