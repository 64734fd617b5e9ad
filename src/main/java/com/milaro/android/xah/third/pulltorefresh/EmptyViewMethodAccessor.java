/*
 * Contract for views that accept an empty view, publicly and internally.
 */
package com.milaro.android.xah.third.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor
{
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
