/*
 * All the work happens when the view is built. Each saved path is decoded, shrunk to a 240 by 240
 * thumbnail, and titled with its file's last-modified time. The grid scroller then lays out the
 * items, and each grid child gets a click that opens its image. openDetails gives the pager a
 * bundle for the details tab and switches to it, which replaces any details tab already open. The
 * path list is fixed by the arguments, so the grid shows the files as they stood when the bundle
 * was made.
 */
package ixtavik.dmxme.ui.fragments;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import ixtavik.dmxme.R;
import ixtavik.dmxme.helpers.FileManager;
import ixtavik.dmxme.objects.ImageItem;
import ixtavik.dmxme.objects.scrollers.GridImageScroller;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Gallery on pager tab 1, for saved memes (meme_gallery) or saved photos (workspace_gallery). It
 * shows the saved_file_paths of its arguments, and a tapped image opens its detail type on tab 2.
 */
public class GalleryFragment extends BaseFragment {
    private ArrayList<String> saved_file_paths;
    private String detail_type;

    public static GalleryFragment newInstance(Bundle args) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment_layout_id = R.layout.fragment_gallery;
        tab_index = 1;

        // Both keys come from bundleDetailsArguments; a bundle without saved_file_paths leaves the
        // list null.
        saved_file_paths = getArguments().getStringArrayList("saved_file_paths");
        detail_type = getArguments().getString("detail_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call inflates fragment_gallery into fragment_view, which the lines below then
        // fill.
        super.onCreateView(inflater, container, savedInstanceState);

        GridLayout grid = fragment_view.findViewById(R.id.grid);
        GridImageScroller grid_image_scroller = new GridImageScroller(getActivity(), grid, R.layout.item_image);
        FileManager file_manager = new FileManager(getActivity());

        ArrayList<ImageItem> image_items = new ArrayList<ImageItem>();
        for (String file_path : saved_file_paths) {
            // extractThumbnail scales the image to cover 240 by 240 and crops the centre, so a
            // 1080 by 1920 photo keeps its middle 1080 by 1080 square.
            image_items.add(new ImageItem(getTitle(file_path),
                    ThumbnailUtils.extractThumbnail(file_manager.loadBitmapFromFilePath(file_path), 240, 240)));
        }
        grid_image_scroller.updateViews(image_items);

        // A child's index is the image's index in saved_file_paths
        for (int item_index = 0; item_index < grid.getChildCount(); item_index++) {
            // A final copy of the loop index, because the listener must capture a value that does
            // not change.
            final int tapped_index = item_index;
            grid.getChildAt(item_index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(tapped_index);
                }
            });
        }

        return fragment_view;
    }

    // A meme's text is its title; a photo's text says whether the workspace mirrors it
    private void openDetails(int item_index) {
        String file_path = saved_file_paths.get(item_index);
        Bundle args = new Bundle();
        args.putString("image_path", file_path);
        // A photo named photo_1700000000000_front.jpg gives "true" and any other photo gives
        // "false"; a meme gives its date title.
        args.putString("text", detail_type.equals("meme") ? getTitle(file_path) : String.valueOf(file_path.endsWith("_front.jpg")));
        // Passes the image's position in this gallery's list on to the details tab.
        args.putInt("item_index", item_index);

        // Adding on tab 2 drops any details tab that is already open.
        fragment_pager.addItem(detail_type, args);
        fragment_pager.notifyDataSetChanged();
        // switchTab notifies the pager again after moving, so the new page is rebuilt as the
        // current one.
        switchTab(2);
    }

    private String getTitle(String file_path) {
        // The title uses the default locale's date and time style. A missing file reports time 0,
        // which is the epoch.
        return DateFormat.getDateTimeInstance().format(new Date(new File(file_path).lastModified()));
    }
}
