/*
 * Starts three background image downloads (url, frame image and mask image) into the same
 * ImageView, and records one more view of the entry in the frame or magazine table. Shared static
 * state ties the calls together: a lazily created instance runs the downloads, downloadCount is
 * reset on each call, and finished becomes true once three downloads have completed. Each task
 * decodes its bitmap off the main thread and then sets it on the view, so whichever download
 * finishes last is the one shown. The database update runs straight away in load and does not wait
 * for the downloads.
 */
package comm.camera.pipnew.PipCamera.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public static ImageLoader instance;
    public static boolean finished;
    public static int downloadCount;

    /**
     * isframe picks the table: true uses the frame table methods, false uses the magazine ones; as
     * a boxed Boolean, a null value throws NullPointerException when it is unboxed.
     */
    public static void load(String url, String frameimage, String maskimage, String packagename, ImageView imageView, Boolean isframe) {
        if(isframe) {
            finished = false;
            // Calls that overlap share this counter, so finished reflects every completion since
            // the most recent reset.
            downloadCount = 1;
            if (instance == null) {
                instance = new ImageLoader();
            }
            instance.download(url, imageView);
            instance.download(frameimage, imageView);
            instance.download(maskimage, imageView);
            FrameDbHelper dbHelper = new FrameDbHelper(imageView.getContext());

            // The returned record always has a row id, so the update matches a row; for a new url
            // the row is inserted with count 0 and then stored as 1.
            FrameRecord record = dbHelper.getOrInsertFrame(url, frameimage, maskimage, packagename);
            record.incrementTimesSeen();
            dbHelper.updateFrame(record);
        }else
        {
            finished = false;
            downloadCount = 1;
            if (instance == null) {
                instance = new ImageLoader();
            }
            instance.download(url, imageView);
            instance.download(frameimage, imageView);
            instance.download(maskimage, imageView);
            FrameDbHelper dbHelper = new FrameDbHelper(imageView.getContext());

            // Same count update as the frame branch, but against the magazine table.
            FrameRecord record = dbHelper.getOrInsertMagazine(url, frameimage, maskimage, packagename);
            record.incrementTimesSeen();
            dbHelper.updateMagazine(record);
        }
    }

    protected void download(String url, ImageView imageView) {
        ImageDownloadTask task = new ImageDownloadTask(imageView);
        task.execute(url);
    }

    public class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
        private ImageView imageView;

        public ImageDownloadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap decodeBitmap(String... params) {
            URL url;
            Bitmap bmp = null;
            try {
                // A malformed URL throws MalformedURLException, an IOException, which is caught
                // below; decodeStream returns null for data it cannot decode, so a failed download
                // gives a null bitmap.
                url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                bmp = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                bmp = null;
            }
            return bmp;
        }

        protected void showBitmap(Bitmap bmp) {
            // Runs on the main thread via onPostExecute; a null bitmap clears the view, and a
            // failed download still adds to the count.
            super.onPostExecute(bmp);
            imageView.setImageBitmap(bmp);

            // counter starts at 1, so three finished downloads bring it to 4
            downloadCount += 1;
            System.out.println("Downloading Complete......................" + downloadCount);

            if (downloadCount == 4) {
                finished = true;
                System.out.println("Downloading Complete......................");
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            showBitmap(bmp);
        }
    }
}
