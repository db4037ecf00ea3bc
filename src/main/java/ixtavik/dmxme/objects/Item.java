/*
 * id and index are protected so that subclasses can read them; only index has a setter here.
 */
package ixtavik.dmxme.objects;

/**
 * Base of the list items: the stored row id and the item's index in the list it is shown in.
 */
public class Item {
	protected int id;
	protected int index;
	
	public void setIndex(int index) {
		this.index = index;
	}
}
