/*
 * Shows ImageItem entries as child views of a GridLayout, each inflated from the layout id given
 * at construction and filled with the item's title and thumbnail. Views are appended, inserted,
 * removed or swapped by child index, and updateViews lines the grid up with a list by replacing
 * children at matching indices and appending the rest.
 */
package ixtavik.dmxme.objects.scrollers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavik.dmxme.R;
import ixtavik.dmxme.objects.ImageItem;

import java.util.ArrayList;

public class GridImageScroller {
    private Context context;
    private GridLayout grid_view;
    
    private int item_layout_id;
    
    public GridImageScroller(Context context, GridLayout grid_view, int item_layout_id) {
        this.context = context;
        this.grid_view = grid_view;

        this.item_layout_id = item_layout_id;
    }

    // Uses the item_layout_id
    // The item_layout must have a text id = "text" and an image id = "image"
    private View createView(ImageItem image_item) {
        // Create view
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflation goes through the context cast to Activity, so the context must be an Activity;
        // attachToRoot false leaves adding the view to the caller.
        View item_view = inflater.inflate(item_layout_id, grid_view, false);
        // Set ref
        TextView item_title = item_view.findViewById(R.id.text);
        // Both ids must exist in the item layout; a null item, title or thumbnail leaves that part
        // as the layout defines it.
        ImageView item_image = item_view.findViewById(R.id.image);
        // Set properties
        if (image_item != null) {
            if (image_item.getTitle() != null) {
                item_title.setText(image_item.getTitle());
            }
            if (image_item.getThumbnail() != null) {
                item_image.setImageBitmap(image_item.getThumbnail());
            }
        }
        return item_view;
    }

    public void addView(ImageItem image_item) {
        grid_view.addView(createView(image_item));
    }

    public void removeView(int item_index) {
        View view_to_remove = grid_view.getChildAt(item_index);
        // getChildAt gives null for an index with no child, so nothing is removed then.
        if (view_to_remove != null) {
            grid_view.removeView(view_to_remove);
        }
    }

    public void insertView(ImageItem image_item, int item_index) {
        View item_view = createView(image_item);
        grid_view.addView(item_view, item_index);
    }

    public void replaceView(ImageItem image_item, int item_index) {
        removeView(item_index);
        insertView(image_item, item_index);
    }

    public void updateViews(ArrayList<ImageItem> item_list) {
        // Iterate through each view and replace the data
        int item_index = 0;
        for (ImageItem item : item_list) {
            // Create a new view if there is no view to replace
            if (grid_view.getChildAt(item_index) == null) {
                addView(item);
            // Replace an existing view with new view
            } else {
                replaceView(item, item_index);
            }
            item_index += 1;
        }
    }
}
