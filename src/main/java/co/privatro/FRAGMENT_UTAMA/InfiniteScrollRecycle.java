/*
 * Watches a NestedScrollView and asks its listener for the next page when the scroll nears the
 * bottom. It allows one request at a time until setLoaded is called, and none at all after
 * addEndOfRequests.
 */
package co.privatro.FRAGMENT_UTAMA;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

public class InfiniteScrollRecycle implements NestedScrollView.OnScrollChangeListener {

	private boolean loading;

	private static final int VISIBLE_THRESHOLD = 2;

	private LinearLayoutManager grid;
	private OnLoadMoreListener listener;
	private boolean END_OF_FEED_ADDED = false;
	private Boolean canScrool=true;

	public InfiniteScrollRecycle(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
		this.grid = layoutManager;
		this.listener = listener;
	}

	public Boolean checkCanScroolUp(){
		return canScrool;
	}
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setLoaded(){
		loading=false;
	}


	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// With a child 2000 px tall in an 800 px view, the scrollable range is 1200 and loading
		// starts at scrollY 1140. An empty list never triggers a request.
		int totalItemCount = grid.getItemCount();

		// Load more once the scroll reaches 95% of the scrollable height
		if (!loading
				&& (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())*0.95)
				&& (totalItemCount != 0)
				&& (!END_OF_FEED_ADDED)) {
			if (listener != null) {
				listener.onLoadMore();
			}
			loading = true;
		}

		// True only while the view sits at its top.
		canScrool=scrollY==0;
	}

	public void addEndOfRequests() {
		END_OF_FEED_ADDED = true;
	}
}
