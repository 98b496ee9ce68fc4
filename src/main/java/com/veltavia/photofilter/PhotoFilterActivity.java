/*
 * Shows the image given by the "ARGS_IMAGE_URI" extra in a GPUImageView and lets the user apply
 * tone-curve filters from a horizontal two-level list. currentCategory and filterNames together
 * hold the list state: at "ACTION_ALL_FILTER" the list shows one thumbnail per pack and a tap
 * opens that pack, and inside a pack a tap loads that item's curve asset into one shared filter
 * and re-renders. Back first returns from a pack to the top level and only then leaves the screen.
 * When onClick receives the done button, the filtered bitmap is written as a JPEG, a share dialog
 * is shown and the media scanner is asked to index the file.
 */
package com.veltavia.photofilter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.photolab2019.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoFilterActivity extends AppCompatActivity implements View.OnClickListener {

    GPUImageView gpuImageView;
    GPUImageToneCurveFilter toneCurveFilter;
    RecyclerView filterList;
    RecyclerViewAdapter adapter;
    Bitmap resultBitmap;
    SurfaceView overlaySurface;
    InputStream assetStream = null;
    /**
     * "ACTION_ALL_FILTER" marks the top level; inside a pack it holds that pack's defaultThumbs
     * name, which is only ever compared against the marker.
     */
    String currentCategory = "ACTION_ALL_FILTER";
    /**
     * The adapter reads this array live for both count and thumbnails, so it is always swapped
     * together with currentCategory and followed by a fresh adapter.
     */
    String[] filterNames = FilterPacks.defaultThumbs;
    /**
     * Replaced on each showProgress, so hideProgress dismisses only the most recent dialog.
     */
    private ProgressDialog progressDialog;

    Uri imageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        enterFullScreen();
        setContentView(R.layout.activity_photo_filter);

        overlaySurface = new SurfaceView(this);
        overlaySurface.setZOrderOnTop(true);

        // The launching intent must carry the image URI string under this key; it is parsed once
        // and shown below.
        imageUri = Uri.parse(getIntent().getStringExtra("ARGS_IMAGE_URI"));

        filterList = findViewById(R.id.rcvFilter);
        gpuImageView = findViewById(R.id.imgMain);
        gpuImageView.setImage(imageUri);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setBackgroundColor(33, 33, 33);
        // One filter instance serves every pick; each pack item reloads its curve into it instead
        // of creating a new filter.
        toneCurveFilter = new GPUImageToneCurveFilter();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(mLayoutManager);
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), filterList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Example: at the top level, tapping position 2 sets currentCategory to
                // "thumb_pack3_1" and filterNames to pack3Names (ten items); tapping position 4
                // next opens asset "thumb_pack3_5.acv".
                switch (currentCategory) {
                    case "ACTION_ALL_FILTER":
                        currentCategory = FilterPacks.defaultThumbs[position];
                        filterNames = FilterPacks.allPacks[position];
                        // A new adapter makes the list re-read the replaced filterNames from the
                        // start.
                        adapter = new RecyclerViewAdapter();
                        filterList.setAdapter(adapter);
                        break;
                    default:
                        try {
                            // The asset name is the thumbnail name plus ".acv", so every item in a
                            // pack needs a matching asset; on IOException the trace is printed and
                            // the previous filter stays on screen.
                            assetStream = getAssets().open(filterNames[position] + ".acv");
                            toneCurveFilter.setFromCurveFileInputStream(assetStream);
                            gpuImageView.setFilter(toneCurveFilter);
                            // The curve is loaded first and the filter set second; requestRender
                            // then makes the view redraw with the new curve.
                            gpuImageView.requestRender();
                            assetStream.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // The first adapter shows defaultThumbs, matching the initial currentCategory.
        adapter = new RecyclerViewAdapter();
        filterList.setAdapter(adapter);

    }
    protected void showProgress(@NonNull String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void enterFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // From inside a pack, back restores the top-level list and keeps the activity open; only
        // at the top level does the normal back behaviour run.
        if (!currentCategory.equals("ACTION_ALL_FILTER")) {

            currentCategory = "ACTION_ALL_FILTER";
            filterNames = FilterPacks.defaultThumbs;
            adapter = new RecyclerViewAdapter();
            filterList.setAdapter(adapter);

        }else {
            super.onBackPressed();
        }
    }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imgBack){
            onBackPressed();
		}else if (view.getId() == R.id.imgDone){

            showProgress("Saving...");
            File resultFile;
            // A mounted external storage selects the public Pictures/<app name> folder, the same
            // folder AlbumActivity lists; otherwise the file goes into <app name> under the app's
            // private files directory.
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                String path = android.os.Environment.getExternalStoragePublicDirectory(
                        android.os.Environment.DIRECTORY_PICTURES).toString();
                File fileDir = new File(path + "/" + getResources().getString(R.string.app_name));
                fileDir.mkdirs();
                // The name is the app name, a dash, the current time in milliseconds and ".jpg",
                // so two saves land in different files unless made within the same millisecond.
                resultFile = new File(fileDir, getString(R.string.app_name) + "-" + new Date().getTime() + ".jpg");
            }else {
                File fileDir = new File(getFilesDir() + "/" + getString(R.string.app_name));
                fileDir.mkdirs();
                resultFile = new File(fileDir, getString(R.string.app_name) + "-" + new Date().getTime() + ".jpg");
            }
            // Renders the source image through the current filter off-screen, so the saved file
            // carries the filter the user last picked.
            resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();

            resultBitmap = copyBitmap(this, resultBitmap);


            // try-with-resources closes the stream; JPEG quality 100 keeps the most detail. The
            // share dialog opens only when writing completed without an IOException.
            try (FileOutputStream out = new FileOutputStream(resultFile)) {
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                hideProgress();

                new ShareDialog(this, resultFile.getAbsolutePath()).show();

            } catch (IOException e) {
                e.printStackTrace();
                hideProgress();
            }

            // Hands the saved path to the media scanner so the image is indexed; the scan callback
            // goes to onMediaScanned.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{resultFile.getAbsolutePath()}, null,
                    (path, uri) -> onMediaScanned(path, uri));

		}
	}

	private static void onMediaScanned(String path, Uri uri) {
    }

	/**
	 * Builds a new bitmap with the same width, height and config and draws the original into it at
	 * the top-left with no paint, returning that separate bitmap.
	 */
	Bitmap copyBitmap(Context context, Bitmap original) {

		Bitmap.Config type = original.getConfig();
		Bitmap temp = Bitmap.createBitmap(original.getWidth(),
			original.getHeight(), type);

		/* Canvas object to draw new bitmap */
		Canvas newTempCanvas = new Canvas(temp);
		newTempCanvas.drawBitmap(original, 0, 0, null);


		return temp;
	}

    /**
     * Count and thumbnails come from the activity's current filterNames on each call, so swapping
     * that array plus a new adapter switches between the pack list and a pack's items.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindThumbnail((ItemHolder)viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return filterNames.length;
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches item views itself.
            final View itemView = inflater.inflate(R.layout.item_recyclerview, parent, false);
            return new ItemHolder(itemView);
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            ImageView thumbnailView;

            ItemHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.imageView);

            }
        }

        /**
         * The drawable id is looked up by name at run time (getIdentifier returns 0 when no
         * drawable matches) and Glide loads it scaled to 100 by 100 pixels.
         */
        public void bindThumbnail(ItemHolder thumbHolder, int i) {
            Glide.with(PhotoFilterActivity.this)
                .load(getResources().getIdentifier(filterNames[i], "drawable", getPackageName()))
                .apply(new RequestOptions().override(100, 100))
                .into(thumbHolder.thumbnailView);
        }
    }
}
