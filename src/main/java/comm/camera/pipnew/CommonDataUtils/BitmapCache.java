package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {
    /**
     * Static and never cleared, so every cached bitmap stays in memory for the process lifetime.
     */
    private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
    /**
     * Creates a bitmap for the given res id, if it has been loaded already just
     * return it.
     */
    public static Bitmap loadBitmap(Context context, int id)
    {
  Bitmap bitmap;
  // A null decode result is cached as well, so a failed id keeps returning null.
  if (cache.containsKey(id))
  {
   bitmap = cache.get(id);
  }
  else
  {
   BitmapFactory.Options options = new BitmapFactory.Options();
   // reduce size of bitmaps by 2
   options.inSampleSize = 2;
   bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
   cache.put(id, bitmap);
  }
  return bitmap;
    }
}
