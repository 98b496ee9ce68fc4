/*
 * Shows a grid of the .jpg files found recursively under Pictures/<app name>, opens a tapped image
 * in ShareImageActivity, and supports a multi-select delete mode. Reading storage needs
 * permission: if it is already granted images load at once, otherwise it is requested with code 1
 * and loading happens in onRequestPermissionsResult. A long press enters selection mode and shows
 * the delete menu item, after which taps toggle files in selectedFiles. Each grid cell carries its
 * selection overlay as its view tag, and grid position i always indexes imageFiles, which the
 * adapter, handlers and delete code share.
 */
package com.veltavia.photolab2019;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.photolab2019.util.Functions;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    /**
     * Backing list for the grid; the adapter reads it directly, so it must change only alongside
     * notifyDataSetChanged or a new adapter.
     */
    List<File> imageFiles = new ArrayList<>();
    AlbumGridAdapter gridAdapter;

    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Becomes true on the first long press and returns to false when the selection empties or
     * after a delete.
     */
    Boolean selectionMode = false;
    ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Assigned in onCreateOptionsMenu; the selection handlers toggle its visibility.
     */
    MenuItem deleteItem;

    /**
     * Depth-first walk: files from a subdirectory are added where that subdirectory appears in
     * listFiles order. The ".jpg" test is case-sensitive, and a missing directory or a null
     * listFiles result yields an empty list.
     */
    private List<File> listImages(File directory) {
        List<File> imageFiles = new ArrayList<>();
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        imageFiles.addAll(listImages(file));
                    } else {
                        if (file.getName().endsWith(".jpg")) {
                            imageFiles.add(file);
                        }
                    }
                }
            }
        }
        return imageFiles;
    }

    /**
     * Returning true consumes the long click, so the regular item-click handler does not also
     * toggle the same cell; the contains check keeps a file from being added twice.
     */
    private boolean selectItem(AdapterView<?> a, View v, int i, long l) {
        if (selectionMode.equals(false)){
            selectionMode = true;
            deleteItem.setVisible(true);
        }

        if (!selectedFiles.contains(imageFiles.get(i))) {
            selectedFiles.add(imageFiles.get(i));
        }
        ((FrameLayout)v.getTag()).setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Outside selection mode a tap opens ShareImageActivity with the file's absolute path; inside
     * it the tap toggles the file and its overlay.
     */
    private void handleItemClick(AdapterView<?> a, View v, int i, long l) {
        if (!selectionMode) {
            Intent intent = new Intent(AlbumActivity.this, ShareImageActivity.class);
            intent.putExtra("ARG_IMAGE_PATH", imageFiles.get(i).getAbsolutePath());
            startActivity(intent);
        }
        else {

            if (selectedFiles.contains(imageFiles.get(i))){
                for (int j = 0; j < selectedFiles.size(); j++) {
                    if (selectedFiles.get(j).equals(imageFiles.get(i))){
                        selectedFiles.remove(j);
                        ((FrameLayout)v.getTag()).setVisibility(View.GONE);

                        // Removing the last selected file leaves selection mode and hides the
                        // delete item again.
                        if (selectedFiles.size() == 0){
                            selectionMode = false;
                            deleteItem.setVisible(false);
                        }
                    }
                }
            }else {
                selectedFiles.add(imageFiles.get(i));
                ((FrameLayout)v.getTag()).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends to imageFiles rather than replacing it, then gives the grid a fresh adapter.
     */
    private void loadImages() {
        imageFiles.addAll(listImages(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name))));
        gridAdapter = new AlbumGridAdapter();
        gridView.setAdapter(gridAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_work);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ButterKnife binds gridView from the content view, so it has to run after setContentView
        // and before loadImages, which sets the grid's adapter.
        ButterKnife.bind(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Functions.requestStoragePermissions(this, 1);
        }

        gridView.setOnItemClickListener((adapterView, view, i, l) -> handleItemClick(adapterView, view, i, l));

        gridView.setOnItemLongClickListener((adapterView, view, i, l) -> selectItem(adapterView, view, i, l));
    }

    /**
     * Only the delete item can be visible, and only while selection mode is on; every other item
     * in the menu is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_work, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.action_delete){
                deleteItem = menuItem;
                if (selectionMode) {
                    menuItem.setVisible(true);
                }else {
                    menuItem.setVisible(false);
                }
            }else {
                menuItem.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // For each selected file: delete it from disk (the boolean result is not checked),
            // drop it from imageFiles, then clear the selection, refresh the grid and leave
            // selection mode.
            case R.id.action_delete:
                for (int i = 0; i < selectedFiles.size(); i++) {
                    File f = selectedFiles.get(i);
                    f.delete();
                    for (int j = 0; j < imageFiles.size(); j++) {
                        if (selectedFiles.get(i).equals(imageFiles.get(j))){
                            imageFiles.remove(j);
                        }
                    }
                }
                selectedFiles.clear();
                gridAdapter.notifyDataSetChanged();
                deleteItem.setVisible(false);
                selectionMode = false;
                return true;
            // Home acts as back because home-as-up was enabled in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onCreate. Any denied result shows a message and
        // finishes; if grantResults is empty the loop does nothing and images load anyway.
        if (requestCode == 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showMessage("Please provide storage permission to app work.");
                    finish();
                    return;
                }
            }
            loadImages();
        }
    }

    /**
     * Cell size is computed once per adapter from the screen width in dp: (widthDp − 20) / 3,
     * converted back to pixels. Example: 360 dp at density 2 gives 340 / 3 ≈ 113.33 dp, times 2 ≈
     * 226.7, truncated to 226 pixels square.
     */
    private class AlbumGridAdapter extends BaseAdapter {

        LayoutInflater inflater;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenHeight = metrics.heightPixels/metrics.density;
        float screenWidth = metrics.widthPixels/metrics.density;

        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams
                ((int) ((screenWidth-20)/3*metrics.density), (int) ((screenWidth-20)/3*metrics.density));

        public AlbumGridAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public Object getItem(int i) {
            return imageFiles.get(i);
        }

        /**
         * Every item reports id 0.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A new view is inflated on every call instead of reusing the passed one, so the overlay
         * starts from the layout default and is shown only when the file is in selectedFiles.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.custom_my_work, viewGroup, false);
            FrameLayout layDelete = view.findViewById(R.id.layDelete);
            ImageView imageView = view.findViewById(R.id.imageView);

            if (selectedFiles.contains(imageFiles.get(i))){
                layDelete.setVisibility(View.VISIBLE);
            }

            Picasso.get()
                    .load(imageFiles.get(i))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
            imageView.setLayoutParams(itemParams);
            // The overlay is stored as the tag so the click handlers can show or hide it without
            // another view lookup.
            view.setTag(layDelete);
            return view;
        }
    }
}
