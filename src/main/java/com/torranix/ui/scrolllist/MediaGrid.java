/*
 * Shows media entries as a three-column grid of MediaItemActor children, built in pages of up to
 * 30 from the data list that appendItems fills. Each child is named "media-" plus its index.
 * prepareScroll parses that suffix from the focused actor to decide when to build the next page,
 * which covers to load, and which far-off items to hide and release. When the last built item is
 * also the last data item, loadNextPage asks the current MenuScreen for more data through a
 * LoadMoreTask. preloadItems loads covers in batches of ten, releaseItems destroys the children,
 * and reset clears the data and counters.
 */
package com.torranix.ui.scrolllist;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.torranix.ui.App;
import com.torranix.ui.MenuScreen;
import com.torranix.ui.widget.Direction;
import com.torranix.ui.widget.MediaItemActor;
import com.torranix.ui.util.Dimens;
import com.torranix.ui.entity.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class MediaGrid extends ScrollList {
	/**
	 * Backing MediaBean data; child actors exist only for indexes 0 to lastIndex.
	 */
	private ArrayList items = new ArrayList();

	private int startY;

	private int totalCount;

	/**
	 * Highest child index whose cover preloadItems has loaded; -1 before any.
	 */
	private int lastLoaded = -1;

	/**
	 * Highest index built into a child actor; -1 until the first page is built.
	 */
	private int lastIndex = -1;

	private final int pageSize = 30;
	
	private boolean loading;
	
	/**
	 * Lowest index that the downward pass in prepareScroll checks when hiding items above the
	 * focus.
	 */
	private int firstVisible = 0;
	
	public MediaGrid() {
		buildChildren();
		initLayout();
	}

	private void buildItems(int startIndex, List list) {
		if (startIndex == 0) {
			startY = (int) (Dimens.unscale(this.getHeight()) - 350);
		} else {
			// Later pages take their origin from item 0's current Y, plus its 35 unit offset, so new
			// rows line up with rows that have already scrolled.
			Actor firstItem = findActor("media-0");
			startY = (int) Dimens.unscale(firstItem.getY()) + 35;
		}

		// three items per row
		for (int i = 0; i < list.size(); i++) {
			int index = startIndex + i;
			int col = index % 3;
			int row = index / 3;
			MediaItemActor mia = new MediaItemActor();
			// Layout is in unscaled units, with columns 502 apart from x 25 and rows 390 apart;
			// index 4 gives col 1 and row 1, so x 527, y startY - 425, and size 477 by 350.
			mia.setBounds(col * 502 + 25, startY - 35 - row * 390, 477, 350);
			mia.setOrigin(mia.getWidth() / 2, mia.getHeight() / 2);
			mia.setName("media-" + index);
			mia.setDefaultImage("images/item_default.png");
			mia.setFocusImage("images/item_focus.png");
			mia.loadBadge("images/item_play_icon.png");
			
			mia.loadFont(((MediaBean) list.get(i)).getLabel()
					+ ((MediaBean) list.get(i)).getNumOfVisist(), 30);
			mia.setMedia((MediaBean) list.get(i));
			addActor(mia);
		}

		lastIndex = startIndex + list.size() - 1;
		
		// Focus goes to the first child after the first page build; later pages keep it where it is.
		if (startIndex == 0) {
			focusByName(getChildren().get(0).getName());
		}
	}

	private boolean loadNextPage() {
		int currentIndex = lastIndex + 1;

		// Nothing is left to build; only the exact end of the built range triggers a request for
		// more data.
		if (lastIndex >= 0 && lastIndex >= totalCount - 1) {
			if(lastIndex == totalCount - 1){
				requestMoreData();
			}
			return false;
		}
		// With 50 items, the first call has currentIndex 0 and 49 remaining, so nextIndex is 29
		// and 30 children are built; the second starts at 30 and, with 19 left, ends at 49.
		int nextIndex = totalCount - 1 - currentIndex >= pageSize ? lastIndex
				+ pageSize
				: totalCount - 1;

		List subList = items.subList(currentIndex, nextIndex + 1);

		buildItems(currentIndex, subList);

		return true;
	}

	boolean requesting = false;
	
	/**
	 * Acts only while requesting is false and the current screen is a MenuScreen; otherwise
	 * nothing is requested.
	 */
	private synchronized void requestMoreData(){
		if(!requesting){
			Screen screen = App.getInstance().getScreen();
			if(screen instanceof MenuScreen){
				LoadMoreTask task = new LoadMoreTask(this);
				((MenuScreen)screen).enterPage(task);
			}
		}
	}
	
	@Override
	public void prepareScroll(Direction direction) {
		// The base class first works out the scroll distance from the focus position; this pass
		// then adjusts which children are built and shown.
		super.prepareScroll(direction);
		synchronized (this) {
			// Any exception in this pass, such as a focus name without a numeric suffix or a
			// missing child, is caught and ends the pass silently.
			try {
				Actor item = getStage().getKeyboardFocus();
				if (item != null) {
					String[] names = item.getName().split("-");

					int index = Integer.parseInt(names[1]);

					// Keeps at least 20 built items ahead of the focus, building the next page
					// before that margin runs out.
					if (lastIndex - index < 20) {
						loadNextPage();
					}
					
					int i, limit ;
					// Twice the grid's top edge; items are hidden only once they are that far
					// outside, which leaves a margin.
					float stageHeight = (this.getHeight() + this.getY()) * 2 ;
					switch (direction) {
					case up:
						
						// Reveals and loads covers for up to six items before the focus, clamped
						// at index 0.
						limit = index - 6 > 0 ? index - 6 : 0;
						for(i =limit ; i < index; i++){
							Actor a = findActor("media-" + i);
							if(!a.isVisible()){
								a.setVisible(true);
								firstVisible = i;
							}
							((MediaItemActor)a).loadCover();
						}
						
						// hide items that have moved far below the visible area
						for(i =index ; i <= lastIndex; i++){
							Actor a = findActor("media-" + i);
							float y = a.getY();	
							if( y < 0 && Math.abs(y) > stageHeight){
								// Reaching an item that is already hidden stops the pass.
								if(!a.isVisible()){
									break;
								}
								((MediaItemActor)a).releaseCover();
								a.setVisible(false);	
							}
						}
						break;
					case down:
						// Reveals and loads covers for up to four items after the focus, clamped
						// at lastIndex.
						limit = lastIndex - index > 4 ? index + 4 : lastIndex;
						for(i = index + 1; i <= limit ; i++){
							Actor a = findActor("media-" + i);
							if(!a.isVisible()){
								a.setVisible(true);
							}
							((MediaItemActor)a).loadCover();
						}
						
						// hide items that have moved far above the visible area
						for(i = firstVisible; i < index ; i++){	
							Actor a = findActor("media-" + i);
							float y = a.getY();	
							// An item whose top is above the margin is released and hidden, and
							// firstVisible moves to it, so later passes start there.
							if(y + a.getHeight() > stageHeight && a.isVisible()){
								((MediaItemActor)a).releaseCover();
								a.setVisible(false);
								firstVisible = i;
							}
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void appendItems(ArrayList items) {
		this.items.addAll(items);
		totalCount = this.items.size();
		// totalCount counts all data, not just built children, and the base list uses it as the
		// item count.
		super.setItemCount(totalCount);
		loadNextPage();
	}

	public void initLayout() {
	}

	@Override
	public void buildChildren() {
	}

	public void preloadItems() {
		if(!loading){
			synchronized (this) {
				if(lastLoaded <= 0 || lastLoaded != totalCount - 1){
					loading = true;
					// Loads at most ten covers past lastLoaded and none beyond a built child: with
					// lastLoaded -1, 50 items and lastIndex 29, limit is 9 and covers 0 to 9 load.
					int limit = totalCount - lastLoaded - 1;
					limit  = limit >= 10 ? lastLoaded + 10 : totalCount - 1;
					limit = Math.min(limit, lastIndex);
					
					SnapshotArray<Actor> actors = getChildren();
					for(int i = lastLoaded +1; i <= limit; i++){
						// Reads children by position, matching the order in which buildItems adds
						// them.
						Actor a = actors.get(i);	
						if(a != null && a instanceof MediaItemActor){
							((MediaItemActor)a).loadCover();
						}
					}
					lastLoaded = limit;
					loading = false;
				}
			}
		}		
	}
	
	public void releaseItems(){
		if(totalCount > 0){
			this.clearActions();
			this.clearListeners();
			SnapshotArray<Actor> actors = getChildren();
			// Iterates over an array copy, so removing actors does not disturb the loop.
			for(Actor a : actors.toArray()){
				((MediaItemActor)a).destroy();
				this.removeActor(a);
			}
			this.clearChildren();
			this.clear();
		}
	}
	
	public void reset(){
		// Clears data and counters only; existing child actors stay until releaseItems removes
		// them.
		items.clear();
		lastLoaded = -1;
		totalCount = 0;
		loading = false;
		lastIndex = -1;
		firstVisible = 0;
		focusByName(null);
		setSelectedName(null);
	}

	public ArrayList getItems() {
		return items;
	}

	public boolean isRequesting() {
		return requesting;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
