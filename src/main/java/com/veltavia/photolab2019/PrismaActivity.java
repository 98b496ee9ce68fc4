/*
 * Shows a picked photo, lets the user tap a style thumbnail to have a server restyle it, and saves
 * what is on screen as a JPEG. onCreate loads the image named by the ARGS_IMAGE_URI extra into
 * imgMainForeground. It also starts an Rx job that decodes, scales and Base64-encodes that image
 * off the main thread into imageBase64. A thumbnail tap sends that string with the style name to
 * the server in ApplyStyleTask, and the returned file link is fetched with Picasso, cropped and
 * shown in the same view. The done button writes the view's drawing cache to storage and opens the
 * share dialog.
 */
package com.veltavia.photolab2019;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.BitmapCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.photolab2019.util.AppUtils;
import com.veltavia.photolab2019.util.geturl;
import com.veltavia.photolab2019.util.param;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrismaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the encode subscription so onDestroy can dispose it and its result no longer reaches
     * this activity after it is destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Parsed from the intent extra; encodeImage reads it only through getPath, as a plain file
     * path.
     */
    Uri imageUri;

    ProgressDialog progressDialog;

    @BindView(R.id.imgMainForeground)
    ImageView imgMainForeground;
    /**
     * Stays null until the encode observer's onNext runs, and for good if the encode fails. A style
     * tapped while it is null sends nothing.
     */
    private String imageBase64;

    @BindView(R.id.rcvPrisma)
    RecyclerView rcvPrisma;

    RecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
        setContentView(R.layout.activity_prisma);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        imageUri = Uri.parse(getIntent().getStringExtra("ARGS_IMAGE_URI"));

        Glide.with(this)
                .load(imageUri)
                .into(imgMainForeground);

        processImage();

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(PrismaActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rcvPrisma.setLayoutManager(horizontalLayoutManager);
        rcvPrisma.setItemAnimator(new DefaultItemAnimator());
        rcvPrisma.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rcvPrisma, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (imageBase64 == null) {
                    showMessage("The image could not be read.");
                } else if (isNetworkAvailable(PrismaActivity.this)) {
                    // The tapped position indexes AppUtils.styleNames, while the adapter draws
                    // AppUtils.styleImages, so the two arrays must line up entry for entry.
                    new ApplyStyleTask(imageBase64, AppUtils.styleNames[position]).execute();
                } else {
                    showMessage(PrismaActivity.this.getString(R.string.txt_networkNotConnected));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        adapter = new RecyclerViewAdapter(AppUtils.styleImages);
        rcvPrisma.setAdapter(adapter);
    }

    /**
     * Shows the progress dialog, which a touch outside it cannot cancel, then encodes on the io
     * scheduler and delivers on the main thread. onNext stores the string and onError only
     * reports, and both hide the dialog.
     */
    private void processImage() {

        progressDialog.setTitle("Please wait");
        progressDialog.show();

        disposables.add(
                createEncodeObservable(imageUri)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<String>() {
                            @Override
                            public void onNext(String value) {
                                imageBase64 = value;
                                progressDialog.hide();
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.hide();
                                showMessage("The image could not be read.");
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Wraps encodeImage so the work runs only once subscribed, on whatever scheduler subscribeOn
     * chooses.
     */
    private Observable<String> createEncodeObservable(final Uri uri) {

        return Observable.create(
                emitter -> encodeImage(uri, emitter)
        );
    }

    /**
     * Decodes the file, picks a target box from the bitmap's memory size and emits one PNG as
     * Base64 text. A file that does not decode gives a null bitmap, which fails at the size check
     * and goes to onError like any other exception.
     */
    private static void encodeImage(Uri uri, ObservableEmitter emitter) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());

            String base64;
            // The threshold is on allocated bytes, not file size: a 320x400 ARGB_8888 bitmap takes
            // 320*400*4 = 512000 bytes and so already takes the else branch.
            if (BitmapCompat.getAllocationByteCount(bitmap) < 512000) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Fits inside 1024x1024 keeping the aspect ratio, and small images are enlarged
                // too: 300x400 becomes 768x1024.
                Bitmap newBitmap = scaleBitmap(bitmap, 1024, 1024);
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                base64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            } else {
                // Larger bitmaps are scaled down further and compressed with a quality based on their size
                int byteCnt = BitmapCompat.getAllocationByteCount(bitmap);
                // Example: 1024000 bytes gives 25600000 / 1024000 = 25, while anything above
                // 25600000 bytes divides to 0, which the next line raises to 1.
                int percentage = 25600000 / byteCnt;
                percentage = percentage == 0 ? 1 : percentage;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Fits inside 512x512, so 2000x1000 becomes 512x256.
                Bitmap newBitmap = scaleBitmap(bitmap, 512, 512);
                newBitmap.compress(Bitmap.CompressFormat.PNG, percentage, baos);
                byte[] byteArrayImage = baos.toByteArray();
                base64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }

            emitter.onNext(base64);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * The parameters come in height-then-width order, and every call here passes equal values.
     * ScaleToFit.CENTER applies one factor to both axes, the smaller of width/srcWidth and
     * height/srcHeight, so the result fills the box without distortion. Filtering is on for the
     * resample.
     */
    private static Bitmap scaleBitmap(Bitmap bitmapToScale, int height, int width) {

        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), m, true);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * resultBitmap is written by BitmapTarget with the cropped server image and by saveImage with
     * a copy of the view's drawing cache, and saveImage saves the latter.
     */
    private Bitmap resultBitmap;
    private Target resultTarget;

    /**
     * Saves whatever imgMainForeground currently draws, the styled result or the original photo,
     * as a quality-100 JPEG named after the app and the current epoch millis. The share dialog
     * opens only after a successful write, while the media scan is requested in both cases.
     */
    private void saveImage() {

        showProgress("Saving...");

        File imagePath;
        // Uses the public Pictures/<app name> folder when external storage is mounted, otherwise a
        // folder of the same name under getFilesDir; mkdirs does nothing when the folder already
        // exists.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File fileParent = new File(path + "/" + getResources().getString(R.string.app_name));
            fileParent.mkdirs();
            imagePath = new File(fileParent, getString(R.string.app_name) + "-" + new Date().getTime() + ".jpg");
        } else {
            File fileParent = new File(getFilesDir() + "/" + getString(R.string.app_name));
            fileParent.mkdirs();
            imagePath = new File(fileParent, getString(R.string.app_name) + "-" + new Date().getTime() + ".jpg");
        }

        final String savedImagePath = imagePath.getAbsolutePath();

        // The drawing cache has the view's drawn size rather than the source bitmap's, so the
        // saved file matches what is on screen.
        imgMainForeground.buildDrawingCache();
        resultBitmap = imgMainForeground.getDrawingCache();
        resultBitmap = copyBitmap(resultBitmap);

        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            hideProgress();
            showShareDialog(savedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }

        // Asks the media scanner to index the new file so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{savedImagePath}, null, (path, uri) -> onScanCompleted(path, uri));
    }


    private static void onScanCompleted(String path, Uri uri) {
    }


    @Override
    public void onClick(View v) {
        // Handles only the back and done buttons; any other view id falls through with no action.
        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgDone:
                saveImage();
                break;
        }
    }


    /**
     * Uploads the encoded image for one style in the background, then shows the server's result on
     * the main thread. A new task is built for each tap and keeps its own image string and style
     * name.
     */
    private class ApplyStyleTask extends AsyncTask {

        String encodedImage, styleName, fileLink;

        ApplyStyleTask(String encodedImage, String styleName) {
            this.encodedImage = encodedImage;
            this.styleName = styleName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please wait...");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return uploadImage(objects);
        }

        /**
         * Runs on the background thread. It returns the file_link field of the JSON reply, or null
         * on failure.
         */
        protected String uploadImage(Object... objects) {

            // The Base64 text goes out as the fileToUpload parameter, and the style name is
            // appended straight onto AppUtils.getServerUrl() with no separator.
            List<param> paramList = new ArrayList<>();
            paramList.add(new param("fileToUpload", encodedImage));

            try {
                geturl urlobj = new geturl();
                JSONObject jsonObject;

                String url = AppUtils.getServerUrl() + styleName;

                jsonObject = urlobj.makeHttpRequest(url, paramList);

                // Any exception from the request or from reading the reply ends in the catch and
                // returns null, which showResult reports as a failed style.
                fileLink = jsonObject.optString("file_link");

                return fileLink;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast holds because doInBackground returns either the String from uploadImage or
            // null.
            showResult((String) o);
        }

        /**
         * Hides the progress dialog before the null check so it closes on both failure and
         * success. The result is a file name fetched from the server's output/ path.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);

            hideProgress();
            if (result == null) {
                showMessage("The style could not be applied.");
                return;
            }

            // Picasso holds its Target weakly, so the activity keeps it until the bitmap arrives.
            resultTarget = new BitmapTarget();
            Picasso.get()
                    .load(AppUtils.getServerUrl() + "output/" + result)
                    .into(resultTarget);
        }


        class BitmapTarget implements Target {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.RED);
                p.setTextSize(25);
                Rect textRect = new Rect();
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                p.getTextBounds("Hello World", 0, 11, textRect);

                // Cuts off a strip at the top and bottom of the returned image
                resultBitmap = Bitmap.createBitmap(mutableBitmap, 0, 20, mutableBitmap.getWidth(), mutableBitmap.getHeight() - 30);

                // With a 512-pixel-tall reply the crop starts at row 20 and keeps 482 rows,
                // dropping 20 at the top and 10 at the bottom. This view content is what saveImage
                // later captures.
                imgMainForeground.setImageBitmap(resultBitmap);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            /**
             * A failed load leaves the previous image in place and shows no message.
             */
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        }
    }


    /**
     * Binds each drawable resource id to a thumbnail row; taps are caught by
     * RecyclerTouchListener, not by these views.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int[] styleIds;

        RecyclerViewAdapter(int[] styleIds) {
            this.styleIds = styleIds;
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        protected ItemViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_recyclerview, parent, false);
            return new ItemViewHolder(v);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItem(itemViewHolder, position);
        }

        public void bindItem(final ItemViewHolder holder, final int index) {


            // Glide decodes each resource at 100x100, which keeps the thumbnails small in memory.
            Glide.with(PrismaActivity.this)
                    .load(styleIds[index])
                    .apply(new RequestOptions().override(100, 100))
                    .into(holder.imageView);


        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;


            ItemViewHolder(View itemView) {
                super(itemView);


                imageView = itemView.findViewById(R.id.imageView);

            }
        }
    }
}
