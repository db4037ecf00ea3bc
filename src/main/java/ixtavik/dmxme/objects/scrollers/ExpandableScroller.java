/*
 * Holds one current item container, which addItem and removeItems act on. addCategory switches it
 * to the new category's own container, found by the shared item container id, and setContainer
 * switches it to any container passed in.
 */
package ixtavik.dmxme.objects.scrollers;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A scrolling list of categories, each with its own item container that expands when items are
 * added to it and collapses when they are removed.
 */
public class ExpandableScroller {
	private LinearLayout category_container;
	private LinearLayout item_container;
	private int item_container_id;
	
	public ExpandableScroller(int category_container_id, int item_container_id, View view) {
		this.category_container = view.findViewById(category_container_id);
		this.item_container_id = item_container_id;
	}
	
	// A NEW CATEGORY'S OWN ITEM CONTAINER BECOMES THE CURRENT ONE
	public void addCategory(View category_view) {
		category_container.addView(category_view);
		item_container = category_view.findViewById(item_container_id);
	}
	
	public void setContainer(LinearLayout item_container) {
		this.item_container = item_container;
	}
	
	/**
	 * A current container must already exist, set by addCategory or setContainer.
	 */
	public void addItem(View item_view) {
		item_container.addView(item_view);
	}
	
	public void removeItems() {
		item_container.removeAllViews();
	}
}
