// Replacement for Android-PullToRefresh's ILoadingLayout (no registry serves that library): the header/footer text a caller may set.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Second line under the pull/refresh text, e.g. the time of the last refresh. */
	void setLastUpdatedLabel(CharSequence label);
}
