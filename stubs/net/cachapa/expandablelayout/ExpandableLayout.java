// Stand-in for the ExpandableLayout library (net.cachapa.expandablelayout), which no package
// registry here serves. A small replacement written from the app's calls: the app only inflates it
// from XML and casts the result of findViewById, so only the constructors are needed.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
