/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the content info accessors).
 * Only the members that WrappedDelegate calls.
 */
package W;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoCompatImpl {

    ClipData getClip();

    int getSource();

    int getFlags();

    ContentInfo getContentInfo();
}
